/*
 * Shows a toast while reusing the single Toast held in mToast, so successive messages share one
 * toast.
 */
package obvetra.application.babytime;

import android.widget.Toast;

class BackupActivityShowToastRunnable implements Runnable {
    final BackupActivity this$0;
    final int val$duration;
    final String val$msg;

    BackupActivityShowToastRunnable(BackupActivity activity, String msg, int duration) {
        this.this$0 = activity;
        this.val$msg = msg;
        this.val$duration = duration;
    }

    public void run() {
        // A null message does nothing. The first call creates the toast and later calls only
        // replace its text, so val$duration takes effect only when the toast is created.
        if (this.val$msg != null) {
            if (this$0.mToast == null)
                this$0.mToast = Toast.makeText(this$0.getApplicationContext(), this.val$msg, this.val$duration);
            else {
                this$0.mToast.setText(this.val$msg);
            }
            this$0.mToast.show();
        }
    }
}
