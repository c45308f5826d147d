package obvetra.application.babytime;

import android.view.View;

class StopWatchManager$StopWatchSettingsDialog$2 implements View.OnClickListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManager$StopWatchSettingsDialog$2(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.settingsDialogListener.onFinishSettingsDialog(false, false, false, false, false);
        this.dialog.dismiss();
    }
}
