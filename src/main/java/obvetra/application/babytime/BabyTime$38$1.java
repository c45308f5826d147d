package obvetra.application.babytime;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

class BabyTime$38$1
  implements Runnable
{
  final BabyTime$38 outer;
  final ViewGroup itemView;

  BabyTime$38$1(BabyTime$38 outer, ViewGroup itemView)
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
