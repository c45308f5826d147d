/*
 * When run, builds and shows an alert dialog with a fixed title and the captured message, so it
 * must run where dialogs may be shown.
 */
package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;

class BackupActivityErrorDialogRunnable implements Runnable {
    final BackupActivity backupActivity;
    final String msg;

    BackupActivityErrorDialogRunnable(BackupActivity activity, String msg) {
        this.backupActivity = activity;
        this.msg = msg;
    }

    public void run() {
        new AlertDialog.Builder(this.backupActivity).setTitle(this.backupActivity.getString(R.string.error)).setMessage(this.msg).show();
    }
}
