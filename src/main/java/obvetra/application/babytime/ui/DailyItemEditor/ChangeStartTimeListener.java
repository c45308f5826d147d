/*
 * Opens the picker dialog when the start-time label is tapped, seeding it with the record's
 * current start time read from the same view.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.view.View;

class ChangeStartTimeListener implements View.OnClickListener {
    final StartTimeView startTimeView;

    ChangeStartTimeListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(View v) {
        startTimeView.showStartTimeInputDialog(startTimeView.getStartTime());
    }
}
