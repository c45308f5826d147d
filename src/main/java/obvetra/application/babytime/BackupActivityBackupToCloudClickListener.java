package obvetra.application.babytime;

import android.view.View;

class BackupActivityBackupToCloudClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityBackupToCloudClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "BackupRecordDBToCloud");
        final String account = activity.mLocalPref.getString(
                "account_for_cloud", null);
        if (account == null) {
            Util.showToast(activity, activity.getString(R.string.cloud_none_account));
        } else {
            activity.backupRecordDBToCloud();
        }
    }
}
