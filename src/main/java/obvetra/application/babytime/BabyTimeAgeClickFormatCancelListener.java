/*
 * Cancel button of the age-format dialog opened by BabyTimeAgeClickListener; it only closes the dialog, so no
 * choice is saved.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeClickFormatCancelListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeClickListener babyTimeAgeClickListener;

    BabyTimeAgeClickFormatCancelListener(BabyTimeAgeClickListener outer) {
        this.babyTimeAgeClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
