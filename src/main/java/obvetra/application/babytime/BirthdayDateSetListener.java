/*
 * Checks a date picked in a date dialog and, if it passes, stores it as the birth date at the
 * start of that day. It then shows the date on the birthday button, saves it through SettingsUtil
 * and calls update100Day on the activity.
 */
package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayClickListener listener;

    BirthdayDateSetListener(final BirthdayClickListener listener) {
        this.listener = listener;
    }


    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker view, int year, int month, int day) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("year=").append(year).append(", month=").append(month).append(", dayOfMonth=").append(day);
        Calendar calTemp = Calendar.getInstance();
        // calTemp keeps the current time of day, because set(year, month, day) changes only the
        // date fields.
        calTemp.set(year, month, day);
        if (SettingsUtil.getInstance().getDueDateMillisSet()) {
            long lDiffMillis = this.listener.activity.mPlannedBirthCalendar.getTimeInMillis() - calTemp.getTimeInMillis();
            // Integer division gives whole days and drops any remainder, so a gap of 36 hours
            // counts as 1 day.
            long lDiffDays = lDiffMillis / 86400000;
            // The date is rejected if it is not before the due date, if it is 140 or more days
            // before it, or if it is not in the past. For example, a past date 100 days before the
            // due date passes.
            if (lDiffDays <= 0 || lDiffDays >= 140 || calTemp.getTimeInMillis() >= System.currentTimeMillis()) {
                Util.showToast(this.listener.activity, this.listener.activity.getString(R.string.toast_invalid_date));
                return;
            }
        } else if (calTemp.getTimeInMillis() > System.currentTimeMillis()) {
            Util.showToast(this.listener.activity, this.listener.activity.getString(R.string.birth_not_future));
            return;
        }

        this.listener.activity.mBirthCalendar.set(year, month, day);
        // Hour, minute, second and millisecond are set to their minimums, so the stored millis
        // mark midnight of the chosen day.
        this.listener.activity.mBirthCalendar.set(Calendar.HOUR_OF_DAY, this.listener.activity.mBirthCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        this.listener.activity.mBirthCalendar.set(Calendar.MINUTE, this.listener.activity.mBirthCalendar.getActualMinimum(Calendar.MINUTE));
        this.listener.activity.mBirthCalendar.set(Calendar.SECOND, this.listener.activity.mBirthCalendar.getActualMinimum(Calendar.SECOND));
        this.listener.activity.mBirthCalendar.set(Calendar.MILLISECOND, this.listener.activity.mBirthCalendar.getActualMinimum(Calendar.MILLISECOND));
        this.listener.activity.btBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(this.listener.activity.getApplicationContext(), this.listener.activity.mBirthCalendar.getTimeInMillis()));
        // Only a positive millis value is saved, but the button text above is updated in either
        // case.
        if (this.listener.activity.mBirthCalendar.getTimeInMillis() > 0) {
            SettingsUtil.getInstance().setBirthdayMillis(this.listener.activity.mBirthCalendar.getTimeInMillis());
            SettingsUtil.getInstance().setBirthdayMillisSet(true);
            this.listener.activity.update100Day();
            // After this assignment both fields refer to the same Calendar object.
            this.listener.activity.mBirthCalendarInit = this.listener.activity.mBirthCalendar;
        }
    }
}
