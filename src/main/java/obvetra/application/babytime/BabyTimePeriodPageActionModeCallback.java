package obvetra.application.babytime;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class BabyTimePeriodPageActionModeCallback
  implements ActionMode.Callback
{
  final BabyTime activity;

  BabyTimePeriodPageActionModeCallback(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    switch (item.getItemId())
    {
    default: 
      return false;
    case R.id.action_period_page_close: 
      mode.finish();
      return true;
    case R.id.action_period_page_pattern_mode: 
      BabyTime.mPeriodPageStatus.enablePatternMode(true);
      return true;
    case R.id.action_period_page_list_mode: 
      BabyTime.mPeriodPageStatus.enablePatternMode(false);
      return true;
    }
  }
  
  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    mode.getMenuInflater().inflate(R.menu.menu_period_page_list, menu);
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
      mode.setTitle(this.activity.getString(R.string.see_pattern_between_period));
      menu.clear();
      mode.getMenuInflater().inflate(R.menu.menu_period_page_pattern, menu);
    }
    else
    {
      mode.setTitle(this.activity.getString(R.string.see_items_between_period));
      menu.clear();
      mode.getMenuInflater().inflate(R.menu.menu_period_page_list, menu);
    }
    return true;
  }
}
