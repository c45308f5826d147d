package obvetra.application.babytime;

import android.util.Log;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchMotherMilk;

class RestoreFileThread extends Thread {
	final CloudBackupRestoreTask task;
	final String requestedDriveId;

	RestoreFileThread(CloudBackupRestoreTask task, String idToRestore) {
		this.task = task;
		requestedDriveId = idToRestore;
	}

	@Override
	public void run() {
		final DriveFolder rootDrive = Drive.DriveApi.getRootFolder(this.task.mGoogleApiClient);
		DriveId driveIdToUse = null;
		long fileSize = 0;
		SortOrder sortOrder = new SortOrder.Builder()
				.addSortDescending(SortableField.MODIFIED_DATE)
				.build();
		Filter driveTitleFilter;
		if (requestedDriveId != null) {
			driveTitleFilter = Filters.or(
					Filters.eq(SearchableField.TITLE, this.task.mFileToUploadOrRestore.getName()),
					Filters.eq(SearchableField.TITLE, "AutoSave_DB_" + this.task.mFileToUploadOrRestore.getName()));
		} else {
			driveTitleFilter = Filters.eq(SearchableField.TITLE, this.task.mFileToUploadOrRestore.getName());
		}
		Query query = new Query.Builder()
				.addFilter(
						Filters.and(
								Filters.eq(SearchableField.MIME_TYPE, this.task.mMimeType),
								driveTitleFilter))
				.setSortOrder(sortOrder)
				.build();
		Drive.DriveApi.requestSync(this.task.mGoogleApiClient)
				.await(20, TimeUnit.SECONDS);
		DriveApi.MetadataBufferResult metaBufferResult;
		MetadataBuffer metaBuffer = null;
		boolean findMetadata;
		int metadataCount = 0;
		int i = 0;
		while(true) {	// metadataCount: 0: one more try, (later): fail.
			metaBufferResult = rootDrive.queryChildren(this.task.mGoogleApiClient, query)
					.await(1, TimeUnit.MINUTES);
			metaBuffer = metaBufferResult.getMetadataBuffer();
			metadataCount = metaBuffer.getCount();
			findMetadata = (metadataCount > 0 && metaBufferResult.getStatus().isSuccess());
			if (findMetadata || i++ > 0) break;
			metaBuffer.release();
			Log.w("CloudBackupRestoreTask", "metadataCount = 0. one more try!");
			Drive.DriveApi.requestSync(this.task.mGoogleApiClient)
					.await(20, TimeUnit.SECONDS);
		}
		if (metadataCount != 0) {
			i = 0;
			Iterator<Metadata> iterator = metaBuffer.iterator();
			while (iterator.hasNext()) {
				Metadata result = iterator.next();
				if (result.isTrashed()) continue;
				if (!CloudBackupRestoreTask.isVersionSupported(this.task.mFileToUploadOrRestore.getName(), result.getDescription())) {
					Log.w("CloudBackupRestoreTask", "Unsupported version. Skipped!");
					continue;
				}
				// check if there is requested drive id.
				if (requestedDriveId == null) {
					driveIdToUse = result.getDriveId();
					fileSize = result.getFileSize();
					break;
				} else {
					if (requestedDriveId.equals(result.getDriveId().toString())) {
						driveIdToUse = result.getDriveId();
						fileSize = result.getFileSize();
						break;
					}
				}
				++i;
			}
			metaBuffer.release();
			if (driveIdToUse == null || fileSize == 0) {
				Log.w("CloudBackupRestoreTask", "driveId is null or fileSize is 0.");
				this.task.showToast(this.task.mCtx.getString(R.string.no_file_from_cloud));
				this.task.dismissProgressDialog();
				this.task.disconnectGoogleApi();
				return;
			}
			DriveFile fileToDownload = Drive.DriveApi.getFile(this.task.mGoogleApiClient, driveIdToUse);
			DownloadProgressReporter progressReporter = new DownloadProgressReporter((RestoreFileThread)this);
			DriveApi.DriveContentsResult driveContentsResult = fileToDownload.open(this.task.mGoogleApiClient, DriveFile.MODE_READ_ONLY, progressReporter)
					.await(2, TimeUnit.MINUTES);
			if (!driveContentsResult.getStatus().isSuccess()) {
				Log.e("CloudBackupRestoreTask", "download failed!: " + driveContentsResult.getStatus());
				this.task.showToast(this.task.mCtx.getString(R.string.failed_to_download));
				this.task.dismissProgressDialog();
				this.task.disconnectGoogleApi();
				return;
			}
			DriveContents driveContents = driveContentsResult.getDriveContents();
			InputStream is = driveContents.getInputStream();
			OutputStream out = null;
			try {
				synchronized (BabyTime.dbLock) {
					out = new FileOutputStream(this.task.mFileToUploadOrRestore);
					byte[] buffer = new byte[1024];
					int nbRead;
					while ((nbRead = is.read(buffer)) > 0) {
						out.write(buffer, 0, nbRead);
					}
					is.close();
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				Log.e("CloudBackupRestoreTask", Log.getStackTraceString(e));
				try {
					is.close();
				} catch (IOException ignored) {
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				this.task.showToast(this.task.mCtx.getString(R.string.failed_to_copy_file));
				driveContents.discard(this.task.mGoogleApiClient);
				this.task.dismissProgressDialog();
				this.task.disconnectGoogleApi();
				return;
			}
			if (this.task.mFileToUploadOrRestore.getName().contains("baby_time.db")) {
				// Need update stopwatch table memory.
				StopWatchMotherMilk.clearStatus(this.task.mCtx);
				StopWatchBasic.clearStatus(this.task.mCtx);
			}
			this.task.showToast(this.task.mCtx.getString(R.string.restore_done));
			driveContents.discard(this.task.mGoogleApiClient);
			this.task.dismissProgressDialog();
			this.task.disconnectGoogleApi();
		} else {
			metaBuffer.release();
			this.task.showToast(this.task.mCtx.getString(R.string.no_file_in_drive));
			this.task.dismissProgressDialog();
			this.task.disconnectGoogleApi();
		}
	}
}
