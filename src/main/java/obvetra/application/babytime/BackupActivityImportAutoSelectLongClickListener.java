/*
 * Long-press version of the get-backup button. It does the same lookup and display, but passes
 * false to selectBackupFileAutomatically, and its event label names an automatic backup file.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportAutoSelectLongClickListener implements View.OnLongClickListener {
    final BackupActivity backupActivity;
    final String dbNameOfData;

    BackupActivityImportAutoSelectLongClickListener(BackupActivity activity, String dbNameOfData) {
        this.backupActivity = activity;
        this.dbNameOfData = dbNameOfData;
    }

    public boolean onLongClick(View v) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "GetAutoBackupFile:" + this.dbNameOfData);
        String TAG = this.backupActivity.selectBackupFileAutomatically(this.dbNameOfData, false);
        if (TAG == null)
            Util.showToast(this.backupActivity, this.backupActivity.getString(R.string.toast_cannot_find_backup_file));
        else {
            // A null mEtFilePath, or a path that does not contain the database name, falls back to
            // the selected-file toast.
            if ((this.backupActivity.mEtFilePath != null) && (TAG.contains(this.dbNameOfData))) {
                this.backupActivity.mEtFilePath.setText(TAG);
            } else
                Util.showToast(this.backupActivity, String.format(this.backupActivity.getString(R.string.backup_file_selected), this.dbNameOfData));
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }


}
