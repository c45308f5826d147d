/*
 * Action listener for the backup-done snackbar; its own click does nothing, so the action only
 * closes the snackbar.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityBackupDoneSnackbarActionListener implements View.OnClickListener {
    final BackupActivityCloudBackupDoneUiUpdater this$1;

    BackupActivityBackupDoneSnackbarActionListener(BackupActivityCloudBackupDoneUiUpdater outer) {
        this.this$1 = outer;
    }

    public void onClick(View view) {
    	// do nothing
    }

}
