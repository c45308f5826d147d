/*
 * Observes a restore run by the system backup service and reports each stage both as a toast and
 * as a warning log.
 */
package obvetra.application.babytime;

import android.app.backup.RestoreObserver;
import android.content.SharedPreferences;
import android.util.Log;

class BackupActivityRestoreObserver extends RestoreObserver {
    final BackupActivity backupActivity;

    BackupActivityRestoreObserver(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void restoreStarting(int numPackages) {
        this.backupActivity.showToast("restoreStarting: numPackages=" + numPackages);
        Log.w("BackupActivity", "restoreStarting: numPackages=" + numPackages);
    }

    public void onUpdate(int nowBeingRestored, String currentPackage) {
        this.backupActivity.showToast("onUpdate(" + nowBeingRestored + ", " + currentPackage + ")");
        Log.w("BackupActivity", "onUpdate(" + nowBeingRestored + ", " + currentPackage + ")");
    }

    public void restoreFinished(int error) {
        Log.w("BackupActivity", "Restore finished: error=" + error);
        SharedPreferences pref = this.backupActivity.getSharedPreferences("backupPref", 0);
        // A missing lastRestoredTimeUnchecked defaults to 0, which makes the time gap huge and
        // selects the failure toast.
        long lastRestoredTimeUnchecked = pref.getLong("lastRestoredTimeUnchecked", 0L);
        // Success is judged by whether lastRestoredTimeUnchecked was written within the last 3000
        // ms, not by the error code; a value 1200 ms old shows the OK toast, one 5000 ms old shows
        // the failure toast.
        if (System.currentTimeMillis() - lastRestoredTimeUnchecked < 3000L) {
            this.backupActivity.showToast("Restore OK! (err=" + error + ")");
        } else {
            this.backupActivity.showToast("Restore 실패! (err=" + error + ")");
        }
    }

}
