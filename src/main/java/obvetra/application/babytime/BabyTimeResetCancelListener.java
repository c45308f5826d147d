package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeResetCancelListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeResetCancelListener(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
