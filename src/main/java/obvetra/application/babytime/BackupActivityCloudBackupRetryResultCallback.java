package obvetra.application.babytime;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

class BackupActivityCloudBackupRetryResultCallback implements CloudBackupRestoreTask.OnBackupResultCallbacks {
    final BackupActivity activity;

    BackupActivityCloudBackupRetryResultCallback(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    public void onBackuped(final String dbName) {
        final String backupFormat = "yyyy.MM.dd HH:mm";
        final SimpleDateFormat sdf = new SimpleDateFormat(backupFormat);
        final long backupTime = System.currentTimeMillis();
        final String lastBackupTime = sdf.format(new Date(backupTime));
        if (dbName.equals("baby_time.db")) {
            activity.mLocalPref.edit()
                    .putString("last_time_daily_record_backup_to_cloud",
                            lastBackupTime)
                    .commit();
        } else if (dbName.equals("baby_time_growth.db")) {
            activity.mLocalPref.edit()
                    .putString("last_time_growth_record_backup_to_cloud",
                            lastBackupTime)
                    .commit();
        } else {
            Log.w("BackupActivity", "unknown dbName: " + dbName);
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if ((dbName.equals("baby_time.db") && activity.mBackupType
                        .equals("\uc77c\uc77c \uae30\ub85d"))
                        || (dbName.equals("baby_time_growth.db") && activity.mBackupType
                        .equals("\uc131\uc7a5 \uc77c\uae30"))) {
                    activity.tvLastBackupTime.setText(String.format(
                            activity.getString(R.string.details_last_backup_time),
                            lastBackupTime));
                } else {
                    Log.w("BackupActivity", "unknown dbName: " + dbName);
                }
            }
        });
    }
}
