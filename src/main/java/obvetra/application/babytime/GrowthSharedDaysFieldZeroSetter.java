package obvetra.application.babytime;

class GrowthSharedDaysFieldZeroSetter
  implements Runnable
{
  final GrowthShared growthShared;
  
  GrowthSharedDaysFieldZeroSetter(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void run()
  {
    this.growthShared.etDays.setText("0");
  }
}
