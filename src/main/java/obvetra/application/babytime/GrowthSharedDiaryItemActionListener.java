package obvetra.application.babytime;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

// GrowthShared.mGrowthDiaryClickListener completes it with the item click and long click
abstract class GrowthSharedDiaryItemActionListener
  implements GrowthShared$GrowthDiaryItemClickListener
{
  final GrowthShared growthShared;
  
  GrowthSharedDiaryItemActionListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void itemClick(final int position, View view, String action)
  {
    switch (action)
    {
    case "ClickLink": 
      long count = this.growthShared.getSharedPreferences("babytime_pref", 0).getLong("ShowTipMsgForGrowthDiary", 0L);
      this.growthShared.getSharedPreferences("babytime_pref", 0).edit().putLong("ShowTipMsgForGrowthDiary", count + 1L).apply();
      break;
    case "ClickMenu": 
      PopupMenu popupMenu = new PopupMenu(this.growthShared, view);
      if ((this.growthShared.mLastViewMode != 0) && (this.growthShared.mLastViewMode != 1))
      {
        Util.showToast(this.growthShared, "No available action!");
        break;
      }
      popupMenu.getMenuInflater().inflate(R.menu.menu_growth_diary_item, popupMenu.getMenu());
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
      {
        public boolean onMenuItemClick(MenuItem item)
        {
          switch (item.getItemId())
          {
          case R.id.action_trace_by_device_id: 
            Util.sendGAEvent(growthShared.getApplication(), "GrowthShared", "Click Item Menu", "TraceByDeviceId");
            growthShared.seeDiaryByDeviceID(growthShared.mAdapter.getItemAt(position).getDevice_id());
            return true;
          case R.id.action_trace_by_name: 
            Util.sendGAEvent(growthShared.getApplication(), "GrowthShared", "Click Item Menu", "TraceByName");
            growthShared.seeDiaryByBabyName(growthShared.mAdapter.getItemAt(position).getName());
            return true;
          case R.id.action_share_diary_item: 
            Util.sendGAEvent(growthShared.getApplication(), "GrowthShared", "Click Menu", "Share");
            growthShared.shareDiaryItem(growthShared.mAdapter.getItemAt(position).getEnc_data_id());
            return true;
          case R.id.action_see_shared_page: 
            Util.sendGAEvent(growthShared.getApplication(), "GrowthShared", "Click Menu", "SeeSharedPage");
            growthShared.seeSharedDiaryItem(growthShared.mAdapter.getItemAt(position).getEnc_data_id());
            return true;
          default: 
            return true;
          }
        }
      });
      popupMenu.show();
      break;
    case "ClickLikes": 
    case "ClickComments": 
    default: 
      break;
    }
  }
}
