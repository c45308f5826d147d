package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthShared$SettingsDialog$2 implements DialogInterface.OnClickListener {

    final GrowthShared$SettingsDialog settingsDialog;

    GrowthShared$SettingsDialog$2(GrowthShared$SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
