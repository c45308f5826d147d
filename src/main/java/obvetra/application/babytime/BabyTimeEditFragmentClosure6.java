package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeEditFragmentClosure6
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    BabyTimeEditFragmentClosure6(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
