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
      File localFile = Util.saveDailyDB(this.activity.getApplicationContext(), "AutoBackup", "AutoSave_DB", true);
      if (localFile == null) {
        Log.e("BabyTime", "Error: Failed to copy DB file!");
      } else {
        Util.exportDailyReportToFile(this.activity, localFile, "AutoBackup", "AutoSave_babytime", false, false);
      }
    }
    catch (Throwable localThrowable)
    {
      Log.w("BabyTime", Log.getStackTraceString(localThrowable));
    }
    if ((this.activity.mProgressDialogForAutoBackup != null) && (this.activity.mProgressDialogForAutoBackup.isShowing())) {
      try
      {
        if (Util.isActivityAlive(this.activity)) {
          this.activity.mProgressDialogForAutoBackup.dismiss();
        }
      }
      catch (Exception localException)
      {
        Log.w("BabyTime", Log.getStackTraceString(localException));
      }
    }
  }
}
