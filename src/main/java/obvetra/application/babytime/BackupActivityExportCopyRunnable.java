/*
 * Background job that copies the database named val$dbNameOfData to the path the user typed, using
 * copyDBToSD.
 */
package obvetra.application.babytime;

import android.util.Log;

import java.io.File;

class BackupActivityExportCopyRunnable implements Runnable {

    final BackupActivityExportConfirmListener this$1;
    final String val$toPath;

    BackupActivityExportCopyRunnable(BackupActivityExportConfirmListener outer, String toPath) {
        this.this$1 = outer;
        this.val$toPath = toPath;
    }

    public void run() {
        int errCode = Util.copyDBToSD(this$1.this$0.getApplicationContext(), this$1.val$dbNameOfData, new File(val$toPath));
        // A negative errCode means failure: it logs analytics and an error, shows a toast with the
        // path and opens an error dialog. Zero or a positive value counts as success.
        if (errCode < 0) {
            Util.sendGAEvent(this$1.this$0.getApplication(), "BackupActivity", "Error", "저장소에 저장중 에러");
            Log.e("BackupActivity", "error exporting data! errCode=" + errCode);
            this$1.this$0.showToast(this$1.this$0.getString(R.string.err_save_to_sdcard) + "\n" + val$toPath);
            this$1.this$0.showErrorFromAnotherThread("errCode=" + errCode);
        } else {
            // Only a successful copy sets mLastSavedFile and mLastSavedDbType, so a failed copy
            // leaves the previous save recorded.
            this$1.this$0.mLastSavedFile = new File(val$toPath);
            this$1.this$0.mLastSavedDbType = this$1.val$dbType;
        }
    }
}
