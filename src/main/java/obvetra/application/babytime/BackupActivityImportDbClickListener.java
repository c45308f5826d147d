/*
 * On click, logs an ImportRecordDB analytics event first and then calls importRecordDB on the
 * activity; it holds no state of its own.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportDbClickListener implements View.OnClickListener {
    final BackupActivity this$0;

    BackupActivityImportDbClickListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "ImportRecordDB");
        this.this$0.importRecordDB();
    }
}
