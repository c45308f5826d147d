package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeRecordCommandsCancelListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;

  BabyTimeRecordCommandsCancelListener(BabyTime activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
