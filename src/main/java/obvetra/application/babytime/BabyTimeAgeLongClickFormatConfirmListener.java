/*
 * OK button: closes the dialog, stores the checked index as a string age-expression setting, then
 * calls updateAgeText so the shown age uses the new format.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BabyTimeAgeLongClickFormatConfirmListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeLongClickListener babyTimeAgeLongClickListener;

    BabyTimeAgeLongClickFormatConfirmListener(BabyTimeAgeLongClickListener outer) {
        this.babyTimeAgeLongClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int idx = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        SettingsUtil.getInstance().setTypeOfAgeExpression(Integer.toString(idx));
        this.babyTimeAgeLongClickListener.babyTime.updateAgeText();
    }
}
