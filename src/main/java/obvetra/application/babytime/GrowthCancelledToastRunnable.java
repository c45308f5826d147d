/*
 * Shows a short toast telling the user that the process was cancelled.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthCancelledToastRunnable implements Runnable {
	final Growth this$0;

	GrowthCancelledToastRunnable(Growth growth) {
		this.this$0 = growth;
	}

	public void run() {
		Toast.makeText(this.this$0.getApplicationContext(), this.this$0.getString(R.string.string_process_was_cancelled), 0).show();
	}
}
