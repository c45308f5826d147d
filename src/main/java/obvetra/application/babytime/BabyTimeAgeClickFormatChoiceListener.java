/*
 * Item listener for the dialog's single-choice list. It is empty because the choice is read only
 * when OK is pressed.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeAgeClickFormatChoiceListener implements DialogInterface.OnClickListener {
    final BabyTimeAgeClickListener babyTimeAgeClickListener;

    BabyTimeAgeClickFormatChoiceListener(BabyTimeAgeClickListener outer) {
        this.babyTimeAgeClickListener = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
