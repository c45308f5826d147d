package obvetra.application.babytime;

import android.util.Log;
import android.view.View;

class GrowthSharedPrevDayLongClickListener
  implements View.OnLongClickListener
{
  final GrowthShared growthShared;
  
  GrowthSharedPrevDayLongClickListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public boolean onLongClick(View view)
  {
    Util.sendGAEvent(this.growthShared.getApplication(), "GrowthShared", "Click Button", "Prev Day More");
    try
    {
      this.growthShared.mDaysForQuery = Integer.parseInt(this.growthShared.etDays.getText().toString());
    }
    catch (Exception e)
    {
      Log.e("GrowthShared", "Error: " + e.toString());
    }
    this.growthShared.mDaysForQuery -= 20;
    if (this.growthShared.mDaysForQuery <= 0) {
      this.growthShared.mDaysForQuery = 1;
    }
    this.growthShared.etDays.setText(String.format("%d", Integer.valueOf(this.growthShared.mDaysForQuery)));
    this.growthShared.pageNum = 1;
    this.growthShared.etPage.setText(String.format("%d", Integer.valueOf(this.growthShared.pageNum)));
    return true;
  }
}
