package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeClosure36
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeClosure36(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
