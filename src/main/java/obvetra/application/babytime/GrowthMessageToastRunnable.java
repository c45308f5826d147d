/*
 * Shows the message given at construction in a long toast, using the application context.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthMessageToastRunnable implements Runnable {
	final Growth growth;
	final String msg;

	GrowthMessageToastRunnable(Growth growth, String msg) {
		this.growth = growth;
		this.msg = msg;
	}

	public void run() {
		Toast.makeText(this.growth.getApplicationContext(), this.msg, 1).show();
	}
}
