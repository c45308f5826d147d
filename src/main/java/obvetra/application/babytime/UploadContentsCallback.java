package obvetra.application.babytime;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;

class UploadContentsCallback implements ResultCallback<DriveApi.DriveContentsResult> {
	final CloudBackupRestoreTask task;

	UploadContentsCallback(final CloudBackupRestoreTask task) {
		this.task = task;
	}

	@Override
	public void onResult(DriveApi.DriveContentsResult result) {
		if (!result.getStatus()
				.isSuccess()) {
			Log.e("CloudBackupRestoreTask", "Failed to create new contents.");
			this.task.dismissProgressDialog();
			this.task.disconnectGoogleApi();
			return;
		}
		new UploadThread(this, result).start();
	}

}
