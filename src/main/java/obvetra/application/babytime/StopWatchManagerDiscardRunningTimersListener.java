package obvetra.application.babytime;

import android.content.DialogInterface;

class StopWatchManagerDiscardRunningTimersListener implements DialogInterface.OnClickListener {
    final StopWatchManager stopWatchManager;
    final StopWatchManager.CheckResultCallback checkResultCallback;
    final String type;

    StopWatchManagerDiscardRunningTimersListener(StopWatchManager stopWatchManager, StopWatchManager.CheckResultCallback checkResultCallback, String type) {
        this.stopWatchManager = stopWatchManager;
        this.checkResultCallback = checkResultCallback;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.checkResultCallback.onSuccess(this.type);
        if (!"모유".equals(this.type) && this.stopWatchManager.mMotherMilkStopWatchView.getStopWatchMotherMilk().isPlaying()) {
            this.stopWatchManager.mMotherMilkStopWatchView.getStopWatchMotherMilk().reset();
        }
        if (!"유축".equals(this.type) && this.stopWatchManager.mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle().isPlaying()) {
            this.stopWatchManager.mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle().reset();
        }
        if (!"분유".equals(this.type) && this.stopWatchManager.mDryMilkStopWatchView.getStopWatchDryMilk().isPlaying()) {
            this.stopWatchManager.mDryMilkStopWatchView.getStopWatchDryMilk().reset();
        }
    }
}
