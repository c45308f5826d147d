package obvetra.application.babytime;

import android.view.View;

class GrowthStatChartFragmentViewStatusClickListener implements View.OnClickListener {
    final GrowthStatChartFragment fragment;

    GrowthStatChartFragmentViewStatusClickListener(GrowthStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        int newViewStatus = 0;

        // Toggle between view status 0 and 1
        if (fragment.mViewStatus == 0) {
            newViewStatus = 1;
        } else {
            newViewStatus = 0;
        }

        fragment.updateViewStatus(newViewStatus);
    }
}
