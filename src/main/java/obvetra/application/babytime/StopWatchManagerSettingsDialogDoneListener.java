package obvetra.application.babytime;

import android.view.View;

class StopWatchManagerSettingsDialogDoneListener implements View.OnClickListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManagerSettingsDialogDoneListener(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        boolean usePump = this.dialog.cbUseStopWatchForPump.isChecked();
        boolean useMotherMilk = this.dialog.cbUseStopWatchForMotherMilk.isChecked();
        boolean useMotherMilkBottle = this.dialog.cbUseStopWatchForMotherMilkBottle.isChecked();
        boolean useDryMilk = this.dialog.cbUseStopWatchForDryMilk.isChecked();
        boolean useSleep = this.dialog.cbUseStopWatchForSleep.isChecked();
        this.dialog.settingsDialogListener.onFinishSettingsDialog(useMotherMilk, useMotherMilkBottle, usePump, useDryMilk, useSleep);
        this.dialog.dismiss();
    }
}
