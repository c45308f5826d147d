package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

class BabyTimePeriodPageStartDateClickListener implements android.view.View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPageStartDateClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onClick(View view)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(BabyTime.mPeriodPageStatus.mPeriodPageStartMillis);
        Context context = Util.getSafeContextForDatePicker(babyTime);
        (new DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
            {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(year, month, dayOfMonth);
                startCalendar.set(11, 0);
                startCalendar.set(12, 0);
                startCalendar.set(13, 0);
                startCalendar.set(14, 0);
                if(startCalendar.getTimeInMillis() >= BabyTime.mPeriodPageStatus.mPeriodPageEndMillis)
                {
                    Util.showToast(babyTime, babyTime.getString(0x7f070400));
                } else
                {
                    BabyTime.mPeriodPageStatus.mPeriodPageStartMillis = startCalendar.getTimeInMillis();
                    ((Button)babyTime.findViewById(0x7f0e0208)).setText(BabyTimeUtils.getFullDateStringFromMillis(babyTime.getApplicationContext(), BabyTime.mPeriodPageStatus.mPeriodPageStartMillis));
                    long days = (1L + (BabyTime.mPeriodPageStatus.mPeriodPageEndMillis - BabyTime.mPeriodPageStatus.mPeriodPageStartMillis) / 0x5265c00L);
                    ((EditText)babyTime.findViewById(0x7f0e020e)).setText(Long.toString(days));
                    BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
                }
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }
}
