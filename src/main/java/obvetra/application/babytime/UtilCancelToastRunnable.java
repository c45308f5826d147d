package obvetra.application.babytime;

final class UtilCancelToastRunnable implements Runnable
{
    public final void run() {
        if (Util.toast != null) {
            Util.toast.cancel();
        }
    }
}
