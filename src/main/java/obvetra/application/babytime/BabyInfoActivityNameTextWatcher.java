package obvetra.application.babytime;

import android.text.Editable;
import android.text.TextWatcher;

class BabyInfoActivityNameTextWatcher implements TextWatcher {
    final BabyInfoActivity activity;

    BabyInfoActivityNameTextWatcher(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.mPrevName = this.activity.etName.getText().toString();
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        if (this.activity.mPrevName != null && !this.activity.mPrevName.equals(s.toString())) {
            SettingsUtil.getInstance().setBabyName(s.toString());
            this.activity.mPrevName = s.toString();
        }
    }
}
