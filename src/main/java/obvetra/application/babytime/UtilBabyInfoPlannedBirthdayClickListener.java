package obvetra.application.babytime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

final class UtilBabyInfoPlannedBirthdayClickListener implements View.OnClickListener {
    final Activity activity;
    final Calendar birthCalendar, plannedBirthCalendar;
    final Button _btPlannedBirthday;
    final Calendar plannedBirthCalendarInit;

    UtilBabyInfoPlannedBirthdayClickListener(Activity activity, final Calendar birthCalendar, final Calendar plannedBirthCalendar, final Button _btPlannedBirthday, final Calendar plannedBirthCalendarInit) {
        this.activity = activity;
        this.birthCalendar = birthCalendar;
        this.plannedBirthCalendar = plannedBirthCalendar;
        this._btPlannedBirthday = _btPlannedBirthday;
        this.plannedBirthCalendarInit = plannedBirthCalendarInit;
    }

    @Override
    public final void onClick(View v) {
        Context context = Util.getSafeContextForDatePicker(activity);
        DatePickerDialog dlg = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Note that the range of allowed month is 0-11
                Calendar cl = Calendar.getInstance();
                cl.set(year, month, dayOfMonth);
                // Days between the birth date and the chosen due date
                long plannedBirthday = (cl.getTimeInMillis() - birthCalendar.getTimeInMillis()) / 86400000L;
                if(plannedBirthday > 0 && plannedBirthday < 140) {
                    plannedBirthCalendar.set(year, month, dayOfMonth);
                    Date dt = new Date();
                    dt.setTime(plannedBirthCalendar.getTimeInMillis());
                    dt.setHours(0);
                    dt.setMinutes(0);
                    dt.setSeconds(0);
                    plannedBirthCalendar.setTime(dt);
                    long planBirthdayMillis = plannedBirthCalendar.getTimeInMillis();
                    _btPlannedBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(activity, planBirthdayMillis));
                } else {
                    Util.showToast(activity, activity.getString(R.string.please_type_appropriate_due_date));
                }
            }
        }, plannedBirthCalendarInit.get(Calendar.YEAR), plannedBirthCalendarInit.get(Calendar.MONTH), plannedBirthCalendarInit.get(Calendar.DATE));
        dlg.show();
    }
}
