package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The daily records' automatic backups that BabyTime starts on its own threads: to a file when
 * enough records were added (onStop), and to the cloud drive (checkAndDoAutoCloudBackup). The work
 * is that of BabyTimeAutoBackupToFileRunnable and BabyTimeAutoCloudBackupRunnable.
 */
class BabyTimeBackupHelper {
    private final BabyTime activity;
    private SharedPreferences localPref;
    private String account;
    private long nowMillis;

    BabyTimeBackupHelper(BabyTime activity) {
        this.activity = activity;
    }

    /** The cloud account chosen in BackupActivity, and the time the backup is recorded under. */
    void setDefaultBackupInfo() {
        localPref = activity.getSharedPreferences(BackupActivity.PREF_LOCAL, Context.MODE_PRIVATE);
        account = localPref.getString(BackupActivity.PREF_KEY_ACCOUNT_FOR_CLOUD, null);
        nowMillis = System.currentTimeMillis();
    }

    /**
     * A copy of the database and its text report in baby_time/AutoBackup (the progress dialog is
     * closed at the end). The insert count reached becomes saved_count, so BabyTime asks again
     * after its threshold of new inserts.
     */
    void exportToExternalFile(Object lock, ProgressDialog dialog) {
        SharedPreferences pref = activity.getSharedPreferences(BabyTime.PREF, Context.MODE_PRIVATE);
        pref.edit().putLong("saved_count", pref.getLong("current_count", 0)).apply();
        new BabyTimeAutoBackupToFileRunnable(activity).run();
    }

    /** A copy of the database uploaded to the account's drive with its version in the description. */
    void createBackupFileWithMetaInfoForCloudAutomaticBackup(Object lock, ProgressDialog dialog) {
        new BabyTimeAutoCloudBackupRunnable(activity, localPref, nowMillis, account).run();
    }
}
