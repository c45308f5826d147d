/*
 * Uploads the task's local file to the root folder of Google Drive on a background thread, using a
 * DriveContents result obtained earlier. While holding BabyTime.dbLock it copies the file into the
 * Drive contents in 1 KB chunks and updates the progress dialog. Outside the lock it creates the
 * Drive file with a title, MIME type and a description built from the task's meta info and device
 * details. On success it requests a sync, reports the file name to the backup callbacks and reads
 * the new file's metadata back to confirm the upload. Every exit path dismisses the progress
 * dialog and disconnects the Google API client.
 */
package obvetra.application.babytime;

import android.os.Build;
import android.util.Log;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class UploadThread extends Thread {
	final UploadContentsCallback callback;
	final DriveApi.DriveContentsResult result;
	UploadThread(UploadContentsCallback uploadContentsCallback, DriveApi.DriveContentsResult result) {
		this.callback = uploadContentsCallback;
		this.result = result;
	}

	public void run() {
		final DriveContents contents;
		// Other holders of BabyTime.dbLock are kept out only while the local file is read; the
		// slower Drive calls run after the lock is released.
		synchronized (BabyTime.dbLock) {
			final InputStream in;
			try {
				in = new FileInputStream(callback.task.mFileToUploadOrRestore);
			} catch (IOException e) {
				Log.e("CloudBackupRestoreTask", Log.getStackTraceString(e));
				callback.task.showToast(callback.task.mCtx.getString(R.string.failed_file_not_found));
				callback.task.dismissProgressDialog();
				callback.task.disconnectGoogleApi();
				return;
			}
			long totalFileSize = callback.task.mFileToUploadOrRestore.length();
			contents = result.getDriveContents();
			// Get parcel and write it.
			OutputStream out = contents.getOutputStream();
			byte[] buffer = new byte[1024];
			long uploadedBytes = 0;
			int bytesRead;
			callback.task.showToast(callback.task.mCtx.getString(R.string.backup_now));
			try {
				while((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
					uploadedBytes += bytesRead;
					// After 512 of 2048 bytes the dialog shows 512 * 100 / 2048 = 25.
					callback.task.updateProgressDialog((int)(uploadedBytes * 100 / totalFileSize));
					out.write(buffer, 0, bytesRead);
				}
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				Log.e("CloudBackupRestoreTask", Log.getStackTraceString(e));
				closeQuietly(in);
				closeQuietly(out);
				// Discarding drops the partly written contents instead of leaving them open.
				contents.discard(callback.task.mGoogleApiClient);
				callback.task.dismissProgressDialog();
				callback.task.disconnectGoogleApi();
				return;
			}
		}	// synchronized (BabyTime.dbLock)

		final MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
				.setMimeType(callback.task.mMimeType)
				.setTitle(callback.task.mFileToUploadOrRestore.getName())
				.setDescription(callback.task.mMetaInfo + "," +
						Build.MODEL + "," +
						Build.VERSION.SDK_INT + ",BabyTime")
				.build();
		final DriveFolder rootDrive = Drive.DriveApi.getRootFolder(callback.task.mGoogleApiClient);
		// A blocking await is acceptable because this runs off the main thread, and it gives up
		// after one minute.
		final DriveFolder.DriveFileResult fileResult = rootDrive.createFile(callback.task.mGoogleApiClient, changeSet, contents)
				.await(1, TimeUnit.MINUTES);
		if (!fileResult.getStatus().isSuccess()) {
			Log.e("CloudBackupRestoreTask", "Error while trying to create the file");
			callback.task.dismissProgressDialog();
			callback.task.disconnectGoogleApi();
			return;
		}
		callback.task.showToast(callback.task.mCtx.getString(R.string.backup_success));
		Drive.DriveApi.requestSync(callback.task.mGoogleApiClient)
				.await(20, TimeUnit.SECONDS);
		callback.task.mOnBackupResultCallbacks.onBackuped(
				callback.task.mFileToUploadOrRestore.getName());
		callback.task.dismissProgressDialog();
		DriveResource.MetadataResult mdResult = fileResult.getDriveFile()
				.getMetadata(callback.task.mGoogleApiClient)
				.await(1, TimeUnit.MINUTES);
		if (!mdResult.getStatus().isSuccess()) {
			Log.e("CloudBackupRestoreTask", "Uploaded: Failed!");
			callback.task.showToast(callback.task.mCtx.getString(R.string.uploded_verifying_failed));
		} else {
			callback.task.showToast(callback.task.mCtx.getString(R.string.backup_done));
		}
		callback.task.disconnectGoogleApi();
	}

	/**
	 * Close errors are swallowed so that cleanup after a failed copy still reaches the discard and
	 * disconnect.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
