package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class BabyTimeClosure23
  implements DialogInterface.OnClickListener
{
  final BabyTime activity;
  final EditText editText;

  BabyTimeClosure23(BabyTime activity, EditText editText)
  {
    this.activity = activity;
    this.editText = editText;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    String str = this.editText.getText().toString();
    if (this.activity.getString(2131165782).equals(str))
    {
      Util.sendGAEvent(this.activity.getApplication(), "BabyTime", "Click Menu", "Reset Confirm");
      this.activity.createDB(true);
      this.activity.updateList();
      return;
    }
    Toast.makeText(this.activity.getApplicationContext(), String.format(this.activity.getString(2131166153), new Object[] { this.activity.getString(2131165782) }), 1).show();
  }
}
