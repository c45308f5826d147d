/*
 * Runs the automatic local backup as a Runnable. It copies the growth database into the AutoBackup
 * folder and exports a growth report from that copy, then closes Growth's auto-backup progress
 * dialog if it is still showing.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

class GrowthLocalAutoBackupRunnable implements Runnable {
	final Growth growth;

	GrowthLocalAutoBackupRunnable(Growth growth) {
		this.growth = growth;
	}

	public void run() {
		File saved;
		try {
			saved = Util.saveGrowthDB(this.growth.getApplicationContext(), "AutoBackup", "AutoSave_DB", true);
			if(saved == null) {
				Log.e("Growth", "Error: Failed to copy DB file!");
			}
			else {
				Util.exportGrowthReportToFile(this.growth, saved, "AutoBackup", "AutoSave_babytime_growth", false, false);
			}
		}catch (Throwable e) {
			Log.w("Growth", Log.getStackTraceString(e));
		}
		// This step runs even when the backup threw, so a failed backup still closes the dialog.
		if(this.growth.mProgressDialogForAutoBackup != null && this.growth.mProgressDialogForAutoBackup.isShowing()) {
			try {
				if(Util.isActivityAlive(this.growth)) {
					this.growth.mProgressDialogForAutoBackup.dismiss();
				}
			}catch (Exception e) {
				Log.w("Growth", Log.getStackTraceString(e));
			}
		}
	}
}
