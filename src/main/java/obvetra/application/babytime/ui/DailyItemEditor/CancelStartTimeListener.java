/*
 * Closes the start-time dialog when its negative button is pressed, without applying anything, so
 * the record's time stays as it was.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.DialogInterface;

class CancelStartTimeListener implements DialogInterface.OnClickListener {
    final StartTimeView startTimeView;

    CancelStartTimeListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
