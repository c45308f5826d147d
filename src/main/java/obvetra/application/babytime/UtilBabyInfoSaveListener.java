package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Calendar;

final class UtilBabyInfoSaveListener implements DialogInterface.OnClickListener
{
    final LinearLayout linear;
    final Calendar birthCalendar;
    final Calendar plannedBirthCalendar;
    final Util.OnBabyInfoChangListener onBabyInfoChanged;

    UtilBabyInfoSaveListener(LinearLayout linearlayout, Calendar calendar, Calendar calendar1, Util.OnBabyInfoChangListener ondbabyinfochanglistener) {
        linear = linearlayout;
        birthCalendar = calendar;
        plannedBirthCalendar = calendar1;
        onBabyInfoChanged = ondbabyinfochanglistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        EditText edittext = (EditText)linear.findViewById(R.id.editTextBabyNickname);
        RadioButton radiobutton = (RadioButton)linear.findViewById(R.id.radioButtonBoy);
        RadioButton radiobutton1 = (RadioButton)linear.findViewById(R.id.radioButtonGirl);
        if (radiobutton.isChecked()) {
            SettingsUtil.getInstance().setBabySex("\uB0A8");
        } else if (radiobutton1.isChecked()) {
            SettingsUtil.getInstance().setBabySex("\uC5EC");
        } else {
            SettingsUtil.getInstance().setBabySex("\uBAA8\uB984");
        }
        SettingsUtil.getInstance().setBabyName(edittext.getText().toString());
        if (birthCalendar.getTimeInMillis() > 0L) {
            SettingsUtil.getInstance().setBirthdayMillis(birthCalendar.getTimeInMillis());
            SettingsUtil.getInstance().setBirthdayMillisSet(true);
        }
        if (plannedBirthCalendar.getTimeInMillis() > 0L) {
            SettingsUtil.getInstance().setDueDateMillis(plannedBirthCalendar.getTimeInMillis());
            SettingsUtil.getInstance().setDueDateMillisSet(true);
        }
        dialoginterface.dismiss();
        if (onBabyInfoChanged != null) {
            onBabyInfoChanged.onChanged();
        }
    }
}
