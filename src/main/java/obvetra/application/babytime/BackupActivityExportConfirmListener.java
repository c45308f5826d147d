/*
 * Positive-button handler of the save dialog. When clicked, it reads the target path from
 * editText and runs the copy through runAsynchronously with a save title and message. It
 * passes itself to the job so the job can reach the database name and type. The path is read at
 * click time and is not checked here.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;

class BackupActivityExportConfirmListener implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;
    final EditText editText;
    final String dbNameOfData;
    final String dbType;


    BackupActivityExportConfirmListener(BackupActivity activity, EditText editText, String dbNameOfData, String dbType) {
        this.backupActivity = activity;
        this.editText = editText;
        this.dbNameOfData = dbNameOfData;
        this.dbType = dbType;
    }

    public void onClick(DialogInterface dialog, int which) {
        final String toPath = this.editText.getText().toString();
        backupActivity.runAsynchronously(this.backupActivity.getString(R.string.msg_title_save_file),
        		this.backupActivity.getString(R.string.save_file_msg), new BackupActivityExportCopyRunnable(this, toPath));
    }
}
