/*
 * OK button: closes the dialog, stores the checked index as a string age-expression setting, then
 * calls updateAgeText so the shown age uses the new format.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class BabyTime$43$2 implements DialogInterface.OnClickListener {
    final BabyTime$43 this$1;

    BabyTime$43$2(BabyTime$43 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int idx = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        SettingsUtil.getInstance().setTypeOfAgeExpression(Integer.toString(idx));
        this.this$1.this$0.updateAgeText();
    }
}
