/*
 * Positive-button handler of the save dialog. When clicked, it reads the target path from
 * val$editText and runs the copy through runAsynchronously with a save title and message. It
 * passes itself to the job so the job can reach the database name and type. The path is read at
 * click time and is not checked here.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;

class BackupActivityExportConfirmListener implements DialogInterface.OnClickListener {
    final BackupActivity this$0;
    final EditText val$editText;
    final String val$dbNameOfData;
    final String val$dbType;


    BackupActivityExportConfirmListener(BackupActivity activity, EditText editText, String dbNameOfData, String dbType) {
        this.this$0 = activity;
        this.val$editText = editText;
        this.val$dbNameOfData = dbNameOfData;
        this.val$dbType = dbType;
    }

    public void onClick(DialogInterface dialog, int which) {
        final String toPath = this.val$editText.getText().toString();
        this$0.runAsynchronously(this.this$0.getString(R.string.msg_title_save_file),
        		this.this$0.getString(R.string.save_file_msg), new BackupActivityExportCopyRunnable(this, toPath));
    }
}
