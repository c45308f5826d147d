/*
 * Clears the due date: marks it as unset in the activity and in SettingsUtil and puts the prompt
 * text back on its button, without calling update100Day.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

import java.util.Calendar;

class PlannedBirthdayResetListener implements DialogInterface.OnClickListener {
    final PlannedBirthdayLongClickListener listener;

    PlannedBirthdayResetListener(final PlannedBirthdayLongClickListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.mPlannedBirthdaySet = false;
        this.listener.activity.mPlannedBirthCalendarInit = Calendar.getInstance();
        this.listener.activity.btPlannedBirthday.setText(this.listener.activity.getString(R.string.click_to_set_due_date));
        // With this flag false, BirthdayDateSetListener skips its due-date range check and rejects
        // only future dates.
        SettingsUtil.getInstance().setDueDateMillisSet(false);
    }
}
