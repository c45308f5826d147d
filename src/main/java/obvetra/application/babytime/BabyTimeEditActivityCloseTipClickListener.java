package obvetra.application.babytime;

import android.content.SharedPreferences;
import android.view.View;

class BabyTimeEditActivityCloseTipClickListener implements View.OnClickListener {
    final BabyTimeEditActivity activity;

    BabyTimeEditActivityCloseTipClickListener(BabyTimeEditActivity editActivity) {
        super();
        activity = editActivity;
    }

    public void onClick(View view) {
        SharedPreferences prefs = activity.getSharedPreferences("babytime_pref", 0);
        prefs.edit().putBoolean("hide_tip_msg_in_edit_activity", true).apply();
        activity.findViewById(R.id.layoutTipMessage).setVisibility(8);
    }
}
