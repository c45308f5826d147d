/*
 * Button handler that dismisses its dialog and does nothing else.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

class GrowthItemMenuCancelListener implements DialogInterface.OnClickListener {
	final Growth growth;

	GrowthItemMenuCancelListener(Growth growth) {
		this.growth = growth;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
