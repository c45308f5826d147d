/*
 * Handles a successful stopwatch check by adding an event from params, fetching the stored record
 * by the millis addNewEvent returns, and registering it as a stopwatch. Cancelling does nothing.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddMotherMilkBottleEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime this$0;

    BabyTimeAddMotherMilkBottleEventCallback(BabyTime babyTime) {
        this.this$0 = babyTime;
    }

    public void onCancel() {
    }

    public void onSuccess(String params) {
        long millis = this.this$0.addNewEvent(params, "");
        DailyRecordItem dailyRecordItem = this.this$0.getEventData(millis);
        this.this$0.mStopWatchManager.addStopWatch(dailyRecordItem);
    }
}
