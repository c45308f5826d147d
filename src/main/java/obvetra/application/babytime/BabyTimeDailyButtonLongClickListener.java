package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

import obvetra.application.babytime.model.DailyItemButtons;

class BabyTimeDailyButtonLongClickListener implements AdapterView.OnItemLongClickListener {
    final BabyTime babyTime;

    BabyTimeDailyButtonLongClickListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        DailyItemButtons.DailyItemButton dailyitembutton = (DailyItemButtons.DailyItemButton)adapterview.getAdapter().getItem(position);
        babyTime.handleDailyItemButtonLongClickEvent(dailyitembutton.buttonId);
        return true;
    }
}
