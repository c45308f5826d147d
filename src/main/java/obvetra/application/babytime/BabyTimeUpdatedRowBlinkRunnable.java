package obvetra.application.babytime;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

class BabyTimeUpdatedRowBlinkRunnable
  implements Runnable
{
  final BabyTimeDailyRecordViewBinder outer;
  final ViewGroup itemView;

  BabyTimeUpdatedRowBlinkRunnable(BabyTimeDailyRecordViewBinder outer, ViewGroup itemView)
  {
    this.outer = outer;
    this.itemView = itemView;
  }
  
  public void run()
  {
    // Blink the item a few times
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.4F);
    localAlphaAnimation.setDuration(300L);
    localAlphaAnimation.setRepeatCount(3);
    localAlphaAnimation.setRepeatMode(2);
    this.itemView.startAnimation(localAlphaAnimation);
  }
}
