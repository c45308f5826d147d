package obvetra.application.babytime;

import android.view.View;
import android.widget.AdapterView;

class GrowthClosure5 implements android.widget.AdapterView.OnItemClickListener {
    final Growth activity;
    
    GrowthClosure5(Growth growth) {
        this.activity = growth;
    }
    
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
    }
}
