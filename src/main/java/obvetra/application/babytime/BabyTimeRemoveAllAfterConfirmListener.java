package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeRemoveAllAfterConfirmListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;
  final EditText editText;
  final long rowId;

  BabyTimeRemoveAllAfterConfirmListener(BabyTime activity, EditText editText, long rowId)
  {
    this.activity = activity;
    this.editText = editText;
    this.rowId = rowId;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    String str = this.editText.getText().toString();
    if (this.activity.getString(R.string.magic_word_to_confirm_remove).equals(str))
    {
      Util.sendGAEvent(this.activity.getApplication(), "BabyTime", "Click Menu", "RemoveAllAfter Confirm");
      dialog.dismiss();
      long startMillis = 0L;
      DailyRecordItem item = this.activity.getEventData(this.rowId);
      if (item != null) {
        startMillis = item.getMillis();
      }
      int deletedCount = this.activity.deleteOldEvent(this.rowId);
      if (deletedCount > 0)
      {
        this.activity.mStopWatchManager.clearStopWatchByStartMillis(startMillis);
        Toast.makeText(this.activity.getApplicationContext(), String.format(this.activity.getString(R.string.n_items_removed), Integer.valueOf(deletedCount)), 0).show();
      }
      else
      {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error_while_removing), 0).show();
      }
      this.activity.updateList();
      return;
    }
    Toast.makeText(this.activity.getApplicationContext(), String.format(this.activity.getString(R.string.remove_failed_type_magic_word_correctly), this.activity.getString(R.string.magic_word_to_confirm_remove)), 1).show();
  }
}
