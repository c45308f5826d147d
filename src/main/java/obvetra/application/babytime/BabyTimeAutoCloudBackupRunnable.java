package obvetra.application.babytime;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

class BabyTimeAutoCloudBackupRunnable
  implements Runnable
{
  final BabyTime activity;
  final SharedPreferences localPref;
  final long nowMillis;
  final String currentAccount;

  BabyTimeAutoCloudBackupRunnable(BabyTime activity, SharedPreferences localPref, long nowMillis, String currentAccount)
  {
    this.activity = activity;
    this.localPref = localPref;
    this.nowMillis = nowMillis;
    this.currentAccount = currentAccount;
  }
  
  public void run()
  {
    try
    {
      File dbFile = Util.saveDailyDB(this.activity.getApplicationContext(), "Temp", "AutoSave_DB", false);
      if (dbFile == null)
      {
        Log.e("BabyTime", "Error: Failed to copy DB file!");
        return;
      }
      CloudBackupRestoreTask.OnBackupResultCallbacks callbacks = new CloudBackupRestoreTask.OnBackupResultCallbacks()
      {
        public void onBackuped(String result)
        {
          BabyTimeAutoCloudBackupRunnable.this.localPref.edit().putLong("last_time_daily_record_auto_backup_to_cloud", BabyTimeAutoCloudBackupRunnable.this.nowMillis).apply();
        }
      };
      this.activity.mNeedToAutoCloudBackup = false;
      new CloudBackupRestoreTask(this.activity, dbFile, "application/x-sqlite3", callbacks).execute(new String[] { this.currentAccount, "auto_backup" });
    }
    catch (Throwable throwable)
    {
      Log.w("BabyTime", Log.getStackTraceString(throwable));
    }
  }
}
