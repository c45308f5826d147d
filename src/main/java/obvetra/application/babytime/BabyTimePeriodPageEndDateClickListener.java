package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

class BabyTimePeriodPageEndDateClickListener implements android.view.View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPageEndDateClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onClick(View view)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(BabyTime.mPeriodPageStatus.mPeriodPageEndMillis);
        Context context = Util.getSafeContextForDatePicker(babyTime);
        (new DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
            {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(year, month, dayOfMonth);
                endCalendar.set(11, 23);
                endCalendar.set(12, 59);
                endCalendar.set(13, 59);
                endCalendar.set(14, 999);
                if(endCalendar.getTimeInMillis() <= BabyTime.mPeriodPageStatus.mPeriodPageStartMillis)
                {
                    Util.showToast(babyTime, babyTime.getString(0x7f070400));
                } else
                {
                    BabyTime.mPeriodPageStatus.mPeriodPageEndMillis = endCalendar.getTimeInMillis();
                    ((Button)babyTime.findViewById(0x7f0e020a)).setText(BabyTimeUtils.getFullDateStringFromMillis(babyTime.getApplicationContext(), BabyTime.mPeriodPageStatus.mPeriodPageEndMillis));
                    long days = (1L + (BabyTime.mPeriodPageStatus.mPeriodPageEndMillis - BabyTime.mPeriodPageStatus.mPeriodPageStartMillis) / 0x5265c00L);
                    ((EditText)babyTime.findViewById(0x7f0e020e)).setText(Long.toString(days));
                    BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
                }
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }
}
