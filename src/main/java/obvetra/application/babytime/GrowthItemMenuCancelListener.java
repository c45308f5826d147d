/*
 * Button handler that dismisses its dialog and does nothing else.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthItemMenuCancelListener implements DialogInterface.OnClickListener {
	final Growth this$0;

	GrowthItemMenuCancelListener(Growth growth) {
		this.this$0 = growth;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
