/*
 * Runs after a cloud auto-backup succeeds. It stores nowMillis, the time captured when the task
 * was built, as the last cloud auto-backup time in local preferences.
 */
package obvetra.application.babytime;

import android.content.SharedPreferences;

class GrowthCloudAutoBackupDoneCallback implements CloudBackupRestoreTask.OnBackupResultCallbacks {
	final GrowthCloudAutoBackupRunnable growthCloudAutoBackupRunnable;

	GrowthCloudAutoBackupDoneCallback(GrowthCloudAutoBackupRunnable outer) {
		this.growthCloudAutoBackupRunnable = outer;
	}

	public void onBackuped(String result) {
		SharedPreferences.Editor editor = this.growthCloudAutoBackupRunnable.localPref.edit();
		editor.putLong("last_time_growth_record_auto_backup_to_cloud", this.growthCloudAutoBackupRunnable.nowMillis);
		editor.apply();
	}
}
