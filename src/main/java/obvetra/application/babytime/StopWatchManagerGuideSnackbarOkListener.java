package obvetra.application.babytime;

import android.view.View;

class StopWatchManagerGuideSnackbarOkListener implements View.OnClickListener {
    final StopWatchManagerGuideStopTrackingListener closure;

    StopWatchManagerGuideSnackbarOkListener(StopWatchManagerGuideStopTrackingListener closure) {
        this.closure = closure;
    }

    public void onClick(View v) {
        // The action only dismisses the snackbar
    }
}
