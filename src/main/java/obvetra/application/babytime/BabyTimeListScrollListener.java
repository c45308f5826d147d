package obvetra.application.babytime;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

class BabyTimeListScrollListener
  implements AbsListView.OnScrollListener
{
  final BabyTime activity;

  BabyTimeListScrollListener(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    int delta = firstVisibleItem - this.activity.mLastFirstVisibleItem;
    // At the top of the list, a change in the visible item count tells the scroll direction
    if ((firstVisibleItem == 0) && (this.activity.mLastVisibleItemCount > 0))
    {
      if ((visibleItemCount - this.activity.mLastVisibleItemCount > 0) && (delta >= 0) && (System.currentTimeMillis() - this.activity.mLastTimeOfListViewTouch < 50L)) {
        delta = visibleItemCount - this.activity.mLastVisibleItemCount;
      } else if ((visibleItemCount - this.activity.mLastVisibleItemCount < 0) && (delta <= 0)) {
        delta = visibleItemCount - this.activity.mLastVisibleItemCount;
      }
    }
    this.activity.mLastVisibleItemCount = visibleItemCount;
    if (delta < 0)
    {
      this.activity.mCountOfLastIncreasingItems = 0;
      if ((!this.activity.btActionPeriodicPageMode.isEnabled()) && (!BabyTime.mPeriodPageStatus.isEnabled))
      {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(1000L);
        fadeIn.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            BabyTimeListScrollListener.this.activity.setVisibleActionPeriodicViewButton(true);
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation)
          {
            BabyTimeListScrollListener.this.activity.btActionPeriodicPageMode.setEnabled(true);
            BabyTimeListScrollListener.this.activity.setVisibleActionPeriodicViewButton(true, true);
          }
        });
        this.activity.btActionPeriodicPageMode.startAnimation(fadeIn);
      }
      this.activity.onHeaderLayoutAutoShowOrHide(true);
      this.activity.onToolBarAutoShowOrHide(true);
    }
    else if (delta > 0)
    {
      this.activity.mCountOfLastIncreasingItems += 1;
      if ((this.activity.btActionPeriodicPageMode.isEnabled()) && (!BabyTime.mPeriodPageStatus.isEnabled) && (this.activity.mCountOfLastIncreasingItems > this.activity.mThresholdOfScrollToCollapse))
      {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(300L);
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            BabyTimeListScrollListener.this.activity.setVisibleActionPeriodicViewButton(false);
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation)
          {
            BabyTimeListScrollListener.this.activity.btActionPeriodicPageMode.setEnabled(false);
          }
        });
        this.activity.btActionPeriodicPageMode.startAnimation(fadeOut);
      }
      this.activity.onHeaderLayoutAutoShowOrHide(false);
      this.activity.onToolBarAutoShowOrHide(false);
    }
    this.activity.mLastFirstVisibleItem = firstVisibleItem;
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
