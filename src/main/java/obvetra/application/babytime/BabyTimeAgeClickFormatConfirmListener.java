/*
 * OK button of that dialog: saves the checked list index as a string age-expression setting, shows
 * a toast, then starts intentGrowthInfo, which BabyTimeAgeClickListener has already filled with the days extra.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BabyTimeAgeClickFormatConfirmListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeClickListener babyTimeAgeClickListener;

    BabyTimeAgeClickFormatConfirmListener(BabyTimeAgeClickListener outer) {
        this.babyTimeAgeClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        int idx = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        SettingsUtil.getInstance().setTypeOfAgeExpression(Integer.toString(idx));
        Util.showToast(this.babyTimeAgeClickListener.babyTime, this.babyTimeAgeClickListener.babyTime.getString(R.string.BTMsg_BabyAgeAppearOnNextTime));
        this.babyTimeAgeClickListener.babyTime.startActivity(this.babyTimeAgeClickListener.babyTime.intentGrowthInfo);
    }
}
