package obvetra.application.babytime;

import java.util.Comparator;

import obvetra.application.babytime.data.GrowthDiary;

class GrowthSharedGrowthDiaryAdapterClosure5
  implements Comparator<GrowthDiary>
{
  final GrowthShared$GrowthDiaryAdapter adapter;
  
  GrowthSharedGrowthDiaryAdapterClosure5(GrowthShared$GrowthDiaryAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public int compare(GrowthDiary lhs, GrowthDiary rhs)
  {
    if (rhs.getUpdated_time() > lhs.getUpdated_time()) {
      return 1;
    }
    if (rhs.getUpdated_time() < lhs.getUpdated_time()) {
      return -1;
    }
    return 0;
  }
}
