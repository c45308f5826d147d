/*
 * Closes the dialog when its button is pressed and does nothing else, so the birthday, its saved
 * settings and the activity's fields stay as they were.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class BirthdayCancelListener implements DialogInterface.OnClickListener {
    final BirthdayLongClickListener listener;

    BirthdayCancelListener(final BirthdayLongClickListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
