package obvetra.application.babytime;

final class BabyTimeDailyStatActivityUpdateProgressRunnable implements Runnable {
    final BabyTimeDailyStatActivity activity;
    final int progress;
    BabyTimeDailyStatActivityUpdateProgressRunnable(BabyTimeDailyStatActivity babyTimeDailyStatActivity, int progress) {
        this.activity = babyTimeDailyStatActivity;
        this.progress = progress;
    }

    public void run() {
        this.activity.mProgressDlg.setProgress(this.progress);
    }
}
