package obvetra.application.babytime;

import android.support.v4.app.ActivityCompat;
import android.view.View;

class BabyInfoActivityNavigationClickListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoActivityNavigationClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.mIsPicutureChanged) {
            this.activity.finish();
        } else {
            ActivityCompat.finishAfterTransition(this.activity);
        }
    }
}
