/*
 * Cancel button of the age-format dialog opened by BabyTimeAgeLongClickListener; it closes the dialog and leaves
 * the setting unchanged.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeLongClickFormatCancelListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeLongClickListener babyTimeAgeLongClickListener;

    BabyTimeAgeLongClickFormatCancelListener(BabyTimeAgeLongClickListener outer) {
        this.babyTimeAgeLongClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
