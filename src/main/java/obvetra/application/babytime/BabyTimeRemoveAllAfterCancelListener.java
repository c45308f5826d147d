package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeRemoveAllAfterCancelListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeRemoveAllAfterCancelListener(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
