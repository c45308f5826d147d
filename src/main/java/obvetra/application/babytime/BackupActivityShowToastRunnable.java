/*
 * Shows a toast while reusing the single Toast held in mToast, so successive messages share one
 * toast.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class BackupActivityShowToastRunnable implements Runnable {
    final BackupActivity backupActivity;
    final int duration;
    final String msg;

    BackupActivityShowToastRunnable(BackupActivity activity, String msg, int duration) {
        this.backupActivity = activity;
        this.msg = msg;
        this.duration = duration;
    }

    public void run() {
        // A null message does nothing. The first call creates the toast and later calls only
        // replace its text, so duration takes effect only when the toast is created.
        if (this.msg != null) {
            if (backupActivity.mToast == null)
                backupActivity.mToast = Toast.makeText(backupActivity.getApplicationContext(), this.msg, this.duration);
            else {
                backupActivity.mToast.setText(this.msg);
            }
            backupActivity.mToast.show();
        }
    }
}
