/*
 * On click, logs an analytics event labelled WriteRecordToTextFile and then calls writeRecord on
 * the activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityWriteRecordToFileClickListener implements View.OnClickListener {
    final BackupActivity this$0;

    BackupActivityWriteRecordToFileClickListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "WriteRecordToTextFile");
        this.this$0.writeRecord();
    }
}
