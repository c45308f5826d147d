package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

class BabyTimeAutoBackupToFileRunnable
  implements Runnable
{
  final BabyTime activity;

  BabyTimeAutoBackupToFileRunnable(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    try
    {
      File dbFile = Util.saveDailyDB(this.activity.getApplicationContext(), "AutoBackup", "AutoSave_DB", true);
      if (dbFile == null) {
        Log.e("BabyTime", "Error: Failed to copy DB file!");
      } else {
        Util.exportDailyReportToFile(this.activity, dbFile, "AutoBackup", "AutoSave_babytime", false, false);
      }
    }
    catch (Throwable throwable)
    {
      Log.w("BabyTime", Log.getStackTraceString(throwable));
    }
    if ((this.activity.mProgressDialogForAutoBackup != null) && (this.activity.mProgressDialogForAutoBackup.isShowing())) {
      try
      {
        if (Util.isActivityAlive(this.activity)) {
          this.activity.mProgressDialogForAutoBackup.dismiss();
        }
      }
      catch (Exception e)
      {
        Log.w("BabyTime", Log.getStackTraceString(e));
      }
    }
  }
}
