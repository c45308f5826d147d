/*
 * An AsyncTask that connects to Google Drive through a GoogleApiClient and then backs up or
 * restores one local file according to an action string. The caller builds it with one of the
 * constructors and calls execute(accountName, action[, driveId]). doInBackground only builds the
 * client and starts connect(); onConnected later dispatches on mRequestedAction to an upload, a
 * restore thread or a history-listing thread. mGoogleApiClient, mProgressDlg, mToast and
 * doNotShowUI are shared between the background threads and UI-thread runnables. Each upload's
 * Drive description carries a "dbV=N" field, which the static helpers at the end parse to decide
 * whether a restore is allowed.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implementing both GoogleApiClient callback interfaces lets buildGoogleApiClient register this
 * same object, so connection results come back into onConnected, onConnectionSuspended or
 * onConnectionFailed.
 */
class CloudBackupRestoreTask extends AsyncTask<String, Void, Void>
		implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/* Globals */

	private final static String TAG = "CloudBackupRestoreTask";

	/**
	 * buildGoogleApiClient, backupAutoInBackground and getDriveIdOfFile all read this flag. With
	 * false they use SCOPE_FILE and the root folder; with true they use the app folder scope and
	 * the app folder.
	 */
	private final static boolean USE_APP_FOLDER = false;
	/**
	 * Written as the fourth comma-separated field of the Drive file description in
	 * backupAutoInBackground.
	 */
	private static final String APP_NAME_FOR_DESCRIPTION = "BabyTime";

	GoogleApiClient mGoogleApiClient = null;

	private CloudBackupRestoreTask me = this;

	/**
	 * Passed to startResolutionForResult in onConnectionFailed, so the caller activity gets this
	 * code back in its onActivityResult.
	 */
	static final int REQUEST_CODE_RESOLVE_ERROR = 1971;

	/**
	 * doInBackground and onConnected compare these values with args[1]. ACTION_NONE matches no
	 * branch in onConnected, so it only logs "Unknown Action".
	 */
	static final String ACTION_CHECK_CONNECTION = "check_connection";
	static final String ACTION_NONE = "none";
	static final String ACTION_AUTO_BACKUP = "auto_backup";
	static final String ACTION_BACKUP_OVERWRITE_LATEST = "backup_overwrite_latest";
	static final String ACTION_BACKUP_ADD = "backup_add";
	static final String ACTION_RESTORE_LATEST = "restore_latest";
	static final String ACTION_RESTORE_WITH_DRIVE_ID = "restore_with_drive_id";
	static final String ACTION_GET_DRIVE_ID_OF_FILE_TO_CHOOSE = "get_drive_id_of_file_to_choose";
	/**
	 * Set only for ACTION_RESTORE_WITH_DRIVE_ID when a third argument is given. If it is missing
	 * it stays null, and restoreFileFromDrive(null) then takes the same path as
	 * ACTION_RESTORE_LATEST.
	 */
	private String mDriveId;
	private String mRequestedAction;
	Activity mCtx;

	OnBackupResultCallbacks mOnBackupResultCallbacks;
	OnFileSelectionCallbacks mOnFileSelectionCallbacks;

	/**
	 * When true, every toast and progress-dialog method returns before touching the UI. Auto
	 * backup sets it.
	 */
	private boolean doNotShowUI;

	ProgressDialog mProgressDlg;
	
	File mFileToUploadOrRestore;
	String mMimeType;
	String mMetaInfo;
	static final int BUFFER_SIZE = 1024;
	static final String DB_FILE_NAME_PREFIX_FOR_AUTO_BACKUP = "AutoSave_DB";

	Toast mToast = null;
	int mSelectedItemIdFromCloudHistory = 0;

	/**
	 * This base constructor sets no callback and leaves mMetaInfo null, so a description built
	 * later starts with the text "null".
	 */
	CloudBackupRestoreTask(Activity callerActivity,
			File fileToUploadOrRestore, String mimeType) {
		this.mCtx = callerActivity;
		this.mFileToUploadOrRestore = fileToUploadOrRestore;
		this.mMimeType = mimeType;
		if (BuildConfig.DEBUG) {
			Log.i(TAG, "FileName:"
					+ (mFileToUploadOrRestore == null ? "" : mFileToUploadOrRestore
							.getName()));
			Log.i(TAG, "MimeType:" + mMimeType);
		}
		doNotShowUI = false;
	}

	CloudBackupRestoreTask(Activity callerActivity,
			File fileToUploadOrRestore, String mimeType,
			OnBackupResultCallbacks onBackupResultCallbacks) {
		this(callerActivity, fileToUploadOrRestore, mimeType);
		if (BuildConfig.DEBUG) Log.i(TAG, "file:" + fileToUploadOrRestore);
		// mimeType and fileToUploadOrRestore must be non-null here because both are dereferenced.
		// For example, "baby_time.db" gives mMetaInfo "dbV=4", while any other SQLite file keeps
		// dbVer at -1 and mMetaInfo null.
		if (mimeType.equals("application/x-sqlite3")) {
			//Add the DB version to MetaInfo for version checking
			int dbVer = -1;
			if (fileToUploadOrRestore.getName().endsWith("baby_time.db")
				|| fileToUploadOrRestore.getName().endsWith("baby_time_growth.db")) {
				dbVer = 4;
			}
			if (dbVer >= 0) {
				mMetaInfo = "dbV="+ dbVer;
				if (BuildConfig.DEBUG) Log.i(TAG, "mMetaInfo:" + mMetaInfo);
			}
		}
		this.mOnBackupResultCallbacks = onBackupResultCallbacks;
		if (BuildConfig.DEBUG) Log.i(TAG, "OnBackupResultCallbacks=" + mOnBackupResultCallbacks);
	}

	CloudBackupRestoreTask(Activity callerActivity,
			File fileToUploadOrRestore, String mimeType,
			OnFileSelectionCallbacks onFileSelectionCallbacks) {
		this(callerActivity, fileToUploadOrRestore, mimeType);
		this.mOnFileSelectionCallbacks = onFileSelectionCallbacks;
		if (BuildConfig.DEBUG) Log.i(TAG, "OnFileSelectionCallbacks=" + mOnFileSelectionCallbacks);
	}

	/**
	 * args[0] is the account name (null leaves the builder without one), args[1] is the action and
	 * args[2] is an optional DriveId string. With fewer than two arguments it returns without
	 * connecting, so no callback ever fires.
	 */
	protected Void doInBackground(String... args) {

// NOTE: *** params is NEEDED(!) when calling execute() of AsyncTask ***
		
		if (args.length < 2) {
			Log.e(TAG, "Too small length: params.length=" + args.length);
			return null;
		}
		String accountName = null;
		accountName = args[0];
		mRequestedAction = args[1];
		if (BuildConfig.DEBUG) Log.i(TAG, "Action:" + mRequestedAction);

		// Set before connectGoogleApi so that the "connecting" progress dialog is already
		// suppressed for auto backups.
		if (ACTION_AUTO_BACKUP.equals(mRequestedAction)) doNotShowUI = true;
		
		if (ACTION_RESTORE_WITH_DRIVE_ID.equals(mRequestedAction)) {
			if (args.length < 3) {
				Log.e(TAG, "params.length(" + args.length + ") is too small! "
					+ "The driveId is required!");
			} else {
				mDriveId = args[2];
				if (BuildConfig.DEBUG) Log.i(TAG, "DriveId:" + mDriveId);
			}
		}
		// connect() is asynchronous, so this method returns at once. The requested work runs only
		// when onConnected is called.
		buildGoogleApiClient(accountName);
		connectGoogleApi();

		return null;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Closes the indeterminate "connecting" dialog opened by connectGoogleApi before the
		// chosen action opens its own.
		dismissProgressDialog();
		if (mGoogleApiClient == null) {
			Log.w(TAG, "mGoogleApiClient is null!");
			return;
		}
		if (ACTION_BACKUP_ADD.equals(mRequestedAction)) {
			backupFileToDrive(false);
		} else if (ACTION_BACKUP_OVERWRITE_LATEST.equals(mRequestedAction)) {
			backupFileToDrive(true);
		} else if (ACTION_AUTO_BACKUP.equals(mRequestedAction)) {
			// The auto backup runs on a separate thread because backupAutoInBackground blocks on
			// await() for every Drive call.
			doNotShowUI = true;
			doAutoCloudBackup();
		} else if (ACTION_RESTORE_LATEST.equals(mRequestedAction)) {
			restoreFileFromDrive();
		} else if (ACTION_RESTORE_WITH_DRIVE_ID.equals(mRequestedAction)) {
			restoreFileFromDrive(mDriveId);
		} else if (ACTION_GET_DRIVE_ID_OF_FILE_TO_CHOOSE
				.equals(mRequestedAction)) {
			chooseFileFromHistory();
		} else if (ACTION_CHECK_CONNECTION.equals(mRequestedAction)) {
			// Connection check only, nothing more to do
		} else {
			Log.w(TAG, "Unknown Action: " + mRequestedAction);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Only shows an access-error toast; this method does not reconnect.
		showToast(mCtx.getString(R.string.pref_listmsg_accesserror));
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		dismissProgressDialog();

		// A resolvable failure, such as a missing account choice or consent, launches the
		// resolution activity. If the intent cannot be sent, connect() is simply retried.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(mCtx, REQUEST_CODE_RESOLVE_ERROR);
			} catch (IntentSender.SendIntentException e) {
				// Unable to resolve, try connecting again
				mGoogleApiClient.connect();
			}
		} else {
			// show the localized error dialog.
			try {
				// The Play Services error dialog is shown only while the activity is alive, and
				// any exception from showing it is logged and reported instead of thrown.
				if (Util.isActivityAlive(mCtx))
				GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
						mCtx, 0).show();
			} catch (Exception e) {
				Log.w(TAG, Log.getStackTraceString(e));
				Crashlytics.logException(e);
			}
		}
	}

	final void showToast(String str) {
		showToast(str, Toast.LENGTH_LONG);
	}

	/**
	 * The previous toast is cancelled before the new one is shown, so messages replace each other
	 * instead of queueing. A null str shows nothing.
	 */
	private void showToast(final String str, final int length) {
		if (mCtx == null) return;
		if (doNotShowUI) return;
		mCtx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (str != null) {
					if (mToast != null)
						mToast.cancel();
					mToast = Toast.makeText(mCtx, str, length);
					mToast.show();
				}
			}
		});
	}

	private void showProgressDialog(final String title, final String msg) {
		showProgressDialog(title, msg, false);
	}
	
	/**
	 * Any earlier dialog is dismissed first so mProgressDlg refers only to the newest one. Max is
	 * 100, so updateProgressDialog's percent maps straight onto the bar. Indeterminate dialogs
	 * keep the spinner style, and determinate ones switch to a horizontal bar.
	 */
	private void showProgressDialog(final String title, final String msg, 
			final boolean isIndeterminate) {

		if (mCtx == null) return;
		if (doNotShowUI) return;
		
		// Dismiss if already existed
		if (mProgressDlg != null) mProgressDlg.dismiss();

		if (Util.isActivityAlive(mCtx)) {
			mCtx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Generate Progress dialog
					mProgressDlg = new ProgressDialog(mCtx);
					mProgressDlg.setMax(100);
					mProgressDlg.setTitle(title);
					mProgressDlg.setMessage(msg);
					mProgressDlg.setIcon(R.drawable.ic_launcher);
					mProgressDlg.setCancelable(false);
					
					mProgressDlg.setIndeterminate(isIndeterminate);
					if (!isIndeterminate)
						mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

					mProgressDlg.show();
				}
			});
		}
	}

	/**
	 * percent is expected in 0..100 to match the dialog's max of 100. The call is ignored if no
	 * dialog has been created yet.
	 */
	final void updateProgressDialog(final int percent) {
		if (mCtx == null) return;
		if (doNotShowUI) return;
		if (mProgressDlg == null) return;
		mCtx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDlg.setProgress(percent);
			}
		});
	}
	
	final void dismissProgressDialog()
	{
		if (mCtx == null) return;
		if (doNotShowUI) return;
		if (mProgressDlg == null) return;
		mCtx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDlg.dismiss();
			}});
	}
	
	private void buildGoogleApiClient(String accountName) {
		if (BuildConfig.DEBUG) Log.i(TAG, "buildGoogleApiClient(" + accountName + ")");
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mCtx)
		.addApi(Drive.API).addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this);
		
		if (USE_APP_FOLDER) {
			builder.addScope(Drive.SCOPE_APPFOLDER);
		} else {
			builder.addScope(Drive.SCOPE_FILE);
		}
		if (accountName != null)
			builder.setAccountName(accountName);
		// The client is stored in the field that onConnected, connectGoogleApi,
		// disconnectGoogleApi and every Drive call read.
		mGoogleApiClient = builder.build();
	}

	private void connectGoogleApi() {
		if (mGoogleApiClient == null) {
			Log.w(TAG, "  GAC is null");
			return;
		}
		// connect() is called only when the client is idle, which prevents a second concurrent
		// connection attempt. The result arrives through onConnected or onConnectionFailed.
		if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
			showProgressDialog(mCtx.getString(R.string.caption_cloud),
					mCtx.getString(R.string.label_connecting) + "\n"
							+ mCtx.getString(R.string.label_must_google_account), true);
			mGoogleApiClient.connect();
		} else {
			Log.w(TAG, "  GAC is connecting or connected!");
		}
	}

	final void disconnectGoogleApi() {
		if (mGoogleApiClient == null)
			return;
		mGoogleApiClient.disconnect();
	}

	private void doAutoCloudBackup() {
		new Thread() {
			@Override
			public void run() {
				// mOnBackupResultCallbacks is dereferenced without a check, so auto backup
				// requires the task to have been built with the OnBackupResultCallbacks
				// constructor. The callback runs only when the backup succeeded.
				if (backupAutoInBackground()) {
					mOnBackupResultCallbacks.onBackuped(mFileToUploadOrRestore.getName());
				}
			}
		}.start();
	}

	/**
	 * The method finds an existing file with the same title, or creates one in the folder, then
	 * opens it write-only. It copies the local file under BabyTime.dbLock, updates the metadata
	 * and commits. Every exit path disconnects the client, and it returns true only when the
	 * commit succeeds.
	 */
	final boolean backupAutoInBackground() {
		
		// Look up an existing backup file
		DriveId driveId = getDriveIdOfFile(mFileToUploadOrRestore.getName());

		DriveApi.DriveContentsResult result = null;

		com.google.android.gms.common.api.Status status = null;
		
		// For example, with mMetaInfo "dbV=4" and SDK 30 the description becomes
		// "dbV=4,<model>,30,BabyTime,AutoBackup". getDBVersionFromDescription reads only the first
		// field.
		MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
			.setMimeType(mMimeType)
			.setTitle(mFileToUploadOrRestore.getName())
            .setDescription(
            		mMetaInfo + "," +
            		Build.MODEL + "," +
            		Build.VERSION.SDK_INT + "," +
            		APP_NAME_FOR_DESCRIPTION + "," +
            		"AutoBackup")
            .build();
		
		// Create
		DriveFile driveFile = null;
		// An existing file is re-resolved through fetchDriveId with its resource id before
		// getFile, and new contents overwrite it in place.
		if (driveId != null) {
			try {
				DriveApi.DriveIdResult idRes = Drive.DriveApi.fetchDriveId(mGoogleApiClient,
						driveId.getResourceId()).await();
				status = idRes.getStatus();
				if (!status.isSuccess()) {
					disconnectGoogleApi();
					return false;					
				}
				driveId = idRes.getDriveId();
				driveFile = Drive.DriveApi.getFile(mGoogleApiClient, driveId);
			} catch (IllegalStateException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				disconnectGoogleApi();
				return false;
			}
		} else {
			try {
				DriveFolder folder;
				if (USE_APP_FOLDER) {
					folder = Drive.DriveApi.getAppFolder(mGoogleApiClient);
				} else {
					folder = Drive.DriveApi.getRootFolder(mGoogleApiClient);
				}

				DriveFolder.DriveFileResult fileRes = 
						folder.createFile(mGoogleApiClient, changeSet, null).await();
				status = fileRes.getStatus();
				if (!status.isSuccess()) {
					disconnectGoogleApi();
					return false;					
				}
				driveFile = fileRes.getDriveFile();
			} catch (IllegalStateException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				disconnectGoogleApi();
				return false;
			}
		}
		if (driveFile == null) {
			disconnectGoogleApi();
			return false;
		}

		// Open the file
		result = driveFile
				.open(mGoogleApiClient, DriveFile.MODE_WRITE_ONLY, null)
				.await();
		status = result.getStatus();
		if (!status.isSuccess()) {
			disconnectGoogleApi();
			return false;
		}
		DriveContents driveContents = result.getDriveContents();

		// The lock is held for the whole copy, so other code synchronized on BabyTime.dbLock
		// cannot run while the database file is being read.
		synchronized (BabyTime.dbLock) {

			// Copy data to cloud
			FileInputStream fileInputStream = null;
			
			try {
				fileInputStream = new FileInputStream(mFileToUploadOrRestore);
			} catch (IOException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				showToast(mCtx.getString(R.string.msg_alert_file_notfound));
				dismissProgressDialog();
				disconnectGoogleApi();
				return false;
			}
			
			// If the file is empty, the first read returns -1, so the percentage divisions below
			// never run with fileSize 0.
			final long fileSize = mFileToUploadOrRestore.length();
	
			OutputStream outputStream = driveContents.getOutputStream();
	
			byte[] buf = new byte[BUFFER_SIZE];
			int bytesRead;
			long totalRead = 0;
			showToast(mCtx.getString(R.string.msg_background_uploading));
	
			try {
				while ((bytesRead = fileInputStream.read(buf, 0, buf.length)) != -1) {
					totalRead += bytesRead;
					if (BuildConfig.DEBUG)
						Log.i(TAG, String.format(Locale.getDefault(), 
								" Total uploaded: %d bytes (%.2f%%)",
								totalRead, totalRead * 100.f / fileSize));
					// The multiplication is done on longs before dividing. For example, 2048 bytes
					// read of 4096 gives 204800 / 4096 = 50.
					updateProgressDialog((int) (totalRead * 100 / fileSize));
					outputStream.write(buf, 0, bytesRead);
				}
				fileInputStream.close();
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				try {
					fileInputStream.close();
				} catch (IOException ignored) {
				}
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
				// Discarding drops the written contents without committing, so the Drive file
				// keeps its previous contents.
				driveContents.discard(mGoogleApiClient);
				disconnectGoogleApi();
				return false;
			}
		}

		//Update the metadata
		try
		{
			// The title, MIME type and description are reapplied before the commit, so a reused
			// file also gets the new description with the current dbV field.
			DriveResource.MetadataResult mdResult = driveFile.updateMetadata(mGoogleApiClient, changeSet).await();
			if (mdResult == null || !mdResult.getStatus().isSuccess()) {
				Log.w(TAG, "updateMetadata() failed!");
				disconnectGoogleApi();
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
			disconnectGoogleApi();
			return false;
		}
		
		// Commit the change
		com.google.android.gms.common.api.Status commitStatus = (com.google.android.gms.common.api.Status)
				driveContents.commit(mGoogleApiClient, null).await();
		if (commitStatus.getStatus().isSuccess()) {
			disconnectGoogleApi();
			return true;
		} else {
			disconnectGoogleApi();
			return false;
		}
	}

	private void backupFileToDrive(final boolean isOverwritingMode) {
		if (BuildConfig.DEBUG) Log.i(TAG, "backupFileToDrive(overwrite=" + isOverwritingMode + ")");

		showProgressDialog(mCtx.getString(R.string.caption_backup_file_to_cloud),
				mCtx.getString(R.string.label_for_reading_file_in_progress));

		// Returns at once. The new contents are handed to UploadContentsCallback together with
		// this task, which holds the file, MIME type and client.
		Drive.DriveApi.newDriveContents(mGoogleApiClient).setResultCallback(
				new UploadContentsCallback(this));
	}

	private void restoreFileFromDrive() {
		restoreFileFromDrive(null);
	}
	
	/**
	 * A null driveId_ is passed to RestoreFileThread just as a real id would be. If the activity
	 * is no longer alive, nothing starts and no dialog appears.
	 */
	private void restoreFileFromDrive(final String driveId_) {
		if (BuildConfig.DEBUG) Log.i(TAG, "restoreFileFromDrive(" + driveId_ + ")");

		if (Util.isActivityAlive(mCtx)) {
			
			showProgressDialog(mCtx.getString(R.string.caption_restore_file_from_cloud),
					mCtx.getString(R.string.msg_background_searching_in_progress), true);
			new RestoreFileThread(this, driveId_).start();
		}
	}
	
/**
 * Searches the cloud for a file with the given name and the current MIME type.
 * @param filenameToMatch title of the file to look for
 * @return the DriveId of the most recently modified, non-trashed match, or null
 */
	private DriveId getDriveIdOfFile(final String filenameToMatch) {

		if (BuildConfig.DEBUG) Log.i(TAG, "getDriveIdOfFile(" + filenameToMatch + ")");
		
		DriveId driveId = null;
		DriveFolder folder;

		if (USE_APP_FOLDER) {
			folder = Drive.DriveApi.getAppFolder(mGoogleApiClient);
		} else
		{
			folder = Drive.DriveApi.getRootFolder(mGoogleApiClient);
		}
		
		Query query;
		SortOrder refSortOrder = new SortOrder.Builder().addSortDescending(
				SortableField.MODIFIED_DATE).build();

		query = new Query.Builder()
		.addFilter(
						Filters.and(
								Filters.eq(SearchableField.MIME_TYPE, mMimeType),
								Filters.eq(SearchableField.TITLE, filenameToMatch))).setSortOrder(refSortOrder).build();
		
		if (BuildConfig.DEBUG) Log.i(TAG, "[Query] filename:" + filenameToMatch +
				", MimeType:" + mMimeType);
		
		final int SECONDS = 20;
		DriveApi.MetadataBufferResult mdResult = null;
		// A sync is requested first, waiting up to 20 seconds, so the query below can see files
		// uploaded from other devices.
		Drive.DriveApi.requestSync(mGoogleApiClient).await(SECONDS,
				TimeUnit.SECONDS);
		int metadataCount = 0;
		MetadataBuffer metadataBuffer = null;
		// The query runs at most twice. The second attempt happens only when the first failed or
		// found nothing, and only after releasing the empty buffer and syncing again.
		for (int i = 0; i < 2 && metadataCount <= 0; i++) {
			mdResult = folder.queryChildren(mGoogleApiClient, query).await(1,
					TimeUnit.MINUTES);

			if (mdResult.getStatus().isSuccess()) {
				metadataBuffer = mdResult.getMetadataBuffer();
				metadataCount = (metadataBuffer == null ? -1
						: metadataBuffer.getCount());
			}
			if (metadataCount <= 0) {
				if (i <= 0) {
					Log.w(TAG, "metadataCount = 0. one more try!");
					if (metadataBuffer != null) {
						metadataBuffer.release();
						metadataBuffer = null;
					}
					try {
						Drive.DriveApi.requestSync(mGoogleApiClient).await(
								SECONDS, TimeUnit.SECONDS);
					} catch (IllegalStateException e) {
						Log.w(TAG, Log.getStackTraceString(e));
					}
					
				}
			}
		}

		// If both attempts fail, metadataCount keeps its initial 0, so a failed query is reported
		// the same way as no match.
		if (metadataCount == 0) {
			if (metadataBuffer != null) metadataBuffer.release();
			showToast(mCtx.getString(R.string.msg_restore_file_not_found));
			return null;
		}
		
		DriveId driveId_ = null;
		// The results are sorted newest-modified first, so the first non-trashed entry is the
		// latest backup. If every match is trashed, the method returns null without a toast.
		for (Metadata md : metadataBuffer) {
			if (BuildConfig.DEBUG)
				Log.i(TAG, "Metadata[" + 0 + "] Name:" + md.getTitle() + ", "
						+ md.getDriveId() + ", "
						+ (md.isFolder() ? "folder" : "file") + ", Size: "
						+ md.getFileSize() + " bytes, Modified:"
						+ md.getModifiedDate().toString() + ", "
						+ (md.isTrashed() ? "(Trashed)" : ""));

			if (!md.isTrashed()) {
				driveId_ = md.getDriveId();
				break;
			}
		}
		metadataBuffer.release();
		
		return driveId_;
	}

	private void chooseFileFromHistory() {
		if (Util.isActivityAlive(mCtx)) {
			
			showProgressDialog(mCtx.getString(R.string.caption_restore_file_from_cloud),
					mCtx.getString(R.string.msg_chooser_searching), true);
			
			// The thread receives this task, so it can use the connected client and the dialog and
			// toast helpers.
			new ListBackupsThread(this).start();
		}
	}

	public interface OnBackupResultCallbacks {
		/**
		 * Invoked from doAutoCloudBackup with the uploaded file's name, and only after
		 * backupAutoInBackground returns true.
		 */
		public void onBackuped(String fileName);
	};
	
	public interface OnFileSelectionCallbacks {
		public void onFileSelected(String uid, String metaInfo);
		public void onFileSelectionCanceled();
	};
	
	/**
	 * It reads the first comma field. "dbV=4,..." returns 4, and "dbV" with no value returns -1. A
	 * first field that is not "dbV", such as the "null" written when mMetaInfo was unset, returns
	 * 1. A non-numeric value such as "dbV=x" makes parseInt throw NumberFormatException.
	 */
	public static int getDBVersionFromDescription(String description)
	{
		if (description == null) return -1;
		String[] split = description.split(",");
		if (split[0] == null) return -1;
		String[] dbV = split[0].split("=");
		if (dbV[0] != null && dbV[0].equals("dbV") && dbV.length >= 2 && dbV[1] != null) return Integer.parseInt(dbV[1]);
		if (dbV[0] != null && !dbV[0].equals("dbV")) return 1; //DB V1
		return -1;
	}
	
	public static int getCurrentDBVersion(String dbFileName)
	{
		// Matches exact names, unlike the constructor's endsWith test, so a path such as
		// "dir/baby_time.db" gives -1 here.
		if ("baby_time.db".equals(dbFileName) || "baby_time_growth.db".equals(dbFileName)) return 4;
		else return -1;
	}
	
	/**
	 * Returns true only when the description's version is at least 1, the file's current version
	 * is known, and the description's version is not newer. "dbV=4" or "null,..." with
	 * baby_time.db gives true, "dbV=5" gives false, and any file name other than the two known
	 * ones gives false.
	 */
	public static boolean isVersionSupported(String dbFileName, String description)
	{
		int dbVerInDesc = CloudBackupRestoreTask
				.getDBVersionFromDescription(description);
		if (dbVerInDesc <= 0) return false;

		int currentDBVersion = CloudBackupRestoreTask
				.getCurrentDBVersion(dbFileName);
		
		return (currentDBVersion <= 0) || dbVerInDesc > currentDBVersion ? false : true;
	}
}
