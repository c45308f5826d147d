package obvetra.application.babytime;

class BabyTimeCancelToastRunnable
  implements Runnable
{
  final BabyTime activity;

  BabyTimeCancelToastRunnable(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    if (this.activity.mToast != null) {
      this.activity.mToast.cancel();
    }
  }
}
