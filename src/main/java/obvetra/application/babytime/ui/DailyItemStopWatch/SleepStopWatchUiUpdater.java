/*
 * Wraps one refresh of the sleep stopwatch panel as a Runnable, so a caller can work out the texts
 * and drawable ids first and then run all widget changes in one step, normally on the UI thread.
 * The widgets, context and stopwatch are read straight from the package-visible fields of the
 * SleepStopWatchView it holds.
 */
package obvetra.application.babytime.ui.DailyItemStopWatch;

import android.view.View;

import obvetra.application.babytime.BabyTimeUtils;

class SleepStopWatchUiUpdater implements Runnable {
    final SleepStopWatchView view;
    final boolean isCountToggled;
    final String spentTimeString, spentTimeMsgString;
    final int toggleControlBackgroundRes;
    final int sleepTypeControlBackgroundRes;

    public SleepStopWatchUiUpdater(SleepStopWatchView view,
                                   boolean isCountToggled,
                                   String spentTimeString,
                                   String spentTimeMsgString,
                                   int toggleControlBackgroundRes,
                                   int sleepTypeControlBackgroundRes){
        this.view = view;
        this.isCountToggled = isCountToggled;
        this.spentTimeString = spentTimeString;
        this.spentTimeMsgString = spentTimeMsgString;
        this.toggleControlBackgroundRes = toggleControlBackgroundRes;
        this.sleepTypeControlBackgroundRes = sleepTypeControlBackgroundRes;

    }
    @Override
    public void run(){
        // The start time is read from the view's stopwatch when the runnable executes, not when it
        // is built, so it reflects any restart in between.
        view.tvSleepStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(view.mContext, view.mStopWatchSleep.startTime));
        view.layoutTimeInStopWatchSL.setVisibility(View.VISIBLE);
        // The two spent-time texts are hidden only when the stopwatch status is 2 and the caller's
        // flag is set. The text is still written below, so it is correct as soon as it becomes
        // visible again.
        if (view.mStopWatchSleep.status == 2 &&
                isCountToggled) {
            view.tvTotalSpentTimeForSL.setVisibility(View.INVISIBLE);
            view.tvSpentTimeForSL.setVisibility(View.INVISIBLE);
        } else {
            view.tvTotalSpentTimeForSL.setVisibility(View.VISIBLE);
            view.tvSpentTimeForSL.setVisibility(View.VISIBLE);
        }

        // The same spent-time string goes to both the total and the current text views.
        view.tvTotalSpentTimeForSL.setText(spentTimeString);
        view.tvSpentTimeForSL.setText(spentTimeString);
        view.tvSpentTimeMsgForSL.setText(spentTimeMsgString);
        view.ivToggleControlBackgroundForSL.setImageResource(toggleControlBackgroundRes);
        view.ivSleepTypeControlForegroundForSL.setImageResource(sleepTypeControlBackgroundRes);
    }
}
