package obvetra.application.babytime;

import android.app.Activity;
import android.widget.Toast;

final class UtilShowToastRunnable implements Runnable {
    final String msg;
    final Activity activity;
    final int duration;

    UtilShowToastRunnable(String msg, Activity activity, int duration) {
        this.msg = msg;
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public final void run() {
        if(msg != null) {
            if(Util.toast != null) {
                Util.toast.cancel();
            }
            Util.toast = Toast.makeText(activity, msg, duration);
            Util.toast.show();
        }
    }
}
