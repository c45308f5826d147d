/*
 * Reacts to any change in the radio group by logging an analytics event and passing the newly
 * checked button id straight to setBackupType on the activity.
 */
package obvetra.application.babytime;

import android.widget.RadioGroup;

class BackupActivityBackupTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BackupActivity backupActivity;

    BackupActivityBackupTypeChangeListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "Set BackupType");
        this.backupActivity.setBackupType(checkedId);
    }

}
