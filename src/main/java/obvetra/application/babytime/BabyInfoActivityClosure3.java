package obvetra.application.babytime;

import android.view.View;

class BabyInfoActivityClosure3 implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoActivityClosure3(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.showPhotoSettingDialog();
    }
}
