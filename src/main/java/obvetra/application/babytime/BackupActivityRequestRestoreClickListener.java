/*
 * Button handler that logs a Request Restore analytics event and then calls requestRestore on the
 * activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityRequestRestoreClickListener implements View.OnClickListener {
    final BackupActivity this$0;

    BackupActivityRequestRestoreClickListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "Request Restore");
        this.this$0.requestRestore();
    }


}
