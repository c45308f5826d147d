package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeClosure35
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeClosure35(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
