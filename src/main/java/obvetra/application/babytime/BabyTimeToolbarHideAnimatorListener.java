package obvetra.application.babytime;

import android.animation.Animator;

class BabyTimeToolbarHideAnimatorListener implements android.animation.Animator.AnimatorListener {
    final BabyTime babyTime;

    BabyTimeToolbarHideAnimatorListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onAnimationCancel(Animator animator)
    {
        babyTime.mIsAnimatingToHideToolbar = false;
    }

    public void onAnimationEnd(Animator animator)
    {
        babyTime.findViewById(0x7f0e0229).setVisibility(8);
        babyTime.mIsAnimatingToHideToolbar = false;
        babyTime.mIsToolbarShown = false;
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        babyTime.mIsAnimatingToHideToolbar = true;
    }
}
