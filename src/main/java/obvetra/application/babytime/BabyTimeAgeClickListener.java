/*
 * On click, sends an analytics event, stores days since birth in intentGrowthInfo and opens that
 * activity. When birthdaySet is true but the birth timestamp preference is missing, it first shows
 * an age-format dialog whose OK button starts the activity. When no birthday is set, the activity
 * still opens, followed by a notice.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class BabyTimeAgeClickListener implements View.OnClickListener {
    final BabyTime babyTime;

    BabyTimeAgeClickListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onClick(View v) {
        Util.sendGAEvent(this.babyTime.getApplication(), "BabyTime", "LongClick Button", "Age");
        // The days extra is put on the shared intentGrowthInfo before any branch, so every path
        // below starts it with a current value.
        int days = (int) BabyTimeUtils.getDaysFromBirth(this.babyTime.getApplicationContext());
        this.babyTime.intentGrowthInfo.putExtra("days", days);
        boolean exist = this.babyTime.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE)
                .contains(this.babyTime.getString(R.string.pref_key_babybirth_timestamp));
        if (BabyTime.birthdaySet && !exist) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.babyTime);
            String[] names = this.babyTime.getResources().getStringArray(R.array.type_of_babyage_name);
            // With an empty or null name array there is nothing to choose, so the activity is
            // started directly.
            if (names != null && names.length > 0) {
                // Item 0 is preselected, so OK without touching the list stores index 0.
                alertBuilder.setTitle(this.babyTime.getString(R.string.DRT_BabyAgeSettingsTitle))
                        .setSingleChoiceItems(names, 0, new BabyTimeAgeClickFormatChoiceListener(this))
                        .setPositiveButton(R.string.ok, new BabyTimeAgeClickFormatConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new BabyTimeAgeClickFormatCancelListener(this)).show();
                return;
            }
            this.babyTime.startActivity(this.babyTime.intentGrowthInfo);
            return;
        }
        this.babyTime.startActivity(this.babyTime.intentGrowthInfo);
        if (!BabyTime.birthdaySet) {
            // Shown after starting the activity, with Toast.LENGTH_LONG (value 1) duration.
            Toast.makeText(this.babyTime.getApplicationContext(), this.babyTime.getString(R.string.BTMsg_BabyAgeSettingNotYet), 1).show();
        }
    }
}
