/*
 * When the stopwatch check succeeds, saves a new event from the returned params with an empty
 * second argument, reads it back by the returned millis and hands that record to
 * mStopWatchManager. Cancelling does nothing.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddMotherMilkEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime babyTime;

    BabyTimeAddMotherMilkEventCallback(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onCancel() {
    }

    public void onSuccess(String params) {
        long millis = this.babyTime.addNewEvent(params, "");
        DailyRecordItem dailyRecordItem = this.babyTime.getEventData(millis);
        this.babyTime.mStopWatchManager.addStopWatch(dailyRecordItem);
    }
}
