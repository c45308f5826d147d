package obvetra.application.babytime;

import android.view.View;

class BabyInfoActivityPhotoFabClickListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoActivityPhotoFabClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.showPhotoSettingDialog();
    }
}
