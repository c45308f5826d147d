package obvetra.application.babytime;

import android.view.View;

class GrowthAddNewClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthAddNewClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        Util.sendGAEvent(this.activity.getApplication(), "Growth", "Click Button", "Add New");
        this.activity.showInputOfGrowthData();
    }
}
