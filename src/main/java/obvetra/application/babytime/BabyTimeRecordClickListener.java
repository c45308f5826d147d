package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeRecordClickListener implements AdapterView.OnItemClickListener {
    final BabyTime babyTime;

    BabyTimeRecordClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(id != -1L || position != 0)
        {
            DailyRecordItem item = babyTime.prepareEventDataForDetailEdit(id);
            babyTime.gotoDetailPage(item);
        }
    }
}
