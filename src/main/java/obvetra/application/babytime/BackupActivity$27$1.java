/*
 * Negative button of the import confirmation: it only dismisses the dialog, so no import starts.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivity$27$1 implements DialogInterface.OnClickListener {
    final BackupActivity$27 this$1;

    BackupActivity$27$1(BackupActivity$27 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
