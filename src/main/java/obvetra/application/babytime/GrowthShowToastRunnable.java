package obvetra.application.babytime;

import android.widget.Toast;

class GrowthShowToastRunnable
    implements Runnable {
    final Growth activity;
    final int duration;
    final String msg;

    GrowthShowToastRunnable(Growth growth, String msg, int duration) {
        this.activity = growth;
        this.msg = msg;
        this.duration = duration;
    }

    public void run() {
        if (msg != null) {
            if (activity.mToast != null)
                activity.mToast.cancel();
            activity.mToast = Toast.makeText(activity.getApplicationContext(), msg, duration);
            activity.mToast.show();
        }
    }
}
