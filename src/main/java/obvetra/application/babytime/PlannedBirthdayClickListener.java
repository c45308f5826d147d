package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

class PlannedBirthdayClickListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    PlannedBirthdayClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Context dlgContext = Util.getSafeContextForDatePicker(this.activity);

        DatePickerDialog dlgDate = new DatePickerDialog(
                dlgContext,
                new PlannedBirthdayDateSetListener(this),
                this.activity.mPlannedBirthCalendarInit.get(Calendar.YEAR),
                this.activity.mPlannedBirthCalendarInit.get(Calendar.MONTH),
                this.activity.mPlannedBirthCalendarInit.get(Calendar.DAY_OF_MONTH)
        );

        dlgDate.show();
    }
}
