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
    AlphaAnimation blink = new AlphaAnimation(1.0F, 0.4F);
    blink.setDuration(300L);
    blink.setRepeatCount(3);
    blink.setRepeatMode(2);
    this.itemView.startAnimation(blink);
  }
}
