/*
 * Clears the chosen birthday when the long-click dialog's reset button is pressed. It marks the
 * birthday as unset in the activity and in SettingsUtil, shows the prompt text again and calls
 * update100Day.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

import java.util.Calendar;

class BirthdayResetListener implements DialogInterface.OnClickListener {
    final BirthdayLongClickListener listener;

    BirthdayResetListener(final BirthdayLongClickListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.mBirthdaySet = false;
        // The initial calendar starts again from the current moment.
        this.listener.activity.mBirthCalendarInit = Calendar.getInstance();
        this.listener.activity.btBirthday.setText(this.listener.activity.getString(R.string.click_to_set_birthday));
        SettingsUtil.getInstance().setBirthdayMillisSet(false);
        this.listener.activity.update100Day();
    }
}
