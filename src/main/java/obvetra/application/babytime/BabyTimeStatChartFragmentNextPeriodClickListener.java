package obvetra.application.babytime;

import android.view.View;

class BabyTimeStatChartFragmentNextPeriodClickListener implements View.OnClickListener {

    final BabyTimeStatChartFragment fragment;

    BabyTimeStatChartFragmentNextPeriodClickListener(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.removeData();
        String newTxtPeriod = fragment.getString(R.string.no_data);
        synchronized (BabyTime.dbLock) {
            if (fragment.mCursor != null) {
                fragment.mPeriodStartMillis = fragment.mPeriodEndMillis + 1;
                newTxtPeriod = fragment.getPeriodStringFromStart(fragment.mPeriodStartMillis);

                fragment.initCursorPosition(true);
                fragment.getChartData(fragment.mPeriodStartMillis, fragment.mPeriodEndMillis, true, fragment.mMaps, fragment.mFilters, fragment.mFilterColumnIdx);

                fragment.setChartYData(fragment.mCheckedLegend, fragment.mLegendColors, false);
                fragment.drawChart();

                fragment.enablePrevButton(true);
                if (fragment.mCursorIdx_end == fragment.mCursor.getCount() - 1) {
                    fragment.enableNextButton(false);
                }
            }

            fragment.tvPeriod.setText(newTxtPeriod);
        }
    }
}
