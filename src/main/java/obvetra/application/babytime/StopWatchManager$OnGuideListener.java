package obvetra.application.babytime;

public interface StopWatchManager$OnGuideListener {
    void onDismiss();
}
