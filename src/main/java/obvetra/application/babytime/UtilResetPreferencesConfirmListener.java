package obvetra.application.babytime;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

final class UtilResetPreferencesConfirmListener implements DialogInterface.OnClickListener
{
    final EditText editTextResetPref;
    final Activity activity;
    final boolean finishOnSuccess;

    UtilResetPreferencesConfirmListener(EditText editText, Activity hostActivity, boolean finishOnReset) {
        editTextResetPref = editText;
        activity = hostActivity;
        finishOnSuccess = finishOnReset;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String input = editTextResetPref.getText().toString();
        if (activity.getString(R.string.ducky).equals(input)) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
            activity.getSharedPreferences("prefs", 0).edit().clear().commit();
            activity.getSharedPreferences("babytime_pref", 0).edit().clear().commit();
            activity.getSharedPreferences("babytime_pref_local", 0).edit().clear().commit();
            activity.getSharedPreferences("pref", 0).edit().clear().commit();
            activity.getSharedPreferences("babytime_growth_pref", 0).edit().clear().commit();
            activity.getSharedPreferences("bt_growth_shared_pref", 0).edit().clear().commit();
            activity.getSharedPreferences("backupPref", 0).edit().clear().commit();
            Toast.makeText(activity, String.format(activity.getString(R.string.pref_reset_success)), 1).show();
            if (finishOnSuccess) {
                activity.finish();
            }
        } else {
            Toast.makeText(activity, String.format(activity.getString(R.string.pref_reset_caution), activity.getString(R.string.ducky)), 1).show();
        }
    }
}
