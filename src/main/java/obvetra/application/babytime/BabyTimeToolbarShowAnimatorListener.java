package obvetra.application.babytime;

import android.animation.Animator;

class BabyTimeToolbarShowAnimatorListener implements android.animation.Animator.AnimatorListener {
    final BabyTime babyTime;

    BabyTimeToolbarShowAnimatorListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onAnimationCancel(Animator animator)
    {
        babyTime.mIsAnimatingToShowToolbar = false;
    }

    public void onAnimationEnd(Animator animator)
    {
        babyTime.mIsAnimatingToShowToolbar = false;
        babyTime.mIsToolbarShown = true;
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        babyTime.findViewById(0x7f0e0229).setVisibility(0);
        babyTime.mIsAnimatingToShowToolbar = true;
    }
}
