package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthSharedSettingsDialogPositiveListener implements DialogInterface.OnClickListener {

    final GrowthShared$SettingsDialog settingsDialog;
    final GrowthShared$SettingsDialog$SettingsDialogListener listener;

    GrowthSharedSettingsDialogPositiveListener(GrowthShared$SettingsDialog settingsDialog, GrowthShared$SettingsDialog$SettingsDialogListener listener) {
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
