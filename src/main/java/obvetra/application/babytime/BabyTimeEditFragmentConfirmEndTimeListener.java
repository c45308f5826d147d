package obvetra.application.babytime;

import android.content.DialogInterface;
import android.util.Log;

class BabyTimeEditFragmentConfirmEndTimeListener
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;
    final DateTimePicker picker;
    final String type;

    public void onClick(DialogInterface dialog, int which)
    {
        picker.clearFocus();
        long timeInMillis = picker.getTimeInMillis();
        if (timeInMillis > System.currentTimeMillis())
        {
            Log.w("BabyTimeEditFragment", "Future time is not available!");
            Util.showToast(fragment.getActivity(), fragment.getString(R.string.time_is_adjusted_to_now));
            timeInMillis = System.currentTimeMillis();
        }
        fragment.mDailyRecordItem.setEndMillis(timeInMillis);
        BabyTimeEditFragment.mLastChangedTimeType = 3;
        if (picker.getSyncSpentTime())
        {
            // Breast milk and stored pumped milk use the mother-milk view, the other record types the plain spent-time view
            if ("\uBAA8\uC720".equals(type) || "\uC720\uCD95\uC800\uC7A5".equals(type))
                fragment.mMotherMilkSpentTimeView.calculateSpentTime(timeInMillis);
            else
            if ("\uC720\uCD95".equals(type))
                fragment.mSpentTimeView.calculateSpentTime(timeInMillis);
            else
            if ("\uBD84\uC720".equals(type))
                fragment.mSpentTimeView.calculateSpentTime(timeInMillis);
            else
            if ("\uBAA9\uC695".equals(type))
                fragment.mSpentTimeView.calculateSpentTime(timeInMillis);
            else
            if ("\uAE30\uD0C0".equals(type))
                fragment.mSpentTimeView.calculateSpentTime(timeInMillis);
            else
            if ("\uC218\uBA74".equals(type))
                fragment.mSpentTimeView.calculateSpentTime(timeInMillis);
        }
        dialog.dismiss();
    }

    BabyTimeEditFragmentConfirmEndTimeListener(BabyTimeEditFragment fragment, DateTimePicker picker, String type)
    {
        this.fragment = fragment;
        this.picker = picker;
        this.type = type;
    }
}
