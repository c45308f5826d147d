/*
 * When the stopwatch guide is dismissed, passes true to the activity's header and toolbar auto
 * show-or-hide handlers.
 */
package obvetra.application.babytime;

class BabyTimeStopWatchGuideDismissListener implements StopWatchManager.OnGuideListener {
    final BabyTime this$0;

    BabyTimeStopWatchGuideDismissListener(BabyTime babyTime) {
        this.this$0 = babyTime;
    }

    public void onDismiss() {
        this.this$0.onHeaderLayoutAutoShowOrHide(true);
        this.this$0.onToolBarAutoShowOrHide(true);
    }
}
