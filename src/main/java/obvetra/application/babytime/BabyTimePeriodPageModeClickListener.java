package obvetra.application.babytime;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class BabyTimePeriodPageModeClickListener implements android.view.View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPageModeClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onClick(View view)
    {
        Util.sendGAEvent(babyTime.getApplication(), "BabyTime", "Click Button", "PeriodicPageMode");
        babyTime.enablePeriodPageView(true);
        ViewGroup headerLayout = (ViewGroup)babyTime.findViewById(0x7f0e027c);
        float fromY = -babyTime.getResources().getDimension(0x7f08007f);
        TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, fromY, 0.0F);
        slideIn.setInterpolator(AnimationUtils.loadInterpolator(babyTime, android.R.anim.decelerate_interpolator));
        slideIn.setDuration(400L);
        slideIn.setFillAfter(false);
        headerLayout.startAnimation(slideIn);
    }
}
