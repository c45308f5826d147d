/*
 * Records which row the user taps in the backup list and echoes that row's name as a toast; the
 * restore button's listener later reads the stored index.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;

class ItemClickListener implements DialogInterface.OnClickListener {
	final ListBackupsThread thread;
	final ArrayList metadatas;
	final ArrayList names;

	ItemClickListener(ListBackupsThread listBackupsThread, ArrayList metadataList, ArrayList nameList) {
		thread = listBackupsThread;
		metadatas = metadataList;
		names = nameList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row position indexes both the name list here and the metadata list in the restore
		// listener.
		thread.task.mSelectedItemIdFromCloudHistory = which;
		thread.task.showToast((String) names.get(which));
	}
}
