/*
 * Moves the start time forward by sixty minutes on each tap, leaving the arithmetic and the update
 * to the view.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.view.View;

class Plus60MinutesListener implements View.OnClickListener {
    final StartTimeView startTimeView;

    Plus60MinutesListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(View v) {
        startTimeView.adjustStartTime(60);
    }
}
