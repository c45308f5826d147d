/*
 * Runs after a cloud auto-backup succeeds. It stores nowMillis, the time captured when the task
 * was built, as the last cloud auto-backup time in local preferences.
 */
package obvetra.application.babytime;

import android.content.SharedPreferences;

class GrowthCloudAutoBackupDoneCallback implements CloudBackupRestoreTask.OnBackupResultCallbacks {
	final GrowthCloudAutoBackupRunnable this$1;

	GrowthCloudAutoBackupDoneCallback(GrowthCloudAutoBackupRunnable outer) {
		this.this$1 = outer;
	}

	public void onBackuped(String result) {
		SharedPreferences.Editor editor = this.this$1.localPref.edit();
		editor.putLong("last_time_growth_record_auto_backup_to_cloud", this.this$1.nowMillis);
		editor.apply();
	}
}
