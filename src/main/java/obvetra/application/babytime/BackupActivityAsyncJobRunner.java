/*
 * Runs go and only then sends empty message 0 to the activity's mHandler; if go throws, no
 * message is sent.
 */
package obvetra.application.babytime;

class BackupActivityAsyncJobRunner implements Runnable {
    final BackupActivity backupActivity;
    final Runnable go;

    BackupActivityAsyncJobRunner(BackupActivity activity, Runnable go) {
        this.backupActivity = activity;
        this.go = go;
    }

    public void run() {
        this.go.run();
        backupActivity.mHandler.sendEmptyMessage(0);
    }

}
