/*
 * Handles a successful stopwatch check by adding an event from params, fetching the stored record
 * by the millis addNewEvent returns, and registering it as a stopwatch. Cancelling does nothing.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddMotherMilkBottleEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime babyTime;

    BabyTimeAddMotherMilkBottleEventCallback(BabyTime babyTime) {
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
