package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthShared$SettingsDialog$1 implements DialogInterface.OnClickListener {

    final GrowthShared$SettingsDialog settingsDialog;
    final GrowthShared$SettingsDialog$SettingsDialogListener listener;

    GrowthShared$SettingsDialog$1(GrowthShared$SettingsDialog settingsDialog, GrowthShared$SettingsDialog$SettingsDialogListener listener) {
        this.settingsDialog = settingsDialog;
        this.listener = listener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isSeeOnlyText = settingsDialog.cbSeeOnlyText.isChecked();

        if (listener != null) {
            listener.onFinishSettingsDialog(isSeeOnlyText);
        }

        dialog.dismiss();
    }
}
