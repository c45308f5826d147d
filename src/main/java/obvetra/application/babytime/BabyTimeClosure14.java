package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class BabyTimeClosure14
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final BabyTime babyTime;

    BabyTimeClosure14(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        return false;
    }
}
