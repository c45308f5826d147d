/*
 * Dialog button listener whose only effect is dismissing the dialog; it keeps no reference to the
 * activity.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivityExportDoneOkListener implements DialogInterface.OnClickListener {

    BackupActivityExportDoneOkListener(BackupActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
