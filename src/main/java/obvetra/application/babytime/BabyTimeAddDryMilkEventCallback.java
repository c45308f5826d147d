/*
 * On success, creates an event from params with an empty second argument, looks it up again by its
 * returned millis and passes the record to mStopWatchManager.addStopWatch. onCancel is empty.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddDryMilkEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime babyTime;

    BabyTimeAddDryMilkEventCallback(BabyTime babyTime) {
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
