/*
 * Runs on the UI thread after a cloud backup finishes and updates the screen only when the
 * backed-up database matches the backup type chosen on the activity. In that case it writes the
 * new time into tvLastBackupTime and shows the backup-done snackbar; otherwise it only logs a
 * warning.
 */
package obvetra.application.babytime;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.TextView;

class BackupActivityCloudBackupDoneUiUpdater implements Runnable {
    final BackupActivityCloudBackupResultCallback backupActivityCloudBackupResultCallback;
    final String dbName;
    final String nowTimeStr;

    BackupActivityCloudBackupDoneUiUpdater(BackupActivityCloudBackupResultCallback outer, String dbName, String nowTimeStr) {
        this.backupActivityCloudBackupResultCallback = outer;
        this.dbName = dbName;
        this.nowTimeStr = nowTimeStr;
    }

    public void run() {
        // baby_time.db pairs with the first mBackupType label and baby_time_growth.db with the
        // second; for example, a growth backup while the daily label is selected goes to the else
        // branch and leaves the screen unchanged.
        if (((this.dbName.equals("baby_time.db")) && (backupActivityCloudBackupResultCallback.backupActivity.mBackupType.equals("일일 기록"))) || ((this.dbName.equals("baby_time_growth.db")) && (backupActivityCloudBackupResultCallback.backupActivity.mBackupType.equals("성장 일기")))) {
        	backupActivityCloudBackupResultCallback.backupActivity.tvLastBackupTime.setText(String.format(backupActivityCloudBackupResultCallback.backupActivity.getString(R.string.last_backup_time), this.nowTimeStr));
            // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed, for example through
            // its done action.
            Snackbar snackbar = Snackbar.make(backupActivityCloudBackupResultCallback.backupActivity.findViewById(R.id.coordinatorlayout_backuprestore), R.string.backup_done_msg, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.done, new BackupActivityBackupDoneSnackbarActionListener(this));
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
            
        } else {
            Log.w("BackupActivity", "unknown dbName: " + this.dbName);
        }
    }
}
