/*
 * Negative button of the import confirmation: it only dismisses the dialog, so no import starts.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivityImportConfirmNoListener implements DialogInterface.OnClickListener {
    final BackupActivityImportOkListener this$1;

    BackupActivityImportConfirmNoListener(BackupActivityImportOkListener outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
