/*
 * Worker job for the share commands. It sends the record in selectedRowId to the server with the
 * device id and the share and cancel flags, then dismisses the progress dialog it was given.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;

class GrowthShareSendRunnable implements Runnable {
	final GrowthItemMenuClickListener this$1;
	final String val$deviceId;
	final boolean val$share;
	final boolean val$cancelShared;
	final ProgressDialog val$progressDialog;

	GrowthShareSendRunnable(GrowthItemMenuClickListener outer, String deviceId, boolean share, boolean cancelShared, ProgressDialog progressDialog) {
		this.this$1 = outer;
		this.val$deviceId = deviceId;
		this.val$share = share;
		this.val$cancelShared = cancelShared;
		this.val$progressDialog = progressDialog;
	}

	public void run() {
		this.this$1.this$0.sendGrowthData(this.this$1.this$0.selectedRowId, this.val$deviceId, this.val$share, this.val$cancelShared);
		this.val$progressDialog.dismiss();
	}
}
