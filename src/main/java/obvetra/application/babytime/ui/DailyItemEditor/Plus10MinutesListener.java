/*
 * Moves the start time forward by ten minutes on each tap, leaving the arithmetic and the update
 * to the view.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.view.View;

class Plus10MinutesListener implements View.OnClickListener {
    final StartTimeView startTimeView;

    Plus10MinutesListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(View v) {
        startTimeView.adjustStartTime(10);
    }
}
