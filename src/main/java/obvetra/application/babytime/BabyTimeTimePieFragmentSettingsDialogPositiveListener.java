/*
 * OK handler for the settings dialog. It parses the four fields and converts the three speeds from
 * ounces back to millilitres when the standard unit is off. It then passes all values to the
 * callback before dismissing.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

    class BabyTimeTimePieFragmentSettingsDialogPositiveListener implements DialogInterface.OnClickListener {

        final BabyTimeTimePieFragment$SettingsDialog dialog;
        final BabyTimeTimePieFragment$SettingsDialog$SettingsDialogListener listener;

        BabyTimeTimePieFragmentSettingsDialogPositiveListener(BabyTimeTimePieFragment$SettingsDialog dialog, BabyTimeTimePieFragment$SettingsDialog$SettingsDialogListener listener) {

            this.dialog = dialog;
            this.listener = listener;
        }

        /**
         * this.dialog is the settings wrapper holding the fields, while the plain dialog parameter
         * is the Android dialog being dismissed.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            float speedMotherMilkFromBottle;
            float speedDryMilk;
            float speedFood;
            float timePad;
            // If any field is empty or not a number, the whole confirmation is dropped: the dialog
            // closes and the callback never fires.
            try {
                speedMotherMilkFromBottle = Float.parseFloat(this.dialog.mEtMotherMilkBottleSpeed.getText().toString());
                speedDryMilk = Float.parseFloat(this.dialog.mEtDryMilkSpeed.getText().toString());
                speedFood = Float.parseFloat(this.dialog.mEtFoodSpeed.getText().toString());
                timePad = Float.parseFloat(this.dialog.mEtDiaperTime.getText().toString());
            } catch (NumberFormatException e) {
                dialog.dismiss();
                return;
            }

            SettingsUtil settingsUtil = SettingsUtil.getInstance();
            if (!settingsUtil.getStandardVolumeUnitUsed()) {
                speedMotherMilkFromBottle = Util.convertOztoMl(speedMotherMilkFromBottle);
                speedDryMilk = Util.convertOztoMl(speedDryMilk);
                speedFood = Util.convertOztoMl(speedFood);
            }

            // A null listener is allowed, in which case the parsed values are discarded.
            if (listener != null) {
                listener.onFinishSettingsDialog(speedMotherMilkFromBottle, speedDryMilk, speedFood, timePad);
            }
            dialog.dismiss();
        }
    }
