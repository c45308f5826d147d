/*
 * Button handler that logs a Toggle AutoGoogleBackup analytics event and then calls
 * toggleAutoGoogleBackup on the activity, holding no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityAutoGoogleBackupClickListener implements View.OnClickListener {
    final BackupActivity this$0;

    BackupActivityAutoGoogleBackupClickListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "Toggle AutoGoogleBackup");
        this.this$0.toggleAutoGoogleBackup();
    }


}
