package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeClosure33
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeClosure33(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
