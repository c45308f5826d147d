package obvetra.application.babytime;

import java.util.Calendar;

public interface GrowthShared$SettingsDialog$SettingsDialogListener {
    void onFinishSettingsDialog(boolean isSeeOnlyText);
    // GrowthShared's own settings; this dialog sets only the text-only mode
    void onBirthdaySet(Calendar calendar);
    void onLengthUnitSet(String unit);
    void onWeightUnitSet(String unit);
    void onDateTypeSet(String type);
    void onSeeOnlyTextSet(boolean seeOnlyText);
}
