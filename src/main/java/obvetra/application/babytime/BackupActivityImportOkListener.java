/*
 * Opens a second yes/no confirmation before an import. Yes goes to BackupActivityImportConfirmYesListener, which
 * reads dbNameOfData through this object. No only dismisses the dialog.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BackupActivityImportOkListener implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;
    final String dbNameOfData;

    BackupActivityImportOkListener(BackupActivity activity, String dbNameOfData) {
        this.backupActivity = activity;
        this.dbNameOfData = dbNameOfData;
    }

    public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(backupActivity).setTitle(R.string.title_read_file)
            .setMessage(R.string.read_file_confirm_msg)
            .setPositiveButton(R.string.yes, new BackupActivityImportConfirmYesListener(this))
            .setNegativeButton(R.string.no, new BackupActivityImportConfirmNoListener(this)).show();
    }

}
