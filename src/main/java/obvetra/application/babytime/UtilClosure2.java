package obvetra.application.babytime;

final class UtilClosure2 implements Runnable
{
    public final void run() {
        if (Util.toast != null) {
            Util.toast.cancel();
        }
    }
}
