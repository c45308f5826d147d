package obvetra.application.babytime;

import android.view.View;

class GrowthEditBabyInfoClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthEditBabyInfoClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        this.activity.showBabyInfoEdit();
    }
}
