/*
 * Shows a short toast announcing that the database was updated, using the application context.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class GrowthDbUpdatedToastRunnable implements Runnable {
	final Growth growth;

	GrowthDbUpdatedToastRunnable(Growth growth) {
		this.growth = growth;
	}

	public void run() {
		Toast.makeText(this.growth.getApplicationContext(), String.format(this.growth.getString(R.string.string_db_updated)), 0).show();
	}
}
