/*
 * Reacts to a date chosen in the picker opened by the day click listener. It logs an analytics
 * event, then clamps the pick into the span of days between the fragment's mMinMillis and
 * mMaxMillis. Within that span it moves backward or forward relative to the calendar captured when
 * the picker opened. After any move it rebuilds the records, the chart data and the pie; an exact
 * millisecond match with that calendar returns early with no change.
 */
package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BabyTimeTimePieFragmentDateSetListener implements DatePickerDialog.OnDateSetListener {

    final BabyTimeTimePieFragmentDayClickListener dayClickListener;
    final Calendar initCalendar;

    BabyTimeTimePieFragmentDateSetListener(BabyTimeTimePieFragmentDayClickListener dayClickListener, Calendar initCalendar) {
        this.dayClickListener = dayClickListener;
        this.initCalendar = initCalendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Util.sendGAEvent(dayClickListener.fragment.getActivity().getApplication(),
                "BabyTimeTimePieFragment", "Click Button", "Change Date");
        Calendar newCalendar = Calendar.getInstance();

        // Only year, month and day are set, so the hour, minute, second and millisecond keep the
        // current clock time and newTime is the picked date at that time.
        newCalendar.set(year, month, dayOfMonth);
        long newTime = newCalendar.getTimeInMillis();
        // A pick at or after the end of the latest day jumps to that day's end and disables next,
        // since nothing lies beyond it; a pick before the earliest day mirrors this with that
        // day's start and the previous button.
        if (newTime >= BabyTimeUtils.getEndMillisFromDayMillis(dayClickListener.fragment.mMaxMillis)) {
            // the picked date is after the latest day,
            // so move to the end of the latest day.

            newCalendar.setTimeInMillis(dayClickListener.fragment.mMaxMillis);
            newCalendar.setTimeInMillis(BabyTimeUtils.getEndOfDay(newCalendar));
            dayClickListener.fragment.moveToPrevItemFromEndOfDay(newCalendar);
            dayClickListener.fragment.mIbNextDay.setEnabled(false);

        } else if (newTime < BabyTimeUtils.getStartMillisFromDayMillis(dayClickListener.fragment.mMinMillis)) {
            // the picked date is before the earliest day,
            // so move to the start of the earliest day.

            newCalendar.setTimeInMillis(dayClickListener.fragment.mMinMillis);
            newCalendar.setTimeInMillis(BabyTimeUtils.getStartOfDay(newCalendar));
            dayClickListener.fragment.moveToNextItemFromStartOfDay(newCalendar);
            dayClickListener.fragment.mIbPrevDay.setEnabled(false);

        } else if (newTime < initCalendar.getTimeInMillis()) {
            dayClickListener.fragment.moveToPrevItemFromEndOfDay(newCalendar);

        } else if (newTime > initCalendar.getTimeInMillis()) {
            dayClickListener.fragment.moveToNextItemFromStartOfDay(newCalendar);

        } else {
            // in the same day
            return;
        }

        dayClickListener.fragment.createBabyTimeDataFromCursor();
        dayClickListener.fragment.getChartDataFromBabyTimeData();
        dayClickListener.fragment.initPieChart();
    }
}
