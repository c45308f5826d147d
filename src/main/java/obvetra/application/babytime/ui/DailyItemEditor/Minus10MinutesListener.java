/*
 * Moves the start time back by ten minutes on each tap, leaving the arithmetic and the update to
 * the view.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.view.View;

class Minus10MinutesListener implements View.OnClickListener {
    final StartTimeView startTimeView;

    Minus10MinutesListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(View v) {
        startTimeView.adjustStartTime(-10);
    }
}
