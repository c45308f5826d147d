package obvetra.application.babytime;

import android.widget.CompoundButton;

class BabyInfoActivitySexUnknownCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BabyInfoActivity activity;

    BabyInfoActivitySexUnknownCheckedListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SettingsUtil.getInstance().setBabySex("모름");
        }
    }
}
