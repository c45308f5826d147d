/*
 * Receives the values confirmed in the settings dialog, with the speeds already in millilitres.
 */
package obvetra.application.babytime;

    public interface BabyTimeTimePieFragment$SettingsDialog$SettingsDialogListener {
        void onFinishSettingsDialog(float speedMotherMilkFromBottle, float speedDryMilk, float speedFood, float timePad);
    }
