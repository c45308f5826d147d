package obvetra.application.babytime;

import android.view.View;

class StopWatchManagerSettingsDialogCancelListener implements View.OnClickListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManagerSettingsDialogCancelListener(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
