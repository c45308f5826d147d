package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthStatChartFragmentAttentionOkListener implements DialogInterface.OnClickListener {
    final GrowthStatChartFragment fragment;

    GrowthStatChartFragmentAttentionOkListener(GrowthStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
