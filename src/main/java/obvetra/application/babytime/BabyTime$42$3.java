/*
 * Item listener for the dialog's single-choice list. It is empty because the choice is read only
 * when OK is pressed.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTime$42$3 implements DialogInterface.OnClickListener {
    final BabyTime$42 this$1;

    BabyTime$42$3(BabyTime$42 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
