/*
 * When the stopwatch check succeeds, saves a new event from the returned params with an empty
 * second argument, reads it back by the returned millis and hands that record to
 * mStopWatchManager. Cancelling does nothing.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddMotherMilkEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime this$0;

    BabyTimeAddMotherMilkEventCallback(BabyTime babyTime) {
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
