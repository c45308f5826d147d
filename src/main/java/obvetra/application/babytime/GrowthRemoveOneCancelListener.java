/*
 * Button handler that only dismisses its dialog and changes no record data.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthRemoveOneCancelListener implements DialogInterface.OnClickListener {
	final Growth growth;

	GrowthRemoveOneCancelListener(Growth growth) {
		this.growth = growth;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
