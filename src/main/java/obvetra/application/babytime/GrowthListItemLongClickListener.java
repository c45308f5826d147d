package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class GrowthListItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener {
    final Growth activity;

    GrowthListItemLongClickListener(Growth growth) {
        this.activity = growth;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedRowId = id;
        this.activity.popupCmd();
        return true;
    }
}
