package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthSharedSettingsDialogNegativeListener implements DialogInterface.OnClickListener {

    final GrowthShared$SettingsDialog settingsDialog;

    GrowthSharedSettingsDialogNegativeListener(GrowthShared$SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
