/*
 * Handles the restore button of the backup-selection dialog by passing the Drive id string and
 * description of the row stored by the item-click listener to the selection callbacks, then
 * cleaning up.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import java.util.ArrayList;

class RestoreSelectionListener implements DialogInterface.OnClickListener {
	final ListBackupsThread thread;
	final ArrayList metadatas;
	final MetadataBuffer metadataBuffer;

	RestoreSelectionListener(ListBackupsThread listBackupsThread, ArrayList metadataList, MetadataBuffer metaBuffer) {
		thread = listBackupsThread;
		metadatas = metadataList;
		metadataBuffer = metaBuffer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thread.task.mOnFileSelectionCallbacks.onFileSelected(((Metadata) metadatas.get(
				thread.task.mSelectedItemIdFromCloudHistory)).getDriveId().toString(),
				((Metadata) metadatas.get(thread.task.mSelectedItemIdFromCloudHistory)).getDescription());
		// Released only after both metadata reads above, because metadata taken from the buffer is
		// invalid once the buffer is freed.
		metadataBuffer.release();
		thread.task.dismissProgressDialog();
		thread.task.disconnectGoogleApi();
	}
}
