package obvetra.application.babytime;

import android.view.View;

class BackupActivityRestoreFromCloudManuallyClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityRestoreFromCloudManuallyClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "RestoreRecordDBFromCloudManually");
        final String account = activity.mLocalPref.getString(
                "account_for_cloud", null);
        if (account == null) {
            Util.showToast(activity, activity.getString(R.string.cloud_none_account));
        } else {
            activity.restoreRecordDBFromCloudManually();
        }
    }
}
