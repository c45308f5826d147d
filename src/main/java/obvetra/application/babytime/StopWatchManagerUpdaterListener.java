package obvetra.application.babytime;

class StopWatchManagerUpdaterListener implements StopWatchManager.OnStopWatchUpdaterListener {
    final StopWatchManager stopWatchManager;

    StopWatchManagerUpdaterListener(StopWatchManager stopWatchManager) {
        this.stopWatchManager = stopWatchManager;
    }

    public void onStartStopWatchUpdater() {
        this.stopWatchManager.startStopWatchUpdater();
    }

    public void onStopStopWatchUpdater() {
        this.stopWatchManager.stopStopWatchUpdater();
    }
}
