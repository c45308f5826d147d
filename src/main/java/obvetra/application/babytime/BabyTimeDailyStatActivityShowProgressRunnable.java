package obvetra.application.babytime;

import android.app.ProgressDialog;

/** ================================ Progressbar functions ================================ **/
final class BabyTimeDailyStatActivityShowProgressRunnable implements Runnable {
    final BabyTimeDailyStatActivity activity;
    final String title;
    final String message;
    final boolean bIndeterminate;
    BabyTimeDailyStatActivityShowProgressRunnable(BabyTimeDailyStatActivity babyTimeDailyStatActivity, String title, String message, boolean bIndeterminate) {
        this.activity = babyTimeDailyStatActivity;
        this.title = title;
        this.message = message;
        this.bIndeterminate = bIndeterminate;
    }

    public void run() {
        this.activity.mProgressDlg = new ProgressDialog(this.activity);
        this.activity.mProgressDlg.setMax(100);
        this.activity.mProgressDlg.setTitle(this.title);
        this.activity.mProgressDlg.setMessage(this.message);
        this.activity.mProgressDlg.setIcon(17301543);
        this.activity.mProgressDlg.setCancelable(false);
        this.activity.mProgressDlg.setIndeterminate(this.bIndeterminate);
        if (!this.bIndeterminate) {
            this.activity.mProgressDlg.setProgressStyle(1);
        }
        this.activity.mProgressDlg.show();
    }
}
