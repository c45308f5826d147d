package obvetra.application.babytime;

final class BabyTimeDailyStatActivityClosure9 implements Runnable {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityClosure9(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void run() {
        this.activity.mProgressDlg.dismiss();
    }
}
