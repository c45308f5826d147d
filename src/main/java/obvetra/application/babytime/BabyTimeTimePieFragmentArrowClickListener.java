/*
 * Handles the previous-day and next-day arrows. It clears the current chart data, parses the day
 * shown in mTvDay, shifts it by one day and asks the fragment to position on a record from there.
 * It then rebuilds the records, the chart data and the pie, in that order.
 */
package obvetra.application.babytime;

import android.view.View;

import java.util.Calendar;

class BabyTimeTimePieFragmentArrowClickListener implements View.OnClickListener {

    final BabyTimeTimePieFragment fragment;

    BabyTimeTimePieFragmentArrowClickListener(BabyTimeTimePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.removeData();

        Calendar calendar = Calendar.getInstance();
        String selectedDate = fragment.mTvDay.getText().toString();
        calendar.setTime(fragment.getDate(selectedDate));

        switch (v.getId()) {
            case R.id.prev_day :
                BabyTimeUtils.setDaysBefore(calendar, 1);
                fragment.moveToPrevItemFromEndOfDay(calendar);
                break;

            case R.id.next_day :
                BabyTimeUtils.setDaysAfter(calendar, 1);
                fragment.moveToNextItemFromStartOfDay(calendar);
                break;

            // Any other view id leaves the position unchanged, but the data is still cleared and
            // rebuilt.
            default :
        }

        fragment.createBabyTimeDataFromCursor();
        fragment.getChartDataFromBabyTimeData();
        fragment.initPieChart();
    }
}
