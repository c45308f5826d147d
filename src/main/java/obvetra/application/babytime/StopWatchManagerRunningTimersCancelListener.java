package obvetra.application.babytime;

import android.content.DialogInterface;

class StopWatchManagerRunningTimersCancelListener implements DialogInterface.OnClickListener {
    final StopWatchManager stopWatchManager;
    final StopWatchManager.CheckResultCallback checkResultCallback;

    StopWatchManagerRunningTimersCancelListener(StopWatchManager stopWatchManager, StopWatchManager.CheckResultCallback checkResultCallback) {
        this.stopWatchManager = stopWatchManager;
        this.checkResultCallback = checkResultCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        Util.showToast(this.stopWatchManager.activity, this.stopWatchManager.mContext.getString(R.string.notice_db_data_changed));
        this.checkResultCallback.onCancel();
    }
}
