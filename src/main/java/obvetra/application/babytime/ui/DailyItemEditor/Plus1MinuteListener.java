/*
 * Moves the start time forward by one minute on each tap, leaving the arithmetic and the update to
 * the view.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.view.View;

class Plus1MinuteListener implements View.OnClickListener {
    final StartTimeView startTimeView;

    Plus1MinuteListener(StartTimeView startTimeView) {
        this.startTimeView = startTimeView;
    }

    @Override
    public void onClick(View v) {
        startTimeView.adjustStartTime(1);
    }
}
