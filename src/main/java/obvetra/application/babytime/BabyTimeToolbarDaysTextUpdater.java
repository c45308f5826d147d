package obvetra.application.babytime;

import android.widget.Button;

class BabyTimeToolbarDaysTextUpdater
  implements Runnable
{
  final BabyTime activity;
  final String finalDaysText;

  BabyTimeToolbarDaysTextUpdater(BabyTime activity, String finalDaysText)
  {
    this.activity = activity;
    this.finalDaysText = finalDaysText;
  }
  
  public void run()
  {
    Button daysButton = (Button)this.activity.mToolbar.findViewById(R.id.btDaysInToolbar);
    daysButton.setText(this.finalDaysText);
  }
}
