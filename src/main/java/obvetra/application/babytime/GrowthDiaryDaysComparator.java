package obvetra.application.babytime;

import java.util.Comparator;

import obvetra.application.babytime.data.GrowthDiary;

class GrowthDiaryDaysComparator
  implements Comparator<GrowthDiary>
{
  final GrowthShared$GrowthDiaryAdapter adapter;
  
  GrowthDiaryDaysComparator(GrowthShared$GrowthDiaryAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public int compare(GrowthDiary lhs, GrowthDiary rhs)
  {
    return lhs.getDays() - rhs.getDays();
  }
}
