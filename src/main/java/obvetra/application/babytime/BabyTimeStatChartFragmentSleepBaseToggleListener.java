package obvetra.application.babytime;

import android.content.Context;
import android.view.View;

class BabyTimeStatChartFragmentSleepBaseToggleListener implements View.OnClickListener {

    final BabyTimeStatChartFragment fragment;

    BabyTimeStatChartFragmentSleepBaseToggleListener(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bBaseOfSleepIsNap = !fragment.bBaseOfSleepIsNap;
        fragment.getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).edit().putBoolean("base_of_sleep_is_nap", fragment.bBaseOfSleepIsNap).commit();

        fragment.setChartYData(fragment.mCheckedLegend, fragment.mLegendColors, false);
        fragment.drawChart();
    }
}
