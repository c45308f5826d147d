/*
 * When run, builds and shows an alert dialog with a fixed title and the captured message, so it
 * must run where dialogs may be shown.
 */
package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;

class BackupActivityErrorDialogRunnable implements Runnable {
    final BackupActivity this$0;
    final String val$msg;

    BackupActivityErrorDialogRunnable(BackupActivity activity, String msg) {
        this.this$0 = activity;
        this.val$msg = msg;
    }

    public void run() {
        new AlertDialog.Builder(this.this$0).setTitle(this.this$0.getString(R.string.error)).setMessage(this.val$msg).show();
    }
}
