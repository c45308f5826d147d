package obvetra.application.babytime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

final class UtilBabyInfoBirthdayClickListener implements View.OnClickListener {
    final Activity activity;
    final Calendar birthCalendar;
    final Button _btBirthday;
    final Calendar birthCalendarInit;

    UtilBabyInfoBirthdayClickListener(Activity activity, final Calendar birthCalendar, final Button _btBirthday, final Calendar birthCalendarInit) {
        this.activity = activity;
        this.birthCalendar = birthCalendar;
        this._btBirthday = _btBirthday;
        this.birthCalendarInit = birthCalendarInit;
    }

    @Override
    public final void onClick(View v) {
        Context context = Util.getSafeContextForDatePicker(activity);
        DatePickerDialog dlg = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Note that the range of allowed month is 0-11
                birthCalendar.set(year, month, dayOfMonth);
                Date dt = new Date();
                dt.setTime(birthCalendar.getTimeInMillis());
                dt.setHours(0);
                dt.setMinutes(0);
                dt.setSeconds(0);
                birthCalendar.setTime(dt);
                _btBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(activity, birthCalendar.getTimeInMillis()));
            }
        }, birthCalendarInit.get(Calendar.YEAR), birthCalendarInit.get(Calendar.MONTH), birthCalendarInit.get(Calendar.DATE));
        dlg.show();
    }
}
