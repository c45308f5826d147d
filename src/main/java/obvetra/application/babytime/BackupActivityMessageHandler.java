/*
 * Closes a progress dialog on every message and, if the backup activity still exists, has it show
 * its email dialog.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BackupActivityMessageHandler extends Handler {

    /**
     * A weak reference lets the activity be collected after it is destroyed while a message is
     * still pending.
     */
    private final WeakReference<BackupActivity> mActivity;
    private ProgressDialog mDialog;

    public BackupActivityMessageHandler(BackupActivity activity,
                                        ProgressDialog dialog) {
        mActivity = new WeakReference<BackupActivity>(activity);
        mDialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        BackupActivity activity = mActivity.get();
        // The message's contents are ignored.
        mDialog.dismiss();
        if (activity != null) {
            activity.showEmailDialog();
        }
    }
}
