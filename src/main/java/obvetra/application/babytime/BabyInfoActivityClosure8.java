package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

class BabyInfoActivityClosure8 implements View.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoActivityClosure8(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Context dlgContext = Util.getSafeContextForDatePicker(BabyInfoActivityClosure8.this.activity);
        DatePickerDialog dlgDate = new DatePickerDialog(
                dlgContext,
                new BirthdayDateSetListener(this),
                BabyInfoActivityClosure8.this.activity.mBirthCalendarInit.get(Calendar.YEAR),
                BabyInfoActivityClosure8.this.activity.mBirthCalendarInit.get(Calendar.MONTH),
                BabyInfoActivityClosure8.this.activity.mBirthCalendarInit.get(Calendar.DAY_OF_MONTH)
        );
        dlgDate.show();
    }
}
