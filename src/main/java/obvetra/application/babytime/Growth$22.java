/*
 * Calls updateList on Growth to rebuild the record list when run.
 */
package obvetra.application.babytime;

class Growth$22 implements Runnable {
	final Growth this$0;

	Growth$22(Growth growth) {
		this.this$0 = growth;
	}

	public void run() {
		this.this$0.updateList();
	}
}
