/*
 * Button handler whose only effect is to dismiss the dialog it belongs to.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthRemoveAllAfterCancelListener implements DialogInterface.OnClickListener {
	final Growth growth;

	GrowthRemoveAllAfterCancelListener(Growth growth) {
		this.growth = growth;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
