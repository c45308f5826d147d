package obvetra.application.babytime;

import android.animation.Animator;

class BabyTimeHeaderHideAnimatorListener implements android.animation.Animator.AnimatorListener {
    final BabyTime babyTime;

    BabyTimeHeaderHideAnimatorListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onAnimationCancel(Animator animator)
    {
        babyTime.mIsAnimatingToHideHeaderLayout = false;
    }

    public void onAnimationEnd(Animator animator)
    {
        babyTime.mIsAnimatingToHideHeaderLayout = false;
        babyTime.mIsHeaderLayoutShown = false;
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        babyTime.mIsAnimatingToHideHeaderLayout = true;
    }
}
