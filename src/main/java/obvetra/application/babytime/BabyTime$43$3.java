/*
 * Empty item listener; the choice in the list is read only by the OK button.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTime$43$3 implements DialogInterface.OnClickListener {
    final BabyTime$43 this$1;

    BabyTime$43$3(BabyTime$43 outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
