package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class BabyTimePatternButtonLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final BabyTime babyTime;

    BabyTimePatternButtonLongClickListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        return false;
    }
}
