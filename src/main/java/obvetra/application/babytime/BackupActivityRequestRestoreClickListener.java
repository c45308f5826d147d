/*
 * Button handler that logs a Request Restore analytics event and then calls requestRestore on the
 * activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityRequestRestoreClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;

    BackupActivityRequestRestoreClickListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "Request Restore");
        this.backupActivity.requestRestore();
    }


}
