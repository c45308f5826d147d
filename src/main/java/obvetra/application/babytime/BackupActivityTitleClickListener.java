/*
 * Counts clicks on the view it listens to; on every fifth click it logs an analytics event, shows
 * a toast and makes the hidden_options layout visible.
 */
package obvetra.application.babytime;

import android.view.View;
import android.widget.LinearLayout;

class BackupActivityTitleClickListener implements View.OnClickListener {
    final BackupActivity this$0;

    BackupActivityTitleClickListener(BackupActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        // mTitleClickCount lives on the activity, and the reset keeps it between 0 and 4.
        if (++this.this$0.mTitleClickCount >= 5) {
            this.this$0.mTitleClickCount = 0;
            Util.sendGAEvent(this.this$0.getApplication(), "BackupActivity", "Click Button", "Show Hidden Menu");
            this.this$0.showToast(this.this$0.getString(R.string.toast_coding_master));
            ((LinearLayout) this.this$0.findViewById(R.id.hidden_options)).setVisibility(View.VISIBLE);
        }
    }
}
