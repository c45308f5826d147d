/*
 * Applies the time chosen in the dialog's picker as the new start time, then dismisses the dialog.
 * Going through setStartTime also updates the record, the label and any change listener.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.DialogInterface;

import obvetra.application.babytime.DateTimePicker;

class ConfirmStartTimeListener implements DialogInterface.OnClickListener {
    final StartTimeView startTimeView;
    final DateTimePicker picker;

    ConfirmStartTimeListener(StartTimeView startTimeView, DateTimePicker picker) {
        this.startTimeView = startTimeView;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Focus leaves the picker before its value is read.
        picker.clearFocus();
        long t = picker.getTimeInMillis();
        startTimeView.setStartTime(t);
        dialog.dismiss();
    }
}
