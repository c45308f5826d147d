package obvetra.application.babytime;

import android.content.SharedPreferences;
import android.view.View;

class BabyTimeEditActivityCloseTipClickListener implements View.OnClickListener {
    final BabyTimeEditActivity activity;

    BabyTimeEditActivityCloseTipClickListener(BabyTimeEditActivity babytimeeditactivity) {
        super();
        activity = babytimeeditactivity;
    }

    public void onClick(View view) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("babytime_pref", 0);
        sharedpreferences.edit().putBoolean("hide_tip_msg_in_edit_activity", true).apply();
        activity.findViewById(R.id.layoutTipMessage).setVisibility(8);
    }
}
