package obvetra.application.babytime;

import android.view.View;

class BackupActivityExportDbClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityExportDbClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "ExportRecordDB");
        activity.exportRecordDB();
    }
}
