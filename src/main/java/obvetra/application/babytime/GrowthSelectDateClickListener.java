package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

class GrowthSelectDateClickListener implements android.view.View.OnClickListener {
    final Growth activity;
    
    GrowthSelectDateClickListener(Growth growth) {
        this.activity = growth;
    }
    
    public void onClick(View view) {
        if (this.activity.birthCalendar == null) {
            Util.showToast(this.activity, this.activity.getString(R.string.set_birthday));
            return;
        }
        Util.sendGAEvent(this.activity.getApplication(), "Growth", "Click Button", "SelectDate");
        if (this.activity.etDays.getText().toString().equals("")) {
            this.activity.etDays.setText("0");
        }
        this.activity.mDays = Integer.parseInt(this.activity.etDays.getText().toString());
        Context context = Util.getSafeContextForDatePicker(this.activity);
        Calendar calendar = this.activity.getDateCalendarByAgeDay(this.activity.mDays);
        (new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                (new StringBuilder("year=")).append(year).append(", month=").append(month).append(", dayOfMonth=").append(dayOfMonth);
                long birthDay = BabyTimeUtils.getStartOfDay(activity.birthCalendar);
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                long selectedDay = BabyTimeUtils.getStartOfDay(selected);
                // a date before the birth day counts as day 0
                int days = (int) BabyTimeUtils.getDaysBetween(birthDay, birthDay > selectedDay ? birthDay : selectedDay);
                activity.mDays = days;
                activity.etDays.setText(String.format("%d", Integer.valueOf(days)));
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }
}
