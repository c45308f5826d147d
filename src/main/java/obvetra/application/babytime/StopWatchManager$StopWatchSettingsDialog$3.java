package obvetra.application.babytime;

import android.view.View;

class StopWatchManager$StopWatchSettingsDialog$3 implements View.OnClickListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManager$StopWatchSettingsDialog$3(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
