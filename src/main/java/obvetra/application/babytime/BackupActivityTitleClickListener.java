/*
 * Counts clicks on the view it listens to; on every fifth click it logs an analytics event, shows
 * a toast and makes the hidden_options layout visible.
 */
package obvetra.application.babytime;

import android.view.View;
import android.widget.LinearLayout;

class BackupActivityTitleClickListener implements View.OnClickListener {
    final BackupActivity backupActivity;

    BackupActivityTitleClickListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    public void onClick(View view) {
        // mTitleClickCount lives on the activity, and the reset keeps it between 0 and 4.
        if (++this.backupActivity.mTitleClickCount >= 5) {
            this.backupActivity.mTitleClickCount = 0;
            Util.sendGAEvent(this.backupActivity.getApplication(), "BackupActivity", "Click Button", "Show Hidden Menu");
            this.backupActivity.showToast(this.backupActivity.getString(R.string.toast_coding_master));
            ((LinearLayout) this.backupActivity.findViewById(R.id.hidden_options)).setVisibility(View.VISIBLE);
        }
    }
}
