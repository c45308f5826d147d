package obvetra.application.babytime;

final class BabyTimeDailyStatActivityDismissProgressRunnable implements Runnable {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityDismissProgressRunnable(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void run() {
        this.activity.mProgressDlg.dismiss();
    }
}
