package obvetra.application.babytime;

import android.os.Build;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

class GrowthListScrollListener
    implements android.widget.AbsListView.OnScrollListener {
    final Growth activity;

    GrowthListScrollListener(Growth growth) {
        this.activity = growth;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int delta = firstVisibleItem - this.activity.mLastFirstVisibleItem;
        AlphaAnimation animation;
        if (delta > 0) {
            // scrolling down: fade out the add button
            if (this.activity.btActionNew.isEnabled()) {
                animation = new AlphaAnimation(1.0F, 0.0F);
                animation.setDuration(300L);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation anim) {
                        activity.setVisibleActionNewButton(false);
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationStart(Animation anim) {
                        activity.btActionNew.setEnabled(false);
                    }
                });
                this.activity.btActionNew.startAnimation(animation);
            }
        } else
        if (delta < 0 && !this.activity.btActionNew.isEnabled()) {
            // scrolling up: fade the add button back in
            animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(1000L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation anim) {
                    activity.setVisibleActionNewButton(true);
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationStart(Animation anim) {
                    activity.btActionNew.setEnabled(true);
                    activity.setVisibleActionNewButton(true, true);
                }
            });
            if (Build.VERSION.SDK_INT < 11)
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        activity.setVisibleActionNewButton(true);
                    }
                }, animation.getDuration());
            this.activity.btActionNew.startAnimation(animation);
        }
        this.activity.mLastFirstVisibleItem = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
