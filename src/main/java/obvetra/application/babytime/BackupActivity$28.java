/*
 * Dialog button listener that simply dismisses the dialog; the constructor's activity argument is
 * not stored.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BackupActivity$28 implements DialogInterface.OnClickListener {

    BackupActivity$28(BackupActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
