/*
 * Background import job: copyDBFromSD copies the chosen file into the app database named by the
 * dialog's dbNameOfData.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchMotherMilk;

class BackupActivityImportCopyRunnable implements Runnable {
    final BackupActivityImportConfirmYesListener backupActivityImportConfirmYesListener;
    final File inputFile;
    final String inputPath;

    BackupActivityImportCopyRunnable(BackupActivityImportConfirmYesListener outer, File inputFile, String inputPath) {
        this.backupActivityImportConfirmYesListener = outer;
        this.inputFile = inputFile;
        this.inputPath = inputPath;
    }

    public void run() {
        int errCode = Util.copyDBFromSD(backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getApplicationContext(), backupActivityImportConfirmYesListener.backupActivityImportOkListener.dbNameOfData, this.inputFile);
        // A negative errCode is failure and triggers analytics, an error log, a toast with the
        // path and an error dialog; zero or a positive value is success and shows the imported
        // path.
        if (errCode < 0) {
            Log.e("BackupActivity", "error importing data! errCode=" + errCode);
            Util.sendGAEvent(backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getApplication(), "BackupActivity", "Error", "저장소에서 읽기중 에러");
            backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.showToast(backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getString(R.string.err_read_from_sdcard) + "\n" + this.inputPath);
            backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.showErrorFromAnotherThread("errCode=" + errCode);
        } else {
            backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.showToast("\n" + backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getString(R.string.import_db) + ":\n" + this.inputPath + " \n");
            // Both stopwatch states are cleared only after a successful import, so a failed import
            // leaves them untouched.
            StopWatchMotherMilk.clearStatus(backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getApplicationContext());
	    	StopWatchBasic.clearStatus(backupActivityImportConfirmYesListener.backupActivityImportOkListener.backupActivity.getApplicationContext());
        }
    }
}
