package obvetra.application.babytime;

import android.widget.Toast;

class BabyTimeShowToastRunnable
  implements Runnable
{
  final BabyTime activity;
  final String msg;
  final int duration;

  BabyTimeShowToastRunnable(BabyTime activity, String msg, int duration)
  {
    this.activity = activity;
    this.msg = msg;
    this.duration = duration;
  }
  
  public void run()
  {
    if (this.msg != null)
    {
      if (this.activity.mToast != null) {
        this.activity.mToast.cancel();
      }
      this.activity.mToast = Toast.makeText(this.activity.getApplicationContext(), this.msg, this.duration);
      this.activity.mToast.show();
    }
  }
}
