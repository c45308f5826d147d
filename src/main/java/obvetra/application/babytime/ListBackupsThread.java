package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

class ListBackupsThread extends Thread {
	final CloudBackupRestoreTask task;

	ListBackupsThread(CloudBackupRestoreTask cbrTask) {
		task = cbrTask;
	}

	@Override
	public void run() {
		final DriveFolder rootDrive = Drive.DriveApi.getRootFolder(this.task.mGoogleApiClient);
		SortOrder sortOrder = new SortOrder.Builder()
				.addSortDescending(SortableField.MODIFIED_DATE)
				.build();
		Query query = new Query.Builder()
				.addFilter(
						Filters.and(
								Filters.eq(SearchableField.MIME_TYPE, this.task.mMimeType),
								Filters.or(
										Filters.eq(SearchableField.TITLE, this.task.mFileToUploadOrRestore.getName()),
										Filters.eq(SearchableField.TITLE, "AutoSave_DB_" + this.task.mFileToUploadOrRestore.getName())
								)))
				.setSortOrder(sortOrder)
				.setPageToken(null)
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
			ArrayList<Metadata> metadatas = new ArrayList<>();
			ArrayList<String> names = new ArrayList<>();
			for (Metadata result : metaBuffer) {
				if (result.isTrashed()) continue;
				metadatas.add(result);
				String name;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd, HH:mm");
				name = sdf.format(result.getModifiedDate()) + " (" +
						(result.getFileSize() / 1024) + "KB" + ") [" +
						(result.getDescription() == null
								? ""
								: result.getDescription()) + "]";
				names.add(name);
				if (i++ >= 20) break;
			}
			this.task.dismissProgressDialog();
			if (names.size() == 0) {
				this.task.showToast(this.task.mCtx.getString(R.string.no_backup_files));
				metaBuffer.release();
				this.task.disconnectGoogleApi();
				return;
			}
			this.task.mSelectedItemIdFromCloudHistory = 0;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.task.mCtx);
			dialogBuilder.setTitle(this.task.mCtx.getString(R.string.select_file_to_recover));
			dialogBuilder.setCancelable(false);
			dialogBuilder.setSingleChoiceItems(
					names.toArray(new String[names.size()]),
					0,
					new ItemClickListener((ListBackupsThread)this, metadatas, names))
					.setPositiveButton(this.task.mCtx.getString(R.string.restore),
							new RestoreSelectionListener((ListBackupsThread)this, metadatas, metaBuffer))
					.setNegativeButton(this.task.mCtx.getString(R.string.cancel),
							new CancelSelectionListener((ListBackupsThread)this, metaBuffer));
			this.task.mCtx.runOnUiThread(new ShowDialogRunnable((ListBackupsThread)this, dialogBuilder));
		} else {
			this.task.showToast(this.task.mCtx.getString(R.string.no_file_in_drive));
			metaBuffer.release();
			this.task.dismissProgressDialog();
			this.task.disconnectGoogleApi();
		}
	}	// run()
}
