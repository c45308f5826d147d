package obvetra.application.babytime;

public interface StopWatchManager$CheckResultCallback {
    void onCancel();

    void onSuccess(String type);
}
