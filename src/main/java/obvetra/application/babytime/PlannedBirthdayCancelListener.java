/*
 * Closes the dialog opened from a long click on the planned birthday, leaving the due date and all
 * activity state unchanged.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class PlannedBirthdayCancelListener implements DialogInterface.OnClickListener {
    final PlannedBirthdayLongClickListener listener;

    PlannedBirthdayCancelListener(final PlannedBirthdayLongClickListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
