package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class BabyTimePatternButtonLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final BabyTime babyTime;

    BabyTimePatternButtonLongClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        return false;
    }
}
