/*
 * Handles the user's choice of a cloud file to restore into one database. The file's description
 * is checked with isVersionSupported, and an unsupported description only shows a toast asking for
 * the latest version. Otherwise lastAction becomes restore_with_drive_id and a
 * CloudBackupRestoreTask writes into the local path of val$dbName, receiving the account, the
 * action and the drive id in that order.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.util.Log;

class BackupActivityCloudRestoreFileSelectionCallback implements CloudBackupRestoreTask.OnFileSelectionCallbacks {
    final BackupActivity this$0;
    final String val$currentAccount;
    final String val$dbName;
    final Activity val$hostActivity;

    BackupActivityCloudRestoreFileSelectionCallback(BackupActivity activity, String dbName, Activity hostActivity, String currentAccount) {
        this.this$0 = activity;
        this.val$dbName = dbName;
        this.val$hostActivity = hostActivity;
        this.val$currentAccount = currentAccount;
    }

    public void onFileSelected(String driveId, String description) {
        if (!CloudBackupRestoreTask.isVersionSupported(this.val$dbName, description)) {
        	Util.showToast(this$0, this$0.getString(R.string.toast_require_latest_version));
        } else {
            this$0.lastAction = "restore_with_drive_id";
            new CloudBackupRestoreTask(this.val$hostActivity, this$0.getDatabasePath(this.val$dbName), "application/x-sqlite3")
            		.execute(new String[]{this.val$currentAccount, this$0.lastAction, driveId});
        }
    }

    /**
     * Cancelling only logs a warning; no state changes and no task starts.
     */
    public void onFileSelectionCanceled() {
        Log.w("BackupActivity", "onFileSelectionCanceled");
    }
}
