/*
 * On click, asks selectBackupFileAutomatically, with flag true, for a backup of val$dbNameOfData
 * and shows the result; a null result gives a not-found toast.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportAutoSelectClickListener implements View.OnClickListener {
    final BackupActivity this$0;
    final String val$dbNameOfData;

    BackupActivityImportAutoSelectClickListener(BackupActivity activity, String dbNameOfData) {
        this.this$0 = activity;
        this.val$dbNameOfData = dbNameOfData;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "GetBackupFile:" + this.val$dbNameOfData);
        String TAG = this.this$0.selectBackupFileAutomatically(this.val$dbNameOfData, true);
        if (TAG == null)
            Util.showToast(this.this$0, this.this$0.getString(R.string.toast_cannot_find_backup_file));
        else {
            // The path goes into mEtFilePath only if that field exists and the path contains the
            // database name, for example a path ending in baby_time.db for baby_time.db; otherwise
            // a toast reports the file as selected.
            if ((this.this$0.mEtFilePath != null) && (TAG.contains(this.val$dbNameOfData))) {
                this.this$0.mEtFilePath.setText(TAG);
            } else
                Util.showToast(this.this$0, String.format(this.this$0.getString(R.string.backup_file_selected), this.val$dbNameOfData));
        }
    }
}
