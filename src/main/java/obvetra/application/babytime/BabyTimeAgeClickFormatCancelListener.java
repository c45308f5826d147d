/*
 * Cancel button of the age-format dialog opened by BabyTimeAgeClickListener; it only closes the dialog, so no
 * choice is saved.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeClickFormatCancelListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeClickListener this$1;

    BabyTimeAgeClickFormatCancelListener(BabyTimeAgeClickListener outer) {
        this.this$1 = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
