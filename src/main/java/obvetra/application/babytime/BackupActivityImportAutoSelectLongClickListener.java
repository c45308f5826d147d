/*
 * Long-press version of the get-backup button. It does the same lookup and display, but passes
 * false to selectBackupFileAutomatically, and its event label names an automatic backup file.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportAutoSelectLongClickListener implements View.OnLongClickListener {
    final BackupActivity this$0;
    final String val$dbNameOfData;

    BackupActivityImportAutoSelectLongClickListener(BackupActivity activity, String dbNameOfData) {
        this.this$0 = activity;
        this.val$dbNameOfData = dbNameOfData;
    }

    public boolean onLongClick(View v) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "GetAutoBackupFile:" + this.val$dbNameOfData);
        String TAG = this.this$0.selectBackupFileAutomatically(this.val$dbNameOfData, false);
        if (TAG == null)
            Util.showToast(this.this$0, this.this$0.getString(R.string.toast_cannot_find_backup_file));
        else {
            // A null mEtFilePath, or a path that does not contain the database name, falls back to
            // the selected-file toast.
            if ((this.this$0.mEtFilePath != null) && (TAG.contains(this.val$dbNameOfData))) {
                this.this$0.mEtFilePath.setText(TAG);
            } else
                Util.showToast(this.this$0, String.format(this.this$0.getString(R.string.backup_file_selected), this.val$dbNameOfData));
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }


}
