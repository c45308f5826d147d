package obvetra.application.babytime;

import android.content.DialogInterface;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeRecordCommandsItemClickListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;
  final CharSequence[] cmd;
  final String cmdRemoveOne;
  final long rowId;
  final String cmdRemoveAllAfter;
  final String cmdDetail;

  BabyTimeRecordCommandsItemClickListener(BabyTime activity, CharSequence[] cmd, String cmdRemoveOne, long rowId, String cmdRemoveAllAfter, String cmdDetail)
  {
    this.activity = activity;
    this.cmd = cmd;
    this.cmdRemoveOne = cmdRemoveOne;
    this.rowId = rowId;
    this.cmdRemoveAllAfter = cmdRemoveAllAfter;
    this.cmdDetail = cmdDetail;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    if (this.cmd[which].toString().equals(this.cmdRemoveOne)) {
      this.activity.checkRemoveOne(this.rowId);
    } else if (this.cmd[which].toString().equals(this.cmdRemoveAllAfter)) {
      this.activity.checkRemoveAllAfter(this.rowId);
    } else if (this.cmd[which].toString().equals(this.cmdDetail))
    {
      DailyRecordItem item = this.activity.prepareEventDataForDetailEdit(this.rowId);
      this.activity.gotoDetailPage(item);
    }
  }
}
