/*
 * Confirms deleting one record. It dismisses the dialog, deletes the row, and shows a short toast
 * saying whether anything was removed.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.Toast;

class GrowthRemoveOneConfirmListener implements DialogInterface.OnClickListener {
	final Growth growth;
	final long rowId;

	GrowthRemoveOneConfirmListener(Growth growth, long rowId) {
		this.growth = growth;
		this.rowId = rowId;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		if(this.growth.deleteEvent(this.rowId)) {
			Toast.makeText(this.growth.getApplicationContext(), this.growth.getString(R.string.string_deleted), 0).show();
		}else {
			Toast.makeText(this.growth.getApplicationContext(), this.growth.getString(R.string.string_no_change), 0).show();
		}
		// The list is refreshed in both cases so it matches the database.
		this.growth.updateList();
	}
}
