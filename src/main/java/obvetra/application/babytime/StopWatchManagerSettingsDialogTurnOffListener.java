package obvetra.application.babytime;

import android.view.View;

class StopWatchManagerSettingsDialogTurnOffListener implements View.OnClickListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManagerSettingsDialogTurnOffListener(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.settingsDialogListener.onFinishSettingsDialog(false, false, false, false, false);
        this.dialog.dismiss();
    }
}
