package obvetra.application.babytime;

import android.view.View;

class GrowthClosure29 implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthClosure29(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        this.activity.showBabyInfoEdit();
    }
}
