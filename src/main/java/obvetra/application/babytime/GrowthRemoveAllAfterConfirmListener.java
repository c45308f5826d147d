/*
 * Guards the bulk removal. Rows go only when the user typed exactly the localized remove word;
 * then deleteOldEvent runs and a toast reports how many entries were removed.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class GrowthRemoveAllAfterConfirmListener implements DialogInterface.OnClickListener {
	final Growth growth;
	final EditText editText;
	final long rowId;

	GrowthRemoveAllAfterConfirmListener(Growth growth, EditText editText, long rowId) {
		this.growth = growth;
		this.editText = editText;
		this.rowId = rowId;
	}

	public void onClick(DialogInterface dlg, int which) {
		String inputString = this.editText.getText().toString();
		// The match is exact and case-sensitive, so any other input deletes nothing and shows a
		// long warning naming the required word.
		if(this.growth.getString(R.string.string_remove).equals(inputString)) {
			dlg.dismiss();
			int deletedCount = this.growth.deleteOldEvent(this.rowId);
			// A count of 0 reports no change instead of a removed count.
			if(deletedCount > 0) {
				Toast.makeText(this.growth.getApplicationContext(), String.format(this.growth.getString(R.string.string_entries_removed), Integer.valueOf(deletedCount)), 0).show();
			}else {
				Toast.makeText(this.growth.getApplicationContext(), String.format(this.growth.getString(R.string.string_no_change)), 0).show();
			}
			this.growth.updateList();
		}else {
			Toast.makeText(this.growth.getApplicationContext(), String.format(this.growth.getString(R.string.string_your_input_is_not), this.growth.getString(R.string.string_remove)), 1).show();
		}
	}
}
