/*
 * Click handler for choosing a file. It logs the database name and then opens the activity's file
 * chooser with request code 101 for baby_time.db or 102 for baby_time_growth.db. Any other name
 * does nothing after the analytics event.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportChooseFileClickListener implements View.OnClickListener {
    final BackupActivity this$0;
    final String val$dbNameOfData;

    BackupActivityImportChooseFileClickListener(BackupActivity activity, String dbNameOfData) {
        this.this$0 = activity;
        this.val$dbNameOfData = dbNameOfData;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "ChooseFile:" + this.val$dbNameOfData);
        if ("baby_time.db".equals(this.val$dbNameOfData)) {
            this.this$0.showFileChooser(101);
        } else if ("baby_time_growth.db".equals(this.val$dbNameOfData)) {
            this.this$0.showFileChooser(102);
        }
    }

}
