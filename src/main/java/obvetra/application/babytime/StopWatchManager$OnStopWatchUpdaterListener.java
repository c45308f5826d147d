package obvetra.application.babytime;

public interface StopWatchManager$OnStopWatchUpdaterListener {
    void onStartStopWatchUpdater();

    void onStopStopWatchUpdater();
}
