package obvetra.application.babytime;

public interface GrowthShared$SettingsDialog$SettingsDialogListener {
    void onFinishSettingsDialog(boolean isSeeOnlyText);
}
