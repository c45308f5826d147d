/*
 * On click, asks selectBackupFileAutomatically, with flag true, for a backup of dbNameOfData
 * and shows the result; a null result gives a not-found toast.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivityImportAutoSelectClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;
    final String dbNameOfData;

    BackupActivityImportAutoSelectClickListener(BackupActivity activity, String dbNameOfData) {
        this.backupActivity = activity;
        this.dbNameOfData = dbNameOfData;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "GetBackupFile:" + this.dbNameOfData);
        String TAG = this.backupActivity.selectBackupFileAutomatically(this.dbNameOfData, true);
        if (TAG == null)
            Util.showToast(this.backupActivity, this.backupActivity.getString(R.string.toast_cannot_find_backup_file));
        else {
            // The path goes into mEtFilePath only if that field exists and the path contains the
            // database name, for example a path ending in baby_time.db for baby_time.db; otherwise
            // a toast reports the file as selected.
            if ((this.backupActivity.mEtFilePath != null) && (TAG.contains(this.dbNameOfData))) {
                this.backupActivity.mEtFilePath.setText(TAG);
            } else
                Util.showToast(this.backupActivity, String.format(this.backupActivity.getString(R.string.backup_file_selected), this.dbNameOfData));
        }
    }
}
