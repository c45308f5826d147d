/*
 * Cancel button of the age-format dialog opened by BabyTime$43; it closes the dialog and leaves
 * the setting unchanged.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTime$43$1 implements DialogInterface.OnClickListener {
    final BabyTime$43 this$1;

    BabyTime$43$1(BabyTime$43 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
