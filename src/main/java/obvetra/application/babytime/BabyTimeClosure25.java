package obvetra.application.babytime;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class BabyTimeClosure25
  implements ActionMode.Callback
{
  final BabyTime activity;

  BabyTimeClosure25(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    switch (item.getItemId())
    {
    default: 
      return false;
    case 2131624704: 
      mode.finish();
      return true;
    case 2131624705: 
      BabyTime.mPeriodPageStatus.enablePatternMode(true);
      return true;
    case 2131624706: 
      BabyTime.mPeriodPageStatus.enablePatternMode(false);
      return true;
    }
  }
  
  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    mode.getMenuInflater().inflate(2131689475, menu);
    return true;
  }
  
  public void onDestroyActionMode(ActionMode mode)
  {
    this.activity.enablePeriodPageView(false);
    this.activity.mActionMode = null;
  }
  
  public boolean onPrepareActionMode(ActionMode mode, Menu menu)
  {
    if (BabyTime.mPeriodPageStatus.isPatternMode)
    {
      mode.setTitle(this.activity.getString(2131166196));
      menu.clear();
      mode.getMenuInflater().inflate(2131689476, menu);
    }
    else
    {
      mode.setTitle(this.activity.getString(2131166191));
      menu.clear();
      mode.getMenuInflater().inflate(2131689475, menu);
    }
    return true;
  }
}
