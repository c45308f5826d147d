package obvetra.application.babytime;

import obvetra.application.babytime.ui.WeightCalculatorDialog;

class GrowthWeightCalculatorResultListener
    implements WeightCalculatorDialog.DialogListener {
    final Growth activity;

    GrowthWeightCalculatorResultListener(Growth growth) {
        this.activity = growth;
    }

    public void onFinishDialog(float weight) {
        if (weight > 0.0F) {
            this.activity.etWeight.setText(String.format("%.2f", Float.valueOf(weight)));
        }
    }
}
