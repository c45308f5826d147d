/*
 * On click, logs an ImportRecordDB analytics event first and then calls importRecordDB on the
 * activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportDbClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;

    BackupActivityImportDbClickListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onClick(View view) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "ImportRecordDB");
        this.backupActivity.importRecordDB();
    }
}
