package obvetra.application.babytime;

import android.content.Intent;
import android.view.View;

class BackupActivityBackupSettingsClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityBackupSettingsClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        final Intent i = new Intent(activity.getApplicationContext(),
                SettingsActivity.class);
        i.putExtra("PREFERENCE_SCREEN_KEY", activity.getString(
                R.string.backup_settings));
        activity.startActivity(i);
    }
}
