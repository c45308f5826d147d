/*
 * Confirms deleting one record. It dismisses the dialog, deletes the row, and shows a short toast
 * saying whether anything was removed.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.Toast;

class GrowthRemoveOneConfirmListener implements DialogInterface.OnClickListener {
	final Growth this$0;
	final long val$rowId;

	GrowthRemoveOneConfirmListener(Growth growth, long rowId) {
		this.this$0 = growth;
		this.val$rowId = rowId;
	}

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		if(this.this$0.deleteEvent(this.val$rowId)) {
			Toast.makeText(this.this$0.getApplicationContext(), this.this$0.getString(R.string.string_deleted), 0).show();
		}else {
			Toast.makeText(this.this$0.getApplicationContext(), this.this$0.getString(R.string.string_no_change), 0).show();
		}
		// The list is refreshed in both cases so it matches the database.
		this.this$0.updateList();
	}
}
