/*
 * Shows the message captured at construction as a long toast, using the application context.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthLongToastRunnable implements Runnable {
	final Growth this$0;
	final String val$msg;

	GrowthLongToastRunnable(Growth growth, String msg) {
		this.this$0 = growth;
		this.val$msg = msg;
	}

	public void run() {
		Toast.makeText(this.this$0.getApplicationContext(), this.val$msg, 1).show();
	}
}
