package obvetra.application.babytime;

import android.util.Log;
import android.view.View;

class GrowthSharedPrevPageClickListener
  implements View.OnClickListener
{
  final GrowthShared growthShared;
  
  GrowthSharedPrevPageClickListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void onClick(View view)
  {
    Util.sendGAEvent(this.growthShared.getApplication(), "GrowthShared", "Click Button", "Prev Page");
    this.growthShared.pageNum -= 1;
    if (this.growthShared.pageNum <= 0)
    {
      this.growthShared.pageNum = 1;
      try
      {
        this.growthShared.mDaysForQuery = Integer.parseInt(this.growthShared.etDays.getText().toString());
      }
      catch (Exception e)
      {
        Log.e("GrowthShared", "Error: " + e.toString());
      }
      this.growthShared.mDaysForQuery -= 1;
      if (this.growthShared.mDaysForQuery <= 0) {
        this.growthShared.mDaysForQuery = 1;
      }
      this.growthShared.etDays.setText(String.format("%d", Integer.valueOf(this.growthShared.mDaysForQuery)));
    }
    this.growthShared.etPage.setText(String.format("%d", Integer.valueOf(this.growthShared.pageNum)));
  }
}
