package obvetra.application.babytime;

import android.view.View;

import obvetra.application.babytime.ui.WeightCalculatorDialog;

class GrowthWeightCalculatorClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthWeightCalculatorClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        (new WeightCalculatorDialog(this.activity, this.activity.mWeightCalculatorDialogListener)).show();
    }
}
