/*
 * Callback contract that passes the five stopwatch on/off choices back from the settings dialog.
 */
package obvetra.application.babytime;

public interface StopWatchManager$StopWatchSettingsDialog$SettingsDialogListener {
    void onFinishSettingsDialog(boolean useMotherMilk, boolean useMotherMilkBottle, boolean usePump, boolean useDryMilk, boolean useSleep);
}
