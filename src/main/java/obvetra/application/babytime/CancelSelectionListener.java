/*
 * Handles the cancel button of the backup-selection dialog by telling the selection callbacks,
 * then closing the dialog's Drive session and showing a cancellation toast.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;

import com.google.android.gms.drive.MetadataBuffer;

class CancelSelectionListener implements DialogInterface.OnClickListener {
	final ListBackupsThread thread;
	final MetadataBuffer metadataBuffer;

	CancelSelectionListener(ListBackupsThread listBackupsThread, MetadataBuffer metaBuffer) {
		thread = listBackupsThread;
		metadataBuffer = metaBuffer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		thread.task.mOnFileSelectionCallbacks.onFileSelectionCanceled();
		// The buffer's use ends with the dialog, so it is released here before the task tears
		// down.
		metadataBuffer.release();
		thread.task.dismissProgressDialog();
		thread.task.disconnectGoogleApi();
		thread.task.showToast(thread.task.mCtx.getString(R.string.restore_cancelled));
	}
}
