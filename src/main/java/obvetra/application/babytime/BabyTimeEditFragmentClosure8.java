package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeEditFragmentClosure8
    implements DialogInterface.OnClickListener
{

    final BabyTimeEditFragment fragment;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    BabyTimeEditFragmentClosure8(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
