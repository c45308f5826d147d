package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class GrowthListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Growth activity;
    
    GrowthListItemClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
