/*
 * A long press jumps to the end of the latest day in mMaxMillis, positions on a record before it,
 * disables the next-day button and rebuilds the data and pie. Returning true consumes the long
 * press, so no normal click follows.
 */
package obvetra.application.babytime;

import android.view.View;

import java.util.Calendar;

class BabyTimeTimePieFragmentLongClickListener implements View.OnLongClickListener {

    final BabyTimeTimePieFragment fragment;

    BabyTimeTimePieFragmentLongClickListener(BabyTimeTimePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {

        Calendar calendar = Calendar.getInstance();
        // set the end of the latest day
        calendar.setTimeInMillis(fragment.mMaxMillis);
        calendar.setTimeInMillis(BabyTimeUtils.getEndOfDay(calendar));

        fragment.moveToPrevItemFromEndOfDay(calendar);
        fragment.mIbNextDay.setEnabled(false);

        fragment.createBabyTimeDataFromCursor();
        fragment.getChartDataFromBabyTimeData();
        fragment.initPieChart();

        return true;
    }
}
