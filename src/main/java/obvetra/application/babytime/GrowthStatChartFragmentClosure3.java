package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthStatChartFragmentClosure3 implements DialogInterface.OnClickListener {
    final GrowthStatChartFragment fragment;

    GrowthStatChartFragmentClosure3(GrowthStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
