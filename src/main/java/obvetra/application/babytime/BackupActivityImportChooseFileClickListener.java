/*
 * Click handler for choosing a file. It logs the database name and then opens the activity's file
 * chooser with request code 101 for baby_time.db or 102 for baby_time_growth.db. Any other name
 * does nothing after the analytics event.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportChooseFileClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;
    final String dbNameOfData;

    BackupActivityImportChooseFileClickListener(BackupActivity activity, String dbNameOfData) {
        this.backupActivity = activity;
        this.dbNameOfData = dbNameOfData;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "ChooseFile:" + this.dbNameOfData);
        if ("baby_time.db".equals(this.dbNameOfData)) {
            this.backupActivity.showFileChooser(101);
        } else if ("baby_time_growth.db".equals(this.dbNameOfData)) {
            this.backupActivity.showFileChooser(102);
        }
    }

}
