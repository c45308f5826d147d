package obvetra.application.babytime;

class GrowthSharedClosure4
  implements Runnable
{
  final GrowthShared growthShared;
  
  GrowthSharedClosure4(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void run()
  {
    this.growthShared.etPage.setText("1");
  }
}
