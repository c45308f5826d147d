package obvetra.application.babytime;

import android.animation.Animator;

class BabyTimeHeaderShowAnimatorListener implements android.animation.Animator.AnimatorListener {
    final BabyTime babyTime;

    BabyTimeHeaderShowAnimatorListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onAnimationCancel(Animator animator)
    {
        babyTime.mIsAnimatingToShowHeaderLayout = false;
    }

    public void onAnimationEnd(Animator animator)
    {
        babyTime.mIsAnimatingToShowHeaderLayout = false;
        babyTime.mIsHeaderLayoutShown = true;
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        babyTime.findViewById(0x7f0e0229).setVisibility(0);
        babyTime.mIsAnimatingToShowHeaderLayout = true;
    }
}
