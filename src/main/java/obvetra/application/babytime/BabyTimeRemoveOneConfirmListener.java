package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.Toast;

class BabyTimeRemoveOneConfirmListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;
  final long rowId;

  BabyTimeRemoveOneConfirmListener(BabyTime activity, long rowId)
  {
    this.activity = activity;
    this.rowId = rowId;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (this.activity.deleteEvent(this.rowId))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.removed), 0).show();
      this.activity.mStopWatchManager.clearStopWatchByRowId(this.rowId, true);
    }
    else
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error_while_removing), 0).show();
    }
    this.activity.updateList();
  }
}
