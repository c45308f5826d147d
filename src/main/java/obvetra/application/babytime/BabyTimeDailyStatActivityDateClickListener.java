package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * =========================== DatePickerDialog.OnDateSetListeners =========================================
 */
final class BabyTimeDailyStatActivityDateClickListener implements View.OnClickListener {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityDateClickListener(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(activity.getApplication(), "DailyStatActivity", "Click Button", "Select Date");
        final long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.activity.dayMillis);
        new DatePickerDialog(Util.getSafeContextForDatePicker(activity), new DatePickerDialog.OnDateSetListener() {
            public final void onDateSet(DatePicker datePicker, int y, int m, int d) {
                StringBuilder sb = new StringBuilder();
                sb.append("year=");
                sb.append(y);
                sb.append(", month=");
                sb.append(m);
                sb.append(", dayOfMonth=");
                sb.append(d);
                Calendar cal = Calendar.getInstance();
                cal.set(y, m, d);
                cal.setTimeInMillis(BabyTimeUtils.getStartMillisFromDayMillis(cal.getTimeInMillis()));
                if (cal.getTimeInMillis() >= currentTimeMillis || cal.getTimeInMillis() < BabyTimeUtils.getStartMillisFromDayMillis(activity.mLastMillisForViewPager)) {
                    Util.showToast(activity, activity.getString(R.string.msg_no_data_at_selected_date));
                    return;
                }
                int page = (int) BabyTimeUtils.getDaysBetween(activity.mLastMillisForViewPager, cal.getTimeInMillis());
                activity.mViewPager.setCurrentItem(page-1);
                return;
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
