package obvetra.application.babytime;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class UtilPlayServicesErrorDialogRunnable implements Runnable {
    final int connectionStatusCode;
    final Activity activity;

    UtilPlayServicesErrorDialogRunnable(int statusCode, Activity hostActivity) {
        connectionStatusCode = statusCode;
        activity = hostActivity;
    }

    public final void run() {
        GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, activity, 0).show();
    }
}
