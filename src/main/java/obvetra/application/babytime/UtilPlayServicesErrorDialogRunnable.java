package obvetra.application.babytime;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class UtilPlayServicesErrorDialogRunnable implements Runnable {
    final int connectionStatusCode;
    final Activity activity;

    UtilPlayServicesErrorDialogRunnable(int i, Activity activity1) {
        connectionStatusCode = i;
        activity = activity1;
    }

    public final void run() {
        GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, activity, 0).show();
    }
}
