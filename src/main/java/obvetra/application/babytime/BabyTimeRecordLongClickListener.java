package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class BabyTimeRecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final BabyTime babyTime;

    BabyTimeRecordLongClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(id != -1L || position != 0)
            babyTime.popupCmd(id);
        return true;
    }
}
