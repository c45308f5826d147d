/*
 * Negative button of the import confirmation: it only dismisses the dialog, so no import starts.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivityImportConfirmNoListener implements DialogInterface.OnClickListener {
    final BackupActivityImportOkListener backupActivityImportOkListener;

    BackupActivityImportConfirmNoListener(BackupActivityImportOkListener outer) {
        this.backupActivityImportOkListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
