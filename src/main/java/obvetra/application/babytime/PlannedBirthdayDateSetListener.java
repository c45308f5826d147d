package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class PlannedBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PlannedBirthdayClickListener parent;

    PlannedBirthdayDateSetListener(PlannedBirthdayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        BabyInfoActivity activity = parent.activity;


        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        // milliseconds in one day
        long days = (cal.getTimeInMillis() - activity.mBirthCalendar.getTimeInMillis()) / 86400000L;

        if (activity.mBirthdaySet && (days <= 0 || days >= 140))
            Util.showToast(activity, activity.getString(R.string.planned_birth_date_not_valid));
        else {
            activity.mPlannedBirthCalendar.set(year, month, day);

            Date date = new Date();
            date.setTime(activity.mPlannedBirthCalendar.getTimeInMillis());
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);

            activity.mPlannedBirthCalendar.setTime(date);
            long millis = activity.mPlannedBirthCalendar.getTimeInMillis();

            activity.btPlannedBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(activity.getApplicationContext(), millis));

            if (activity.mPlannedBirthCalendar.getTimeInMillis() > 0) {
                SettingsUtil.getInstance().setDueDateMillis(activity.mPlannedBirthCalendar.getTimeInMillis()) ;
                SettingsUtil.getInstance().setDueDateMillisSet(true);
                activity.mPlannedBirthCalendarInit = activity.mPlannedBirthCalendar;
            }
        }
    }
}
