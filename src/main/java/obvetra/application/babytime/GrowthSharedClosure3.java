package obvetra.application.babytime;

class GrowthSharedClosure3
  implements Runnable
{
  final GrowthShared growthShared;
  
  GrowthSharedClosure3(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void run()
  {
    this.growthShared.etDays.setText("0");
  }
}
