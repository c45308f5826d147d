package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class BabyTimeResetConfirmListener
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;
  final EditText editText;

  BabyTimeResetConfirmListener(BabyTime activity, EditText editText)
  {
    this.activity = activity;
    this.editText = editText;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    String str = this.editText.getText().toString();
    if (this.activity.getString(R.string.magic_word_to_confirm_reset).equals(str))
    {
      Util.sendGAEvent(this.activity.getApplication(), "BabyTime", "Click Menu", "Reset Confirm");
      this.activity.createDB(true);
      this.activity.updateList();
      return;
    }
    Toast.makeText(this.activity.getApplicationContext(), String.format(this.activity.getString(R.string.reset_failed_type_magic_word_correctly), this.activity.getString(R.string.magic_word_to_confirm_reset)), 1).show();
  }
}
