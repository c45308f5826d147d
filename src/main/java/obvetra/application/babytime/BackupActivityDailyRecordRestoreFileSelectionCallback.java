/*
 * Handles a file picked for cloud restore of the daily record database. Any picked file starts a
 * CloudBackupRestoreTask that writes into the local baby_time.db path. The task receives the
 * account, restore_with_drive_id and the drive id in that order.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.util.Log;

class BackupActivityDailyRecordRestoreFileSelectionCallback implements CloudBackupRestoreTask.OnFileSelectionCallbacks {
    final BackupActivity backupActivity;
    final String currentAccount;
    final Activity hostActivity;

    BackupActivityDailyRecordRestoreFileSelectionCallback(BackupActivity activity, Activity hostActivity, String currentAccount) {
        this.backupActivity = activity;
        this.hostActivity = hostActivity;
        this.currentAccount = currentAccount;
    }

    public void onFileSelected(String driveId, String description) {
        // lastAction is stored on the activity and also passed as the task's second argument.
        backupActivity.lastAction = "restore_with_drive_id";
        new CloudBackupRestoreTask(this.hostActivity, backupActivity.getDatabasePath("baby_time.db"), 
        		"application/x-sqlite3").execute(new String[]{this.currentAccount, backupActivity.lastAction, driveId});
    }

    /**
     * Cancelling only logs a warning and starts nothing.
     */
    public void onFileSelectionCanceled() {
        Log.w("BackupActivity", "onFileSelectionCanceled");
    }
}
