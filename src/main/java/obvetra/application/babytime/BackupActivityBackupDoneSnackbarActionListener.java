/*
 * Action listener for the backup-done snackbar; its own click does nothing, so the action only
 * closes the snackbar.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityBackupDoneSnackbarActionListener implements View.OnClickListener {
    final BackupActivityCloudBackupDoneUiUpdater backupActivityCloudBackupDoneUiUpdater;

    BackupActivityBackupDoneSnackbarActionListener(BackupActivityCloudBackupDoneUiUpdater outer) {
        this.backupActivityCloudBackupDoneUiUpdater = outer;
    }

    public void onClick(View view) {
    	// do nothing
    }

}
