/*
 * Cancel handler for the settings dialog that dismisses it without reading the fields or calling
 * the callback; the onClick parameter shadows the stored dialog field.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

    class BabyTimeTimePieFragmentSettingsDialogNegativeListener implements DialogInterface.OnClickListener {

        final BabyTimeTimePieFragment$SettingsDialog dialog;

        BabyTimeTimePieFragmentSettingsDialogNegativeListener(BabyTimeTimePieFragment$SettingsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
