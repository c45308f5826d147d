package obvetra.application.babytime;

import android.view.View;
import android.widget.FrameLayout;

class BabyTimeTutorialCloseClickListener implements android.view.View.OnClickListener {
    final BabyTime babyTime;
    final FrameLayout mainContents;
    final View removedView;

    BabyTimeTutorialCloseClickListener(BabyTime activity, FrameLayout contents, View view)
    {
        babyTime = activity;
        mainContents = contents;
        removedView = view;
    }

    public void onClick(View view)
    {
        babyTime.mDisableFABForTutorialScreen = false;
        mainContents.removeView(removedView);
        babyTime.getDrawerLayout().openDrawer(3);
        babyTime.setVisibleActionPeriodicViewButton(true);
    }
}
