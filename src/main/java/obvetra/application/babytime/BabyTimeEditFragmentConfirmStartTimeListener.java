package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeEditFragmentConfirmStartTimeListener
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;
    final DateTimePicker picker;

    public void onClick(DialogInterface dialog, int which)
    {
        picker.clearFocus();
        long timeInMillis = picker.getTimeInMillis();
        fragment.mDailyRecordItem.setMillis(timeInMillis);
        fragment.mStartTimeView.setStartTime(timeInMillis);
        dialog.dismiss();
    }

    BabyTimeEditFragmentConfirmStartTimeListener(BabyTimeEditFragment fragment, DateTimePicker picker)
    {
        this.fragment = fragment;
        this.picker = picker;
    }
}
