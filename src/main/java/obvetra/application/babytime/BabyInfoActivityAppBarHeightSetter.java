package obvetra.application.babytime;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.view.ViewTreeObserver;

class BabyInfoActivityAppBarHeightSetter implements ViewTreeObserver.OnGlobalLayoutListener {
    final BabyInfoActivity activity;
    final AppBarLayout appBarLayout;

    BabyInfoActivityAppBarHeightSetter(final BabyInfoActivity activity, final AppBarLayout appBarLayout) {
        this.activity = activity;
        this.appBarLayout = appBarLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        int widthImageVIew = this.appBarLayout.getWidth();
        // keep the app bar at a 4:3 aspect ratio
        this.appBarLayout.getLayoutParams().height = (widthImageVIew * 3) / 4;
        if (Build.VERSION.SDK_INT < 16) {
            this.appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
