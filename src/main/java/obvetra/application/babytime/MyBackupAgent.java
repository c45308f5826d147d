/*
 * Backup agent that registers helpers for three SharedPreferences files, two database files and a
 * profile image, each under its own key. Backup and restore run while holding BabyTime.dbLock, so
 * they do not overlap with other code that locks on the same object. A successful restore stamps
 * its time into the "backupPref" file. checkAndProcessPendingBackupRequest throttles backup
 * requests: it calls dataChanged only when a pending count is above zero and the last request is
 * more than four hours old. It then resets the count and stores the new request time.
 */
package obvetra.application.babytime;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class MyBackupAgent extends BackupAgentHelper {
	
	public final static String TAG = "MyBackupAgent";
	
	/**
	 * バックアップ時に呼び出します。
	 * 二つのバックアップ処理の同時呼び出しでデータの不整合が起きないよう
	 * バックアップ処理時ごとにロックをかけます。
	 * 
	 */
	
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		// ロックをかけてデータバックアップ実行
		synchronized (BabyTime.dbLock) {
			// The superclass passes the call to each helper registered in onCreate, under its key.
			super.onBackup(oldState, data, newState);
		}
	}

	/**
	 * リストア時に呼び出します。
	 * 二つのリストア処理の同時呼び出しでデータの不整合が起きないよう
	 * リストア処理時ごとにロックをかけます。
	 * リストアした時間をコミットします。
	 */
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		
		// Holding the lock while files are written back keeps code that also locks on dbLock from
		// reading a half-restored database.
		synchronized (BabyTime.dbLock) {
			super.onRestore(data, appVersionCode, newState);
		}

		// Commit when restore have restored actually.
		SharedPreferences.Editor edit = getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
		// Reached only if the restore returned without throwing IOException, so a failed restore
		// leaves the old timestamp.
		edit.putLong(LAST_RESTORED_TIME, System.currentTimeMillis());
		edit.commit();
	}

	/**
	 * 変数定義
	 */
	public static final String BABYTIME_PREF_KEY = "BabyTimePref";
	/**
	 * Restore matches data to helpers by these keys, so renaming one leaves data saved under the
	 * old key unrestored.
	 */
	public static final String WIDGET_PREF_KEY = "WidgetPref";
	public static final String GROWTH_PREF_KEY = "GrowthPref";
	public static final String BABY_PROFILE_PICTURE_KEY = "BabyProfilePicture";

	// The file name that get the information of backup and restore.
	final static String PREF = "backupPref";
	// The key of last backuped time in pref.
	final static String LAST_BACKUPED_TIME = "lastBackupedTime";
	// The key of last restored time in pref. But, the data may be not perfect.
	final static String LAST_RESTORED_TIME = "lastRestoredTimeUnchecked";

	/**
	 * バックアップ要求の最小間隔（4時間）
	 */
	static final int MIN_INTERVAL_TO_REQUEST_BACKUP_AGENT = 60 * 60 * 4 * 1000;

	// For avoiding frequent backup.
	static final String PREF_KEY_COUNT_OF_REQUESTED_BACKUP = "countOfRequestedBackup";
	/**
	 * Both throttle values are kept in the "backupPref" file, not in the files being backed up.
	 */
	static final String PREF_KEY_BACKUP_REQUESTED_TIME = "lastBackupRequestedTime";

	/**
	 * Convenience overload that builds a BackupManager for the given context.
	 */
	static boolean checkAndProcessPendingBackupRequest(Context context) {
		return checkAndProcessPendingBackupRequest(context, new BackupManager(context));
	}

	/**
	 * Returns true only when dataChanged was called. For example, with the last request at t=0, a
	 * check at 3 h gives 10,800,000 ≤ 14,400,000 and nothing happens, while a check at 5 h passes.
	 * With no stored time the default of 0 makes the interval test pass. A null backupManager
	 * returns false and keeps the count.
	 */
	static boolean checkAndProcessPendingBackupRequest(Context context, BackupManager backupManager) {
		boolean doBackup = false;
		SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		if(pref.getInt(PREF_KEY_COUNT_OF_REQUESTED_BACKUP, 0) > 0) {
			long lastRequestedTime = pref.getLong(PREF_KEY_BACKUP_REQUESTED_TIME, 0);
			// The period since last backup request should be longer than MIN_INTERVAL_TO_REQUEST_BACKUP_AGENT.
			if(System.currentTimeMillis() - lastRequestedTime > MIN_INTERVAL_TO_REQUEST_BACKUP_AGENT && backupManager != null) {
				backupManager.dataChanged();
				// Commit if backup is requested successfully.
				pref.edit().putLong(PREF_KEY_BACKUP_REQUESTED_TIME, System.currentTimeMillis()).commit();
				// Reset count of backup request.
				pref.edit().putInt(PREF_KEY_COUNT_OF_REQUESTED_BACKUP, 0).commit();
				// Time and count are committed in two separate writes, so they are saved as two
				// steps, not at once.
				doBackup = true;
			}
		}

		return doBackup;
	}

	public MyBackupAgent() {
		super();
	}

	/**
	 * FileBackupHelper paths are relative to the app's files directory, which is why the database
	 * entries climb out with "../databases/".
	 */
	@Override
	public void onCreate() {
		// バックアップ情報を管理するプレファレンスの取得
		SharedPreferences prefs = getSharedPreferences(PREF, Context.MODE_PRIVATE);

		// バックアップするファイルの設定
		String babyTimePrefs = "babytime_pref";
		// These file names must match the ones the rest of the app opens, or the helper backs up
		// an empty or unrelated file.
		SharedPreferencesBackupHelper prefHelper = new SharedPreferencesBackupHelper(this, babyTimePrefs);
		addHelper(BABYTIME_PREF_KEY, prefHelper);

		String widgetPrefs = "pref";
		SharedPreferencesBackupHelper prefHelper2 = new SharedPreferencesBackupHelper(this, widgetPrefs);
		addHelper(WIDGET_PREF_KEY, prefHelper2);

		String growthPrefs = "babytime_growth_pref";
		SharedPreferencesBackupHelper prefHelper3 = new SharedPreferencesBackupHelper(this, growthPrefs);
		addHelper(GROWTH_PREF_KEY, prefHelper3);

		String BABY_TIME_DATABASE = "baby_time.db";
		String BABY_GROWTH_DATABASE = "baby_time_growth.db";

		FileBackupHelper dbHelper = new FileBackupHelper(this, "../databases/" + BABY_TIME_DATABASE); 
		addHelper(BABY_TIME_DATABASE, dbHelper);

		FileBackupHelper dbHelper2 = new FileBackupHelper(this, "../databases/" + BABY_GROWTH_DATABASE); 
		addHelper(BABY_GROWTH_DATABASE, dbHelper2);

		// プロフィール写真の登録（不要？）
		final String BABY_PROFILE_PICTURE_FILE = "profile_image.jpg";
		// Resolved directly inside the files directory.
		FileBackupHelper groceryHelper = new FileBackupHelper(this, BABY_PROFILE_PICTURE_FILE);
		addHelper(BABY_PROFILE_PICTURE_KEY, groceryHelper); 

	}

	// 現在は何もしない
	static void requestBackupToBackupAgent(Context context, BackupManager backupManager) {
	}
}
