/*
 * Button handler that only dismisses its dialog and changes no record data.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthRemoveOneCancelListener implements DialogInterface.OnClickListener {
	final Growth this$0;

	GrowthRemoveOneCancelListener(Growth growth) {
		this.this$0 = growth;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
