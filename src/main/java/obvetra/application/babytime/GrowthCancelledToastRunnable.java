/*
 * Shows a short toast telling the user that the process was cancelled.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthCancelledToastRunnable implements Runnable {
	final Growth growth;

	GrowthCancelledToastRunnable(Growth growth) {
		this.growth = growth;
	}

	public void run() {
		Toast.makeText(this.growth.getApplicationContext(), this.growth.getString(R.string.string_process_was_cancelled), 0).show();
	}
}
