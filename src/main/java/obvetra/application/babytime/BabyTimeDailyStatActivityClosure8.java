package obvetra.application.babytime;

final class BabyTimeDailyStatActivityClosure8 implements Runnable {
    final BabyTimeDailyStatActivity activity;
    final int progress;
    BabyTimeDailyStatActivityClosure8(BabyTimeDailyStatActivity babyTimeDailyStatActivity, int progress) {
        this.activity = babyTimeDailyStatActivity;
        this.progress = progress;
    }

    public void run() {
        this.activity.mProgressDlg.setProgress(this.progress);
    }
}
