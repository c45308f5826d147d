/*
 * Copies the growth database to a temporary file and uploads it with CloudBackupRestoreTask to the
 * current account, tagged auto_backup. The success callback then records nowMillis as the last
 * cloud auto-backup time.
 */
package obvetra.application.babytime;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

class GrowthCloudAutoBackupRunnable implements Runnable {
	final Growth growth;
	final SharedPreferences localPref;
	final long nowMillis;
	final String currentAccount;

	GrowthCloudAutoBackupRunnable(Growth growth, SharedPreferences localPref, long nowMillis, String currentAccount) {
		this.growth = growth;
		this.localPref = localPref;
		this.nowMillis = nowMillis;
		this.currentAccount = currentAccount;
	}

	public void run() {
		try {
			File saved = Util.saveGrowthDB(this.growth.getApplicationContext(), "Temp", "AutoSave_DB", false);
			if(saved == null) {
				Log.e("Growth", "Error: Failed to copy DB file!");
			}
			else {
				CloudBackupRestoreTask.OnBackupResultCallbacks callback = new GrowthCloudAutoBackupDoneCallback(this);
				// The flag is cleared only once a copy exists, so a failed copy leaves
				// mNeedToAutoCloudBackup set.
				this.growth.mNeedToAutoCloudBackup = false;
				new CloudBackupRestoreTask(this.growth, saved, "application/x-sqlite3", callback).execute(new String[]{this.currentAccount, "auto_backup"});
			}
		}catch (Throwable e) {
			Log.w("Growth", Log.getStackTraceString(e));
		}
	}
}
