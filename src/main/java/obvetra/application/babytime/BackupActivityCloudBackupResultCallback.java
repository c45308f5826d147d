/*
 * Receives the cloud backup result and stores the finish time in mLocalPref under a separate key
 * for each database. It then hands the same time string to the UI thread for display.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

class BackupActivityCloudBackupResultCallback
        implements CloudBackupRestoreTask.OnBackupResultCallbacks {
    final BackupActivity backupActivity;

    BackupActivityCloudBackupResultCallback(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onBackuped(String dbName) {
        // Minute precision in the default locale and time zone, in the form yyyy.MM.dd HH:mm.
        String nowTimeStr = new SimpleDateFormat("yyyy.MM.dd HH:mm")
                .format(new Date(System.currentTimeMillis()));
        if (dbName.equals("baby_time.db")) {
            // commit() writes synchronously, so the time is stored before the UI update is queued.
            backupActivity.mLocalPref.edit().putString("last_time_daily_record_backup_to_cloud", nowTimeStr).commit();
        } else if (dbName.equals("baby_time_growth.db")) {
            backupActivity.mLocalPref.edit().putString("last_time_growth_record_backup_to_cloud", nowTimeStr).commit();
        } else {
            Log.w("BackupActivity", "unknown dbName: " + dbName);
        }
        // The UI update is queued even for an unknown dbName; in that case the runnable only logs.
        backupActivity.runOnUiThread(new BackupActivityCloudBackupDoneUiUpdater(this, dbName, nowTimeStr));
    }
}
