/*
 * Dialog button listener that only dismisses its dialog; the activity passed to the constructor is
 * not kept.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivityExportCancelListener implements DialogInterface.OnClickListener {

    BackupActivityExportCancelListener(BackupActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
