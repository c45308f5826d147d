/*
 * Calls updateList on Growth to rebuild the record list when run.
 */
package obvetra.application.babytime;

class GrowthListRefreshRunnable implements Runnable {
	final Growth growth;

	GrowthListRefreshRunnable(Growth growth) {
		this.growth = growth;
	}

	public void run() {
		this.growth.updateList();
	}
}
