/*
 * Empty item listener; the choice in the list is read only by the OK button.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeLongClickFormatChoiceListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeLongClickListener babyTimeAgeLongClickListener;

    BabyTimeAgeLongClickFormatChoiceListener(BabyTimeAgeLongClickListener outer) {
        this.babyTimeAgeLongClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
