/*
 * Runs val$go and only then sends empty message 0 to the activity's mHandler; if val$go throws, no
 * message is sent.
 */
package obvetra.application.babytime;

class BackupActivityAsyncJobRunner implements Runnable {
    final BackupActivity this$0;
    final Runnable val$go;

    BackupActivityAsyncJobRunner(BackupActivity activity, Runnable go) {
        this.this$0 = activity;
        this.val$go = go;
    }

    public void run() {
        this.val$go.run();
        this$0.mHandler.sendEmptyMessage(0);
    }

}
