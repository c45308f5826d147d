package obvetra.application.babytime;

import android.widget.CompoundButton;

class BabyInfoActivityBoyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BabyInfoActivity activity;

    BabyInfoActivityBoyCheckedListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SettingsUtil.getInstance().setBabySex("남");
        }
    }
}
