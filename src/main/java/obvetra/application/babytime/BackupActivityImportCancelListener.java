/*
 * Dialog button listener that simply dismisses the dialog; the constructor's activity argument is
 * not stored.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivityImportCancelListener implements DialogInterface.OnClickListener {

    BackupActivityImportCancelListener(BackupActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
