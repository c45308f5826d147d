/*
 * Worker job for the share commands. It sends the record in selectedRowId to the server with the
 * device id and the share and cancel flags, then dismisses the progress dialog it was given.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;

class GrowthShareSendRunnable implements Runnable {
	final GrowthItemMenuClickListener growthItemMenuClickListener;
	final String deviceId;
	final boolean share;
	final boolean cancelShared;
	final ProgressDialog progressDialog;

	GrowthShareSendRunnable(GrowthItemMenuClickListener outer, String deviceId, boolean share, boolean cancelShared, ProgressDialog progressDialog) {
		this.growthItemMenuClickListener = outer;
		this.deviceId = deviceId;
		this.share = share;
		this.cancelShared = cancelShared;
		this.progressDialog = progressDialog;
	}

	public void run() {
		this.growthItemMenuClickListener.growth.sendGrowthData(this.growthItemMenuClickListener.growth.selectedRowId, this.deviceId, this.share, this.cancelShared);
		this.progressDialog.dismiss();
	}
}
