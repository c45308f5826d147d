/*
 * Background import job: copyDBFromSD copies the chosen file into the app database named by the
 * dialog's val$dbNameOfData.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchMotherMilk;

class BackupActivityImportCopyRunnable implements Runnable {
    final BackupActivityImportConfirmYesListener this$2;
    final File val$inputFile;
    final String val$inputPath;

    BackupActivityImportCopyRunnable(BackupActivityImportConfirmYesListener outer, File inputFile, String inputPath) {
        this.this$2 = outer;
        this.val$inputFile = inputFile;
        this.val$inputPath = inputPath;
    }

    public void run() {
        int errCode = Util.copyDBFromSD(this$2.this$1.this$0.getApplicationContext(), this$2.this$1.val$dbNameOfData, this.val$inputFile);
        // A negative errCode is failure and triggers analytics, an error log, a toast with the
        // path and an error dialog; zero or a positive value is success and shows the imported
        // path.
        if (errCode < 0) {
            Log.e("BackupActivity", "error importing data! errCode=" + errCode);
            Util.sendGAEvent(this$2.this$1.this$0.getApplication(), "BackupActivity", "Error", "저장소에서 읽기중 에러");
            this$2.this$1.this$0.showToast(this$2.this$1.this$0.getString(R.string.err_read_from_sdcard) + "\n" + this.val$inputPath);
            this$2.this$1.this$0.showErrorFromAnotherThread("errCode=" + errCode);
        } else {
            this$2.this$1.this$0.showToast("\n" + this$2.this$1.this$0.getString(R.string.import_db) + ":\n" + this.val$inputPath + " \n");
            // Both stopwatch states are cleared only after a successful import, so a failed import
            // leaves them untouched.
            StopWatchMotherMilk.clearStatus(this$2.this$1.this$0.getApplicationContext());
	    	StopWatchBasic.clearStatus(this$2.this$1.this$0.getApplicationContext());
        }
    }
}
