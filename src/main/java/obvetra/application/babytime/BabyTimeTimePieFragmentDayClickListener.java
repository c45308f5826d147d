/*
 * Opens a date picker preset to the day currently shown in mTvDay. The chosen date goes to a
 * DateSetListener, which receives this listener to reach the fragment and the parsed calendar as
 * its point of comparison.
 */
package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

class BabyTimeTimePieFragmentDayClickListener implements View.OnClickListener {

    final BabyTimeTimePieFragment fragment;

    BabyTimeTimePieFragmentDayClickListener(BabyTimeTimePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Calendar calendar = Calendar.getInstance();
        String selectedDate = fragment.mTvDay.getText().toString();
        calendar.setTime(fragment.getDate(selectedDate));

        Context context = Util.getSafeContextForDatePicker(fragment.getActivity());

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new BabyTimeTimePieFragmentDateSetListener(this, calendar),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
}
