package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeEditFragmentCancelStartTimeListener
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    BabyTimeEditFragmentCancelStartTimeListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
