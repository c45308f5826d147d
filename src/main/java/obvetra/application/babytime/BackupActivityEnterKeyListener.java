/*
 * Makes the Enter key act as the positive button of the captured dialog. On KEYCODE_ENTER it
 * consumes the event and clicks that button when the key is released. Any other key returns false, so normal key handling
 * continues.
 */
package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

final class BackupActivityEnterKeyListener implements View.OnKeyListener {
    final AlertDialog alertDialog;

    BackupActivityEnterKeyListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            ret = true;
        }
        return ret;
    }
}
