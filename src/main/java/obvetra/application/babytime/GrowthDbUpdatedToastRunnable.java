/*
 * Shows a short toast announcing that the database was updated, using the application context.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthDbUpdatedToastRunnable implements Runnable {
	final Growth this$0;

	GrowthDbUpdatedToastRunnable(Growth growth) {
		this.this$0 = growth;
	}

	public void run() {
		Toast.makeText(this.this$0.getApplicationContext(), String.format(this.this$0.getString(R.string.string_db_updated)), 0).show();
	}
}
