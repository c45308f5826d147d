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

    UtilBabyInfoSaveListener(LinearLayout layout, Calendar birth, Calendar plannedBirth, Util.OnBabyInfoChangListener listener) {
        linear = layout;
        birthCalendar = birth;
        plannedBirthCalendar = plannedBirth;
        onBabyInfoChanged = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        EditText nickname = (EditText)linear.findViewById(R.id.editTextBabyNickname);
        RadioButton boy = (RadioButton)linear.findViewById(R.id.radioButtonBoy);
        RadioButton girl = (RadioButton)linear.findViewById(R.id.radioButtonGirl);
        if (boy.isChecked()) {
            SettingsUtil.getInstance().setBabySex("\uB0A8");
        } else if (girl.isChecked()) {
            SettingsUtil.getInstance().setBabySex("\uC5EC");
        } else {
            SettingsUtil.getInstance().setBabySex("\uBAA8\uB984");
        }
        SettingsUtil.getInstance().setBabyName(nickname.getText().toString());
        if (birthCalendar.getTimeInMillis() > 0L) {
            SettingsUtil.getInstance().setBirthdayMillis(birthCalendar.getTimeInMillis());
            SettingsUtil.getInstance().setBirthdayMillisSet(true);
        }
        if (plannedBirthCalendar.getTimeInMillis() > 0L) {
            SettingsUtil.getInstance().setDueDateMillis(plannedBirthCalendar.getTimeInMillis());
            SettingsUtil.getInstance().setDueDateMillisSet(true);
        }
        dialog.dismiss();
        if (onBabyInfoChanged != null) {
            onBabyInfoChanged.onChanged();
        }
    }
}
