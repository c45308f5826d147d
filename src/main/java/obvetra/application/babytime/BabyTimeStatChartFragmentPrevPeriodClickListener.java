package obvetra.application.babytime;

import android.view.View;

class BabyTimeStatChartFragmentPrevPeriodClickListener implements View.OnClickListener {

    final BabyTimeStatChartFragment fragment;

    BabyTimeStatChartFragmentPrevPeriodClickListener(final BabyTimeStatChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.removeData();
        String newTxtPeriod = fragment.getString(R.string.no_data);
        synchronized (BabyTime.dbLock) {
            if (fragment.mCursor != null) {
                fragment.mPeriodEndMillis = fragment.mPeriodStartMillis - 1;
                newTxtPeriod = fragment.getPeriodStringFromEnd(fragment.mPeriodEndMillis);

                fragment.initCursorPosition(false);
                fragment.getChartData(fragment.mPeriodStartMillis, fragment.mPeriodEndMillis, false, fragment.mMaps, fragment.mFilters, fragment.mFilterColumnIdx);

                fragment.setChartYData(fragment.mCheckedLegend, fragment.mLegendColors, false);
                fragment.drawChart();

                fragment.enableNextButton(true);
                if (fragment.mCursorIdx_start == 0) {
                    fragment.enablePrevButton(false);
                }
            }

            fragment.tvPeriod.setText(newTxtPeriod);
        }
    }
}
