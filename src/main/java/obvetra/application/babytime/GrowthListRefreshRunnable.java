/*
 * Calls updateList on Growth to rebuild the record list when run.
 */
package obvetra.application.babytime;

class GrowthListRefreshRunnable implements Runnable {
	final Growth this$0;

	GrowthListRefreshRunnable(Growth growth) {
		this.this$0 = growth;
	}

	public void run() {
		this.this$0.updateList();
	}
}
