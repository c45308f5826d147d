package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class GrowthClosure6
    implements android.widget.AdapterView.OnItemLongClickListener {
    final Growth activity;

    GrowthClosure6(Growth growth) {
        this.activity = growth;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        this.activity.selectedRowId = id;
        this.activity.popupCmd();
        return true;
    }
}
