package obvetra.application.babytime;

import android.content.DialogInterface;

class PercentCancelClickListener implements DialogInterface.OnClickListener {
    final GrowthStatChartFragmentClosure5 listener;

    PercentCancelClickListener(GrowthStatChartFragmentClosure5 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
