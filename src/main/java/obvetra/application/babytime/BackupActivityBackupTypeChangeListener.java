/*
 * Reacts to any change in the radio group by logging an analytics event and passing the newly
 * checked button id straight to setBackupType on the activity.
 */
package obvetra.application.babytime;

import android.widget.RadioGroup;

class BackupActivityBackupTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BackupActivity this$0;

    BackupActivityBackupTypeChangeListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "Set BackupType");
        this.this$0.setBackupType(checkedId);
    }

}
