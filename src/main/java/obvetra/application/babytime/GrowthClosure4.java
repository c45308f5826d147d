package obvetra.application.babytime;

import android.view.View;

import obvetra.application.babytime.ui.WeightCalculatorDialog;

class GrowthClosure4 implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthClosure4(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        (new WeightCalculatorDialog(this.activity, this.activity.mWeightCalculatorDialogListener)).show();
    }
}
