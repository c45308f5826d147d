package obvetra.application.babytime;

import android.util.Log;
import android.view.View;

class GrowthSharedNextDayClickListener
  implements View.OnClickListener
{
  final GrowthShared growthShared;
  
  GrowthSharedNextDayClickListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void onClick(View view)
  {
    Util.sendGAEvent(this.growthShared.getApplication(), "GrowthShared", "Click Button", "Next Day");
    try
    {
      this.growthShared.mDaysForQuery = Integer.parseInt(this.growthShared.etDays.getText().toString());
    }
    catch (Exception e)
    {
      Log.e("GrowthShared", "Error: " + e.toString());
    }
    this.growthShared.mDaysForQuery += 1;
    if (this.growthShared.mDaysForQuery > 999) {
      this.growthShared.mDaysForQuery = 999;
    }
    this.growthShared.etDays.setText(String.format("%d", Integer.valueOf(this.growthShared.mDaysForQuery)));
    this.growthShared.pageNum = 1;
    this.growthShared.etPage.setText(String.format("%d", Integer.valueOf(this.growthShared.pageNum)));
  }
}
