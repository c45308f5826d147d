package obvetra.application.babytime;

import android.widget.RadioGroup;

class BabyTimeStatChartFragmentLegendCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BabyTimeStatChartFragment fragment;

    BabyTimeStatChartFragmentLegendCheckListener(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup.getId() == R.id.rg_stat_chart) {
            if (fragment.mCursor == null || fragment.mCursor.getCount() == 0) {
                return;
            }
            fragment.removeData();

            switch (checkedId) {
                case R.id.rb_amount:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_total_amount);
                    break;
                case R.id.rb_clean:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_weight);
                    fragment.mCurrentMapIdx = 1;
                    break;
                case R.id.rb_all:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_frequency);
                    break;
                case R.id.rb_lunch_time:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_total_count);
                    break;
                case R.id.rb_night_time:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_time);
                    break;
                case R.id.rb_dirty:
                    fragment.mCheckedLegend = fragment.getString(R.string.stat_height);
                    fragment.mCurrentMapIdx = 0;
                    break;
                default:
                    break;
            }

            synchronized (BabyTime.dbLock) {
                if (fragment.mCursor == null) {
                    return;
                }

                fragment.setChartYData(fragment.mCheckedLegend, fragment.mLegendColors, false);
                fragment.drawChart();
            }
        }
    }
}
