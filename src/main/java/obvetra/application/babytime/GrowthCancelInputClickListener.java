package obvetra.application.babytime;

import android.view.View;

class GrowthCancelInputClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthCancelInputClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        this.activity.closeInputLayout();
        this.activity.btSaveModification.setVisibility(8);
        this.activity.btSave.setVisibility(0);
        Util.sendGAEvent(this.activity.getApplication(), "Growth", "Click Button", "Cancel Save");
    }
}
