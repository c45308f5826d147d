package obvetra.application.babytime;

import android.widget.CompoundButton;

class StopWatchManagerSettingsDialogFeedingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StopWatchManager$StopWatchSettingsDialog dialog;

    StopWatchManagerSettingsDialogFeedingCheckListener(StopWatchManager$StopWatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == this.dialog.cbUseStopWatchesForFeeding.getId()) {
            if (isChecked) {
                this.dialog.cbUseStopWatchForMotherMilk.setChecked(true);
                this.dialog.cbUseStopWatchForMotherMilkBottle.setChecked(true);
                this.dialog.cbUseStopWatchForDryMilk.setChecked(true);
                return;
            }
            this.dialog.cbUseStopWatchForMotherMilk.setChecked(false);
            this.dialog.cbUseStopWatchForMotherMilkBottle.setChecked(false);
            this.dialog.cbUseStopWatchForDryMilk.setChecked(false);
            return;
        }
        if (this.dialog.cbUseStopWatchForMotherMilk.isChecked() && this.dialog.cbUseStopWatchForMotherMilkBottle.isChecked() && this.dialog.cbUseStopWatchForDryMilk.isChecked()) {
            this.dialog.cbUseStopWatchesForFeeding.setChecked(true);
        } else if (!this.dialog.cbUseStopWatchForMotherMilk.isChecked() && !this.dialog.cbUseStopWatchForMotherMilkBottle.isChecked() && !this.dialog.cbUseStopWatchForDryMilk.isChecked()) {
            this.dialog.cbUseStopWatchesForFeeding.setChecked(false);
        }
    }
}
