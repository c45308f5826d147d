/*
 * Button handler that logs a Toggle AutoGoogleBackup analytics event and then calls
 * toggleAutoGoogleBackup on the activity, holding no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityAutoGoogleBackupClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;

    BackupActivityAutoGoogleBackupClickListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "Toggle AutoGoogleBackup");
        this.backupActivity.toggleAutoGoogleBackup();
    }


}
