/*
 * On click, logs an analytics event labelled WriteRecordToTextFile and then calls writeRecord on
 * the activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityWriteRecordToFileClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;

    BackupActivityWriteRecordToFileClickListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onClick(View view) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "WriteRecordToTextFile");
        this.backupActivity.writeRecord();
    }
}
