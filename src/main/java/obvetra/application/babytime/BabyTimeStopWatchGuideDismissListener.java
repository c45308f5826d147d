/*
 * When the stopwatch guide is dismissed, passes true to the activity's header and toolbar auto
 * show-or-hide handlers.
 */
package obvetra.application.babytime;

class BabyTimeStopWatchGuideDismissListener implements StopWatchManager.OnGuideListener {
    final BabyTime babyTime;

    BabyTimeStopWatchGuideDismissListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onDismiss() {
        this.babyTime.onHeaderLayoutAutoShowOrHide(true);
        this.babyTime.onToolBarAutoShowOrHide(true);
    }
}
