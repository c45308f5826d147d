/*
 * On long click, shows a single-choice dialog of age formats with the current format preselected,
 * provided a birthday or a due date is set; otherwise shows a not-set notice.
 */
package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;
import android.view.View;

class BabyTimeAgeLongClickListener implements View.OnLongClickListener {
    final BabyTime babyTime;

    BabyTimeAgeLongClickListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public boolean onLongClick(View v) {
        // Reports the long click as consumed in every case except an empty name array, when
        // nothing is shown.
        boolean isShown = true;
        boolean isDueDateSet = SettingsUtil.getInstance().getDueDateMillisSet();
        if (BabyTime.birthdaySet || isDueDateSet) {
            // The stored index becomes the preselected item, so pressing OK without a change
            // writes the same value back.
            int idx = SettingsUtil.getInstance().getTypeOfAgeExpressionInt();
            String[] names = this.babyTime.getResources().getStringArray(R.array.type_of_babyage_name);
            if (names == null || names.length <= 0) {
                isShown = false;
            } else {
                new AlertDialog.Builder(this.babyTime).setTitle(this.babyTime.getString(R.string.DRT_BabyAgeSettingsTitle))
                        .setSingleChoiceItems(names, idx, new BabyTimeAgeLongClickFormatChoiceListener(this))
                        .setPositiveButton(R.string.ok, new BabyTimeAgeLongClickFormatConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new BabyTimeAgeLongClickFormatCancelListener(this)).show();
            }
        } else {
            Util.showToast(this.babyTime, this.babyTime.getString(R.string.BTMsg_BabyAgeSettingNotYet));
        }
        return isShown;
    }
}
