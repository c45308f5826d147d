package obvetra.application.babytime;

import android.view.View;

import obvetra.application.babytime.data.GrowthDiary;

class GrowthDiaryLikesClickListener
  implements View.OnClickListener
{
  final GrowthShared$GrowthDiaryAdapter adapter;
  final GrowthDiary growthDiary;
  
  GrowthDiaryLikesClickListener(GrowthShared$GrowthDiaryAdapter adapter, GrowthDiary growthDiary)
  {
    this.adapter = adapter;
    this.growthDiary = growthDiary;
  }
  
  public void onClick(View v) {
    if (this.growthDiary != null) {
      this.adapter.mGrowthDiaryItemClickListener.itemClick(this.adapter.mDataSet.indexOf(this.growthDiary), v, "ClickLikes");
    }
    
  }
}
