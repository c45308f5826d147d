package obvetra.application.babytime;

import android.widget.Toast;

final class BabyTimeDailyStatActivityShowToastRunnable implements Runnable {
    final BabyTimeDailyStatActivity activity;
    final String msg;
    final int duration;
    BabyTimeDailyStatActivityShowToastRunnable(BabyTimeDailyStatActivity babyTimeDailyStatActivity, String msg, int duration) {
        this.activity = babyTimeDailyStatActivity;
        this.msg = msg;
        this.duration = duration;
    }

    public void run() {
        if (this.msg != null) {
            if (this.activity.mToast == null) {
                this.activity.mToast = Toast.makeText(this.activity, this.msg, this.duration);
            } else {
                this.activity.mToast.setText(this.msg);
            }
            this.activity.mToast.show();
        }
    }
}
