package obvetra.application.babytime;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class BabyTimePeriodPageModeClickListener implements android.view.View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPageModeClickListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public void onClick(View view)
    {
        Util.sendGAEvent(babyTime.getApplication(), "BabyTime", "Click Button", "PeriodicPageMode");
        babyTime.enablePeriodPageView(true);
        ViewGroup view1 = (ViewGroup)babyTime.findViewById(0x7f0e027c);
        float f = -babyTime.getResources().getDimension(0x7f08007f);
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, f, 0.0F);
        translateanimation.setInterpolator(AnimationUtils.loadInterpolator(babyTime, android.R.anim.decelerate_interpolator));
        translateanimation.setDuration(400L);
        translateanimation.setFillAfter(false);
        view1.startAnimation(translateanimation);
    }
}
