package obvetra.application.babytime;

import android.view.View;

class BackupActivityClosure9 implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityClosure9(final BackupActivity o) {
        activity = o;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "ExportRecordDB");
        activity.exportRecordDB();
    }
}
