package obvetra.application.babytime;

import java.util.Comparator;

import obvetra.application.babytime.data.GrowthDiary;

class GrowthDiaryUpdatedTimeComparator
  implements Comparator<GrowthDiary>
{
  final GrowthShared$GrowthDiaryAdapter adapter;
  
  GrowthDiaryUpdatedTimeComparator(GrowthShared$GrowthDiaryAdapter adapter)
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
