package obvetra.application.babytime;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

class BackupActivityRestoreFromCloudClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityRestoreFromCloudClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        final String account = activity.mLocalPref.getString(
                "account_for_cloud", null);
        if (account == null) {
            Util.showToast(activity, activity.getString(R.string.cloud_none_account));
        } else {
            final AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.popup_confirm_restore_msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                                    "Click Button", "ResotreRecordDBFromCloud");
                            activity.restoreRecordDBFromCloud();
                        }
                    })
                    .setNegativeButton(R.string.cancel_btn_caption, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
            b.show();
        }
    }
}
