package obvetra.application.babytime;

class GrowthSharedPageFieldResetter
  implements Runnable
{
  final GrowthShared growthShared;
  
  GrowthSharedPageFieldResetter(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void run()
  {
    this.growthShared.etPage.setText("1");
  }
}
