package obvetra.application.babytime;

class StopWatchManagerClosure4 implements StopWatchManager.OnStopWatchUpdaterListener {
    final StopWatchManager stopWatchManager;

    StopWatchManagerClosure4(StopWatchManager stopWatchManager) {
        this.stopWatchManager = stopWatchManager;
    }

    public void onStartStopWatchUpdater() {
        this.stopWatchManager.startStopWatchUpdater();
    }

    public void onStopStopWatchUpdater() {
        this.stopWatchManager.stopStopWatchUpdater();
    }
}
