/*
 * Handles the user's choice of a cloud file to restore into one database. The file's description
 * is checked with isVersionSupported, and an unsupported description only shows a toast asking for
 * the latest version. Otherwise lastAction becomes restore_with_drive_id and a
 * CloudBackupRestoreTask writes into the local path of dbName, receiving the account, the
 * action and the drive id in that order.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.util.Log;

class BackupActivityCloudRestoreFileSelectionCallback implements CloudBackupRestoreTask.OnFileSelectionCallbacks {
    final BackupActivity backupActivity;
    final String currentAccount;
    final String dbName;
    final Activity hostActivity;

    BackupActivityCloudRestoreFileSelectionCallback(BackupActivity activity, String dbName, Activity hostActivity, String currentAccount) {
        this.backupActivity = activity;
        this.dbName = dbName;
        this.hostActivity = hostActivity;
        this.currentAccount = currentAccount;
    }

    public void onFileSelected(String driveId, String description) {
        if (!CloudBackupRestoreTask.isVersionSupported(this.dbName, description)) {
        	Util.showToast(backupActivity, backupActivity.getString(R.string.toast_require_latest_version));
        } else {
            backupActivity.lastAction = "restore_with_drive_id";
            new CloudBackupRestoreTask(this.hostActivity, backupActivity.getDatabasePath(this.dbName), "application/x-sqlite3")
            		.execute(new String[]{this.currentAccount, backupActivity.lastAction, driveId});
        }
    }

    /**
     * Cancelling only logs a warning; no state changes and no task starts.
     */
    public void onFileSelectionCanceled() {
        Log.w("BackupActivity", "onFileSelectionCanceled");
    }
}
