package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeRecordClickListener implements AdapterView.OnItemClickListener {
    final BabyTime babyTime;

    BabyTimeRecordClickListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        if(id != -1L || position != 0)
        {
            DailyRecordItem dailyrecorditem = babyTime.prepareEventDataForDetailEdit(id);
            babyTime.gotoDetailPage(dailyrecorditem);
        }
    }
}
