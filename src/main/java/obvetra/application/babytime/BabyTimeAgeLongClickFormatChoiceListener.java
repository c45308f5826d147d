/*
 * Empty item listener; the choice in the list is read only by the OK button.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeLongClickFormatChoiceListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeLongClickListener this$1;

    BabyTimeAgeLongClickFormatChoiceListener(BabyTimeAgeLongClickListener outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
