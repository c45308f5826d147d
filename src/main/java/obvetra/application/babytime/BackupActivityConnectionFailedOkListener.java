package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.TextView;

class BackupActivityConnectionFailedOkListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    BackupActivityConnectionFailedOkListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        activity.mLocalPref.edit()
                .remove("account_for_cloud")
                .commit();
        final TextView tvAccount = (TextView) activity.findViewById(R.id.login_account);
        tvAccount.setText(R.string.cloud_none_account);
        dialog.dismiss();
    }
}
