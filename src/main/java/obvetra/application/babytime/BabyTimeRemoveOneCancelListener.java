package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeRemoveOneCancelListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeRemoveOneCancelListener(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
