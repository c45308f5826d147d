/*
 * On success, creates an event from params with an empty second argument, looks it up again by its
 * returned millis and passes the record to mStopWatchManager.addStopWatch. onCancel is empty.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeAddDryMilkEventCallback implements StopWatchManager.CheckResultCallback {
    final BabyTime this$0;

    BabyTimeAddDryMilkEventCallback(BabyTime babyTime) {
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
