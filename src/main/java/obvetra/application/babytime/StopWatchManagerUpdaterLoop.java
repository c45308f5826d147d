package obvetra.application.babytime;

import android.util.Log;

class StopWatchManagerUpdaterLoop implements Runnable {
    final StopWatchManager stopWatchManager;

    StopWatchManagerUpdaterLoop(StopWatchManager stopWatchManager) {
        this.stopWatchManager = stopWatchManager;
    }

    public void run() {
        if (this.stopWatchManager.mListHeaderView == null) {
            Log.e("StopWatchManager", "mListHeaderView is null!");
            return;
        }
        String txtId = "T" + (System.currentTimeMillis() % 1000);
        Thread.currentThread().setName(txtId);
        // Debug messages are built but not logged
        long prevTimeForPerSec = System.currentTimeMillis();
        long counter = 0;
        while (!this.stopWatchManager.doFinishStopWatchUpdater) {
            long currMillis = System.currentTimeMillis();
            if (currMillis - prevTimeForPerSec > 700) {
                counter++;
                prevTimeForPerSec = currMillis;
            }
            boolean isEven = counter % 2 == 0;
            this.stopWatchManager.mMotherMilkStopWatchView.updateUi(this.stopWatchManager.activity, currMillis, isEven);
            this.stopWatchManager.mMotherMilkBottleStopWatchView.updateUi(this.stopWatchManager.activity, currMillis, isEven);
            this.stopWatchManager.mPumpStopWatchView.updateUi(this.stopWatchManager.activity, currMillis, isEven);
            this.stopWatchManager.mDryMilkStopWatchView.updateUi(this.stopWatchManager.activity, currMillis, isEven);
            this.stopWatchManager.mSleepStopWatchView.updateUi(this.stopWatchManager.activity, currMillis, isEven);
            long sleepMillis = 1000 - (System.currentTimeMillis() - currMillis);
            if (sleepMillis < 0) {
                sleepMillis = 1000;
            }
            if (sleepMillis > 1000) {
                sleepMillis = 1000;
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                Log.w("StopWatchManager", "sleep interrupted!");
            }
        }
    }
}
