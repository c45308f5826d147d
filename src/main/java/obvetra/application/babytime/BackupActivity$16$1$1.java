/*
 * Action listener for the backup-done snackbar; its own click does nothing, so the action only
 * closes the snackbar.
 */
package obvetra.application.babytime;

import android.view.View;

class BackupActivity$16$1$1 implements View.OnClickListener {
    final BackupActivity$16$1 this$1;

    BackupActivity$16$1$1(BackupActivity$16$1 outer) {
        this.this$1 = outer;
    }

    public void onClick(View view) {
    	// do nothing
    }

}
