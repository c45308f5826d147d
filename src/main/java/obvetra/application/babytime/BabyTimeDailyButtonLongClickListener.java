package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

import obvetra.application.babytime.model.DailyItemButtons;

class BabyTimeDailyButtonLongClickListener implements AdapterView.OnItemLongClickListener {
    final BabyTime babyTime;

    BabyTimeDailyButtonLongClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        DailyItemButtons.DailyItemButton item = (DailyItemButtons.DailyItemButton)parent.getAdapter().getItem(position);
        babyTime.handleDailyItemButtonLongClickEvent(item.buttonId);
        return true;
    }
}
