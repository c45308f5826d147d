/*
 * Background job that copies the database named dbNameOfData to the path the user typed, using
 * copyDBToSD.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

class BackupActivityExportCopyRunnable implements Runnable {

    final BackupActivityExportConfirmListener backupActivityExportConfirmListener;
    final String toPath;

    BackupActivityExportCopyRunnable(BackupActivityExportConfirmListener outer, String toPath) {
        this.backupActivityExportConfirmListener = outer;
        this.toPath = toPath;
    }

    public void run() {
        int errCode = Util.copyDBToSD(backupActivityExportConfirmListener.backupActivity.getApplicationContext(), backupActivityExportConfirmListener.dbNameOfData, new File(toPath));
        // A negative errCode means failure: it logs analytics and an error, shows a toast with the
        // path and opens an error dialog. Zero or a positive value counts as success.
        if (errCode < 0) {
            Util.sendGAEvent(backupActivityExportConfirmListener.backupActivity.getApplication(), "BackupActivity", "Error", "저장소에 저장중 에러");
            Log.e("BackupActivity", "error exporting data! errCode=" + errCode);
            backupActivityExportConfirmListener.backupActivity.showToast(backupActivityExportConfirmListener.backupActivity.getString(R.string.err_save_to_sdcard) + "\n" + toPath);
            backupActivityExportConfirmListener.backupActivity.showErrorFromAnotherThread("errCode=" + errCode);
        } else {
            // Only a successful copy sets mLastSavedFile and mLastSavedDbType, so a failed copy
            // leaves the previous save recorded.
            backupActivityExportConfirmListener.backupActivity.mLastSavedFile = new File(toPath);
            backupActivityExportConfirmListener.backupActivity.mLastSavedDbType = backupActivityExportConfirmListener.dbType;
        }
    }
}
