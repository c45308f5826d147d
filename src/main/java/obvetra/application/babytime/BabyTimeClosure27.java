package obvetra.application.babytime;

class BabyTimeClosure27
  implements Runnable
{
  final BabyTime activity;

  BabyTimeClosure27(BabyTime activity)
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
