/*
 * Cancel button of the age-format dialog opened by BabyTime$42; it only closes the dialog, so no
 * choice is saved.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTime$42$1 implements DialogInterface.OnClickListener {
    final BabyTime$42 this$1;

    BabyTime$42$1(BabyTime$42 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
