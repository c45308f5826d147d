package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeClosure24
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeClosure24(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
