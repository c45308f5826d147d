package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {
    final BabyInfoActivity activity;

    BirthdayClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Context dlgContext = Util.getSafeContextForDatePicker(BirthdayClickListener.this.activity);
        DatePickerDialog dlgDate = new DatePickerDialog(
                dlgContext,
                new BirthdayDateSetListener(this),
                BirthdayClickListener.this.activity.mBirthCalendarInit.get(Calendar.YEAR),
                BirthdayClickListener.this.activity.mBirthCalendarInit.get(Calendar.MONTH),
                BirthdayClickListener.this.activity.mBirthCalendarInit.get(Calendar.DAY_OF_MONTH)
        );
        dlgDate.show();
    }
}
