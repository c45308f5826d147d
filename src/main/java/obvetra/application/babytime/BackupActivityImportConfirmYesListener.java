/*
 * Confirmed-import handler. It reads the path from mEtFilePath, rejects a file it cannot read and
 * checks the file's SQLite version. Only then does it start the copy as a background job.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

class BackupActivityImportConfirmYesListener implements DialogInterface.OnClickListener {
    final BackupActivityImportOkListener backupActivityImportOkListener;

    BackupActivityImportConfirmYesListener(BackupActivityImportOkListener outer) {
        this.backupActivityImportOkListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        String inputPath = backupActivityImportOkListener.backupActivity.mEtFilePath.getText().toString();
        final File inputFile = new File(inputPath);

        // canRead() is also false for a missing path, so an empty or wrong path ends here with a
        // toast.
        if (!inputFile.canRead()) {
            Log.e("BackupActivity", "Error: cannot read SDcard!");
            Util.sendGAEvent(backupActivityImportOkListener.backupActivity.getApplication(), "BackupActivity", "Error", "저장소에서 해당 파일 읽기 에러");
            backupActivityImportOkListener.backupActivity.showToast(backupActivityImportOkListener.backupActivity.getString(R.string.err_cannot_read_sd_card));
            return;
        }

        // Flag 1 is OPEN_READONLY, so the version check does not change the chosen file.
        int newVersion;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(inputPath, null, 1);
            try {
                newVersion = db.getVersion();
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            Log.e("BackupActivity", "Error: cannot open database file", e);
            backupActivityImportOkListener.backupActivity.showToast(backupActivityImportOkListener.backupActivity.getString(R.string.err_cannot_read_sd_card));
            return;
        }
        int currentVersion = -1;
        if ("baby_time.db".equals(backupActivityImportOkListener.dbNameOfData)) {
            currentVersion = 4;
        } else if ("baby_time_growth.db".equals(backupActivityImportOkListener.dbNameOfData)) {
            currentVersion = 4;
        }
        // Both known databases use version 4, so a file at version 5 from either is rejected and
        // one at 4 or lower proceeds; an unknown name keeps -1 and skips this check.
        if ((currentVersion >= 0) && (newVersion > 4))
            Util.showToast(backupActivityImportOkListener.backupActivity, backupActivityImportOkListener.backupActivity.getString(R.string.toast_require_latest_version));
        else
            backupActivityImportOkListener.backupActivity.runAsynchronously(backupActivityImportOkListener.backupActivity.getString(R.string.msg_title_read_file),
            		backupActivityImportOkListener.backupActivity.getString(R.string.read_file_msg), new BackupActivityImportCopyRunnable(this, inputFile, inputPath));
    }
}
