package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeEditFragmentCancelEndTimeListener
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    BabyTimeEditFragmentCancelEndTimeListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
