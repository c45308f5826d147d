/*
 * Lets the user pick the daily-record or growth-diary database and then back it up or restore it
 * through a cloud task, restore through the platform backup service, export or import it as a file
 * on external storage, or write its records to a text file. onCreate attaches listener objects to
 * the views, and those objects call back into the package-private methods here. setBackupType
 * stores mBackupType, and every dispatcher switches on it to choose "baby_time.db" or
 * "baby_time_growth.db". The methods share mLocalPref (account, timestamps, flags), lastAction
 * (the most recent cloud action, which onActivityResult replays after an error-resolution result)
 * and the fields backing the import and export dialogs.
 */
package obvetra.application.babytime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import obvetra.application.babytime.ui.FileChooserActivity;

/**
 * Screen built on BaseActivity: the layout is inflated into it, an ads container is set, and the
 * screen reports its own navigation item id through getCurrentNavItemID.
 */
public class BackupActivity extends BaseActivity {
    private static final String TAG = "BackupActivity";

    /**
     * Request codes that onActivityResult uses to tell results apart; showFileChooser passes
     * whichever file-select code its caller gives it, so that code decides which file name the
     * result is checked against.
     */
    private static final int REQUEST_CODE_CHOOSE_ACCOUNT = 1970;
    private static final int REQUEST_CODE_FILE_SELECT_FOR_DAY_DB = 101;
    private static final int REQUEST_CODE_FILE_SELECT_FOR_GROWTH_DB = 102;

    /**
     * Fallback wherever PREF_KEY_AUTO_GOOGLE_BACKUP is read, so an unset preference counts as
     * enabled; the first toggle therefore stores false.
     */
    static final boolean DEFAULT_AUTO_GOOGLE_BACKUP = true;

    /**
     * Name of the private preference file that holds the keys below; the package-private keys can
     * also be read by other classes in this package.
     */
    static final String PREF_LOCAL = "backupActivityPref_Local";
    static final String PREF_KEY_ACCOUNT_FOR_CLOUD = "account_for_cloud";
    static final String PREF_KEY_AUTO_GOOGLE_BACKUP = "auto_google_backup";
    /**
     * Wall-clock millis of the latest error-resolution result; it is kept across activity
     * instances so that the 5-second window in incrementErrorResolveCount spans restarts.
     */
    static final String PREF_KEY_LAST_GAC_ERROR_RESOLVE_TIME = "last_gac_error_resolve_time";
    
    /**
     * Read here as display strings for the last manual backup, with backup_never_done as the
     * fallback when unset.
     */
    static final String PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD = "last_time_daily_record_backup_to_cloud";
    static final String PREF_KEY_LAST_TIME_GROWTH_RECORD_BACKUP_TO_CLOUD = "last_time_growth_record_backup_to_cloud";

    /**
     * Read here as longs; 0 (unset) means no automatic backup has been recorded, and
     * updateCloudBackupInformation then shows status text instead of a time.
     */
    static final String PREF_KEY_LAST_TIME_DAILY_RECORD_AUTO_BACKUP_TO_CLOUD = "last_time_daily_record_auto_backup_to_cloud";
    static final String PREF_KEY_LAST_TIME_GROWTH_RECORD_AUTO_BACKUP_TO_CLOUD = "last_time_growth_record_auto_backup_to_cloud";
    
    /**
     * Set to true when an account is picked and to false when a connection-check result comes back
     * unsuccessful; updateCloudBackupInformation shows schedule text only while it is true.
     */
    private static final String PREF_KEY_CURRENT_ACCOUNT_FOR_CLOUD_IS_CONNECTED = "current_account_for_cloud_is_connected";

    /**
     * The only two values assigned to mBackupType; every switch compares against these constants,
     * so the label text can change without breaking dispatch.
     */
    private static final String BACKUP_TYPE_DAILY_RECORD = "일일 기록";
    private static final String BACKUP_TYPE_GROWTH_RECORD = "성장 일기";    
    
    /**
     * Button labels written by onResume and toggleAutoGoogleBackup to mirror the stored
     * auto-backup flag.
     */
    private static final String STRING_AUTO_GOOGLE_BACKUP_ENABLED = "Google 백업 사용중";
    private static final String STRING_AUTO_GOOGLE_BACKUP_DISABLED = "Google 백업 중지됨";

    /**
     * Created in onCreate on the main thread, so runnables posted by showErrorFromAnotherThread
     * run on the UI thread.
     */
    private Handler handler;
    private Toolbar mToolbar;

    SharedPreferences mLocalPref;
    private SharedPreferences mBackupAgentPref;
    TextView tvLastBackupTime;
    /**
     * Replaced on every runAsynchronously call with a handler bound to that call's progress
     * dialog.
     */
    Handler mHandler;
    /**
     * Null until setBackupType runs in onCreate; the string switches in onResume and the
     * dispatchers need it set, because switching on a null String throws.
     */
    String mBackupType; 
    
    Toast mToast = null;
    int mTitleClickCount = 0;

    /**
     * Number of error-resolution results that arrived in a chain, each within 5 seconds of the
     * previous one; it lives only in this instance.
     */
    private int mGACErrorResolveCount = 0;
    /**
     * The cloud action most recently started. The shown code sets "backup_add", "restore_latest",
     * "get_drive_id_of_file_to_choose" and "check_connection", and the error-resolution branch can
     * also replay "backup_overwrite_latest" and "restore_with_drive_id".
     */
    String lastAction = "none";
    private long lastGACErrorResolveTime = 0;
    /**
     * Path field of the most recently built import dialog; it stays null until importDB runs, and
     * file-chooser results are written into it.
     */
    EditText mEtFilePath;
    /**
     * Built when the activity is constructed and passed this instance, so selection changes in the
     * radio group reach setBackupType.
     */
    private RadioGroup.OnCheckedChangeListener onBackupType = new BackupActivityBackupTypeChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.activity_backup);
        setAdsContainer(R.id.ads_container);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        
        // Must run before onResume calls updateCloudBackupInformation, which reads backup
        // intervals through SettingsUtil.getInstance().
        SettingsUtil.initializeInstance(this);

        mTitleClickCount = 0;

        // Assigned before setBackupType, which writes the last-backup text into this view.
        tvLastBackupTime = (TextView) findViewById(R.id.last_backup_time);
        // Opened before setBackupType and onResume, both of which read backup timestamps from it.
        mLocalPref = getSharedPreferences(PREF_LOCAL, MODE_PRIVATE);
        lastGACErrorResolveTime = mLocalPref.getLong(PREF_KEY_LAST_GAC_ERROR_RESOLVE_TIME, 0);

        TextView tvLoginAccount = (TextView) findViewById(R.id.login_account);
        // Shows the saved cloud account, or the server_none text when none has been chosen.
        tvLoginAccount.setText(mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, getString(R.string.server_none)));

        mBackupAgentPref = getSharedPreferences("backupPref", MODE_PRIVATE);
        mBackupAgentPref.getLong("lastBackupedTime", 0);

        ((RadioGroup)findViewById(R.id.backup_type)).setOnCheckedChangeListener(onBackupType);
        // The listener is attached before check(); the explicit setBackupType call still sets
        // colors, labels and mBackupType even when check() does not change the selection and so
        // raises no change event.
        if (getIntent().getBooleanExtra("fromGrowth", false)) {
            ((RadioGroup)findViewById(R.id.backup_type)).check(R.id.backup_growth);
            setBackupType(R.id.backup_growth);
        } else {
            ((RadioGroup)findViewById(R.id.backup_type)).check(R.id.backup_daily);
            setBackupType(R.id.backup_daily);
        }

        // Introduction
        TextView textView = (TextView) findViewById(R.id.intro); 
        // The four intro resources are joined into one string and then parsed as HTML, so they may
        // carry markup.
        String introStr = "";
        introStr += getString(R.string.backup_intro1);
        introStr += getString(R.string.backup_intro2);
        introStr += getString(R.string.backup_intro3);
        introStr += getString(R.string.backup_intro4);
        
        textView.setText(Html.fromHtml(introStr));

        handler = new Handler();

        //Check DB
        boolean checkDayDB = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).touch();
        boolean checkGrowthDB = GrowthDBOpenHelper.getInstance(getApplicationContext()).touch();
        
        // A false from either touch() reveals the error panel. The message gets one line per
        // unreadable database, followed by a closing line, and each failure also sends its own
        // analytics event.
        if (!checkDayDB || !checkGrowthDB) {
            (findViewById(R.id.alert_db_error)).setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.tv_db_error_west);
            
            String errMsg = "";
            if (!checkDayDB) {
                Util.sendGAEvent(getApplication(), TAG, "Error", "error_while_reading_daily_record_db");
                errMsg += getString(R.string.can_not_read_daily_db) + "\n";
            }
            if (!checkGrowthDB) {
                Util.sendGAEvent(getApplication(), TAG, "Error", "error_while_reading_growth_record_db");
                errMsg += getString(R.string.can_not_read_growth_db) + "\n";
            }
            errMsg += getString(R.string.can_not_read_db_last);
            tv.setText(errMsg);
        }

        // Each listener object holds this activity and calls back into its package-private
        // methods, such as chooseAccount, requestRestore and the dispatchers.
        findViewById(R.id.backup_title).setOnClickListener(new BackupActivityTitleClickListener(this));

        findViewById(R.id.btn_request_restore).setOnClickListener(new BackupActivityRequestRestoreClickListener(this));

        findViewById(R.id.backup_google_enable).setOnClickListener(new BackupActivityAutoGoogleBackupClickListener(this));
        
        findViewById(R.id.btn_choose_account).setOnClickListener(new BackupActivityChooseAccountClickListener(this));

        findViewById(R.id.btn_backup_settings).setOnClickListener(new BackupActivityBackupSettingsClickListener(this));

        findViewById(R.id.btn_backup_to_cloud).setOnClickListener(new BackupActivityBackupToCloudClickListener(this));

        findViewById(R.id.btn_restore_from_cloud).setOnClickListener(new BackupActivityRestoreFromCloudClickListener(this));

        findViewById(R.id.btn_restore_from_cloud_manually).setOnClickListener(new BackupActivityRestoreFromCloudManuallyClickListener(this));

        findViewById(R.id.btn_export_db).setOnClickListener(new BackupActivityExportDbClickListener(this));

        findViewById(R.id.btn_import_db).setOnClickListener(new BackupActivityImportDbClickListener(this));

        findViewById(R.id.btn_write_record_to_file).setOnClickListener(new BackupActivityWriteRecordToFileClickListener(this));
    }

    @Override 
    protected void onPostCreate (Bundle savedInstanceState) { 
        super.onPostCreate(savedInstanceState); 

        // Runs after onCreate has installed the toolbar as the action bar; getSupportActionBar
        // returns it only after setSupportActionBar.
        mToolbar.setTitle(getString(R.string.menu_cloud_backup));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_back);
    }

    @Override
    protected int getCurrentNavItemID() {
        // Tells the base class which navigation entry to mark for this screen.
        return R.id.nav_manual_backup;
    }
    
    /**
     * Applies a selection: the chosen button turns bold in the activated color and blinks (alpha 1
     * to 0.1 over 500 ms after a 100 ms offset, reversing forever), and the other button is reset.
     * It also sets mBackupType, both restore labels and the last-backup text. An unknown id is
     * treated as daily for the type and labels, but colors and animations are left unchanged.
     */
    final void setBackupType(int resId) {
        AlphaAnimation animation = new AlphaAnimation(1, 0.1f);
        animation.setInterpolator(new AccelerateInterpolator()); 
        animation.setStartOffset(100);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);

        String lastBackupedTimeStr;
        String lastBackupedTimeAutoStr;

        RadioButton rbDaily = (RadioButton) findViewById(R.id.backup_daily);
        RadioButton rbGrowth = (RadioButton) findViewById(R.id.backup_growth);

        switch (resId) {
        case R.id.backup_daily:
            rbDaily.setTextColor(getResources().getColor(R.color.text_activated));
            rbDaily.setTypeface(null, Typeface.BOLD);
            rbGrowth.setTextColor(getResources().getColor(R.color.text_general));
            rbGrowth.setTypeface(null, Typeface.NORMAL);

            mBackupType = BACKUP_TYPE_DAILY_RECORD;
            // The stored value is already a display string; when nothing is stored,
            // backup_never_done is shown.
            lastBackupedTimeStr = mLocalPref.getString(PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD, getString(R.string.backup_never_done));
            // One variable is reused for both labels: first the cloud-restore label, then the
            // file-restore label.
            lastBackupedTimeAutoStr = getString(R.string.daily_record) + ": " + getString(R.string.cloud_repository);
            ((TextView) findViewById(R.id.backup_restore_latest)).setText(lastBackupedTimeAutoStr);
            lastBackupedTimeAutoStr = getString(R.string.daily_record) + ": " + getString(R.string.internal_storage_email_transfer);
            ((TextView) findViewById(R.id.backup_restore_specified_file)).setText(lastBackupedTimeAutoStr);
            rbDaily.startAnimation(animation);
            rbGrowth.clearAnimation();
            break;

        case R.id.backup_growth:
            rbDaily.setTextColor(getResources().getColor(R.color.text_general));
            rbDaily.setTypeface(null, Typeface.NORMAL);
            rbGrowth.setTextColor(getResources().getColor(R.color.text_activated));
            rbGrowth.setTypeface(null, Typeface.BOLD);

            mBackupType = BACKUP_TYPE_GROWTH_RECORD;
            lastBackupedTimeStr = mLocalPref.getString(PREF_KEY_LAST_TIME_GROWTH_RECORD_BACKUP_TO_CLOUD, getString(R.string.backup_never_done));
            lastBackupedTimeAutoStr = getString(R.string.growth_diary) + ": " + getString(R.string.cloud_repository);
            ((TextView) findViewById(R.id.backup_restore_latest)).setText(lastBackupedTimeAutoStr);
            lastBackupedTimeAutoStr = getString(R.string.growth_diary) + ": " + getString(R.string.internal_storage_email_transfer);
            ((TextView) findViewById(R.id.backup_restore_specified_file)).setText(lastBackupedTimeAutoStr);
            rbDaily.clearAnimation();
            rbGrowth.startAnimation(animation);
            break;

        default:
            // default is daily
            mBackupType = BACKUP_TYPE_DAILY_RECORD;
            lastBackupedTimeStr = mLocalPref.getString(PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD, getString(R.string.backup_never_done));
            lastBackupedTimeAutoStr = getString(R.string.daily_record) + ": " + getString(R.string.cloud_repository);
            ((TextView) findViewById(R.id.backup_restore_latest)).setText(lastBackupedTimeAutoStr);
            lastBackupedTimeAutoStr = getString(R.string.daily_record) + ": " + getString(R.string.internal_storage_email_transfer);
            ((TextView) findViewById(R.id.backup_restore_specified_file)).setText(lastBackupedTimeAutoStr);
            break;
        }

        // The final text reads backup_last, a colon, and the stored string; for example, with an
        // unset daily key it shows the never-done text.
        tvLastBackupTime.setText(getString(R.string.backup_last) + ": " + lastBackupedTimeStr);
    }

    /**
     * Counts chained error-resolution results. If the stored previous time is less than 5000 ms
     * ago the count rises, otherwise it restarts at 1, and the current time is then stored.
     * Example: results at 0 s, 2 s, 4 s, 6 s, 8 s and 10 s give counts 1 to 6, and the caller
     * stops at the sixth because it exceeds 5.
     */
    private int incrementErrorResolveCount() {
        lastGACErrorResolveTime = mLocalPref.getLong(PREF_KEY_LAST_GAC_ERROR_RESOLVE_TIME, 0);
        if ((System.currentTimeMillis() - lastGACErrorResolveTime) < (5 * 1000)) {
            mGACErrorResolveCount ++;
        } else {
            mGACErrorResolveCount = 1;
        }
        // commit writes synchronously, so the new time is on disk before the next result can read
        // it.
        mLocalPref.edit().putLong(PREF_KEY_LAST_GAC_ERROR_RESOLVE_TIME, System.currentTimeMillis()).commit();
        return mGACErrorResolveCount;
    }

    /**
     * A positive value is formatted as yyyy.MM.dd HH:mm in the default time zone and inserted into
     * str_d_lastCloudBackupTime; 0 or a negative value returns the infrequently_used text.
     */
    private String getTimeString(long timeMillis) {
        if (timeMillis > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            Date date = new Date(timeMillis);

            return String.format(getString(R.string.str_d_lastCloudBackupTime), sdf.format(date));
        } else {
            return getString(R.string.infrequently_used);
        }
    }

    /**
     * Must be called on the UI thread, because it shows an indeterminate progress dialog right
     * away. The message handler gets that dialog, and the job runner wraps the runnable and runs
     * it on a new background thread.
     */
    final void runAsynchronously (final String title, final String message, final Runnable runnable) {
        final ProgressDialog progressDialog = ProgressDialog.show(BackupActivity.this,
                title, message, true);

        mHandler = new BackupActivityMessageHandler(BackupActivity.this, progressDialog);

        Runnable runnable2Run = new BackupActivityAsyncJobRunner(this, runnable);

        new Thread(runnable2Run).start();
    }

    final void showErrorFromAnotherThread (final String message) {
        // Posting through the main-thread handler lets worker threads show an error dialog; it
        // needs handler, so it is valid only after onCreate.
        handler.post(new BackupActivityErrorDialogRunnable(this, message));
    }
    
    private static void setupEditTextEnterListener(final EditText editText, final AlertDialog alertDialog) {
        // The key listener holds the dialog so that the Enter key in the field can act on that
        // dialog.
        editText.setOnKeyListener(new BackupActivityEnterKeyListener(alertDialog));
    }
    
    //====================
    // Cloud Backup
    //====================
    protected void backupRecordDBToCloud() {
        // Maps the selected type to its database file; if mBackupType matches neither constant,
        // nothing is backed up.
        switch (mBackupType) {
            case BACKUP_TYPE_DAILY_RECORD:
                backupRecordDBToCloud("baby_time.db");
        	break;
            case BACKUP_TYPE_GROWTH_RECORD:
                backupRecordDBToCloud("baby_time_growth.db");
                break;
        }
    }
    
    /**
     * The account may be null when none has been chosen, and it is passed to the task unchanged.
     * lastAction is set before execute so that an error-resolution result can replay the same
     * action with the same kind of callback.
     */
    protected void backupRecordDBToCloud(String dbName) {
        if (dbName == null) {
            Log.e(TAG, "dbName is null!");
            return;
        }

        String accountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);

        lastAction = "backup_add";

        BackupActivityCloudBackupResultCallback callback = new BackupActivityCloudBackupResultCallback(this);
        
        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this, getDatabasePath(dbName), "application/x-sqlite3", callback);
        task.execute(accountName, lastAction);

    }

    protected void restoreRecordDBFromCloud() {
        switch (mBackupType) {
            case BACKUP_TYPE_DAILY_RECORD:
                restoreRecordDBFromCloud("baby_time.db");
        	break;
            case BACKUP_TYPE_GROWTH_RECORD:
                restoreRecordDBFromCloud("baby_time_growth.db");
                break;
        }
    }

    protected void restoreRecordDBFromCloud(String dbName) {
        // Like the backup path, but the task is built without a callback.
        String accountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);
        lastAction = "restore_latest";

        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this, getDatabasePath(dbName), "application/x-sqlite3");
        task.execute(accountName, lastAction);
    }

    protected void restoreRecordDBFromCloudManually() {
        switch (mBackupType) {
            case BACKUP_TYPE_DAILY_RECORD:
                restoreRecordDBFromCloudManually("baby_time.db");
        	break;
            case BACKUP_TYPE_GROWTH_RECORD:
                restoreRecordDBFromCloudManually("baby_time_growth.db");
                break;
        }
    }
    
    /**
     * Starts the task with the action that lists cloud files to choose from. The selection
     * callback gets the database name and account so it can continue the restore for the same file
     * and account.
     */
    protected void restoreRecordDBFromCloudManually(String dbName) {
        final String accountName;
        accountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);
        
        BackupActivityCloudRestoreFileSelectionCallback callback = new BackupActivityCloudRestoreFileSelectionCallback(this, dbName, this, accountName);
        
        lastAction = "get_drive_id_of_file_to_choose";
        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this, getDatabasePath(dbName), "application/x-sqlite3", callback);
        task.execute(accountName, lastAction);
    }

    final void requestRestore() {
        // Asks the platform backup service to restore this package's data; the observer gets the
        // progress and result callbacks.
        BackupManager bm = new BackupManager(BackupActivity.this);
        bm.requestRestore(new BackupActivityRestoreObserver(this));
    }
    
    //====================
    // Google Auto Backup
    //====================    
    protected void toggleAutoGoogleBackup() {
        // Flips the stored flag, treating an unset value as DEFAULT_AUTO_GOOGLE_BACKUP. Example:
        // when unset it reads true, stores false, shows the disabled toast and sets the disabled
        // label. The commit at the end saves the change.
        SharedPreferences.Editor editor = mLocalPref.edit();
        boolean isEnabled = !mLocalPref.getBoolean(PREF_KEY_AUTO_GOOGLE_BACKUP, DEFAULT_AUTO_GOOGLE_BACKUP);
        editor.putBoolean(PREF_KEY_AUTO_GOOGLE_BACKUP, isEnabled);

        if (isEnabled) {
            String msg = getString(R.string.toast_enabled_google_backup);
            showToast(msg);
            ((Button) findViewById(R.id.backup_google_enable)).setText(
                    STRING_AUTO_GOOGLE_BACKUP_ENABLED);
        } else {
            String msg = getString(R.string.toast_disabled_google_backup);
            showToast(msg);
            ((Button) findViewById(R.id.backup_google_enable)).setText(
                    STRING_AUTO_GOOGLE_BACKUP_DISABLED);
        }
        editor.commit();
    }
    
    //====================
    // DB Import/Export
    //====================
    protected void exportRecordDB() {
        // The same file name serves as the source database and as the suggested output name; an
        // unmatched mBackupType exports nothing.
        String targetFileNameWithoutPath;
        String title_dbType;
        switch (mBackupType) {
        case BACKUP_TYPE_DAILY_RECORD:
            targetFileNameWithoutPath = "baby_time.db";
            title_dbType = getString(R.string.daily_record);
            exportDB(targetFileNameWithoutPath, targetFileNameWithoutPath, title_dbType);
            break;
        case BACKUP_TYPE_GROWTH_RECORD:
            targetFileNameWithoutPath = "baby_time_growth.db";
            title_dbType = getString(R.string.growth_diary);
            exportDB(targetFileNameWithoutPath, targetFileNameWithoutPath, title_dbType);
            break;
        }
    }

    protected void exportDB(final String targetFileNameWithoutPath, String outputFileSuggestedNameWithoutPath, final String title_dbType) {
        // Clears the pending export record so showEmailDialog cannot offer a file from an earlier
        // export.
        mLastSavedFile = null;
        mLastSavedDbType = null;

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(R.layout.input_text, null);
        File sdCard = Environment.getExternalStorageDirectory();
        // When the external storage root is not writable, the method logs, reports, shows a toast
        // and returns before building any dialog.
        if (!sdCard.canWrite()) {
            Log.e(TAG, "Error: cannot write SDcard!");
            Util.sendGAEvent(getApplication(), "BackupActivity", "Error", "저장소에 쓰기 에러");
            showToast(getString(R.string.toast_directory_not_writable));
            return;
        } else {
            String str = sdCard.toString();
            String backupPath = str + "/baby_time";
            File dir = new File(backupPath);
            dir.mkdirs();

            // The suggested path is the storage root, then baby_time, then the database name, for
            // example ending in /baby_time/baby_time.db; the user can edit it in the dialog.
            File toFile = new File(dir, outputFileSuggestedNameWithoutPath);
            String suggestedName = toFile.getAbsolutePath();

            TextView textView = (TextView) textEntryView.findViewById(R.id.edit_text1_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.please_input_backup_file_name) + ":");

            EditText editText = (EditText) textEntryView.findViewById(R.id.edit_text1);
            editText.setText(suggestedName);
            AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
            builder.setTitle(String.format(getString(R.string.str_d_exportDB), title_dbType));
            builder.setMessage(getString(R.string.please_input_backup_file_name_extract));
            builder.setCancelable(true);
            builder.setView(textEntryView);

            // The confirm listener reads the edited path from editText and copies the database
            // named targetFileNameWithoutPath under the given label.
            builder.setPositiveButton(android.R.string.ok, 
                    new BackupActivityExportConfirmListener(this, editText, targetFileNameWithoutPath, title_dbType));

            builder.setNegativeButton(android.R.string.cancel,
                    new BackupActivityExportCancelListener(this));

            AlertDialog alertDialog = builder.create();
            setupEditTextEnterListener(editText, alertDialog);
            alertDialog.show();
        }
    }

    /**
     * Set only through the field, and consumed and cleared by showEmailDialog, so each export
     * offers the email dialog at most once.
     */
    File mLastSavedFile = null;
    String mLastSavedDbType = null;
    /**
     * Does nothing unless an export has been recorded. The message joins a marker, the
     * exported-file label, the path and a basic text. The negative button passes the label, the
     * current time string and the path to the send listener.
     */
    final void showEmailDialog(){
        if (mLastSavedFile != null) {
            String theExportFile = mLastSavedFile.toString();
            String dbType = mLastSavedDbType;

            mLastSavedFile = null; 
            mLastSavedDbType = null;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(String.format(getString(R.string.str_d_dbExported), dbType));
            String message = "";
            message += "\u25B6" + getString(R.string.exported_db_file_info) + ":\n" +
                    "  " + theExportFile + "\n\n";
            message += getString(R.string.basic_text_message);
            
            // Copied into finals so the send listener receives fixed values after the fields have
            // been cleared.
            final String dbName = dbType;
            final String currentDate = BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), System.currentTimeMillis());
            final String filePath = theExportFile;

            alertDialogBuilder
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new BackupActivityExportDoneOkListener(this))
                .setNegativeButton(getString(R.string.send_email),
                        new BackupActivityExportDoneSendListener(this, dbName, currentDate, filePath));

            alertDialogBuilder.show();
        }
    }

    final void showToast(String message) {
        // Defaults to the long duration.
        showToast(message, Toast.LENGTH_LONG);
    }
    
    private void showToast(final String message, final int length) {
        // Goes through runOnUiThread so worker threads and task callbacks can call showToast.
        runOnUiThread(new BackupActivityShowToastRunnable(this, message, length));
    }

    /**
     * Mirrors exportRecordDB: it maps the selected type to the file name and its label, and does
     * nothing for an unknown type.
     */
    protected void importRecordDB() {
        String targetFileNameWithoutPath;
        String title_dbType;
        switch (mBackupType) {
        case BACKUP_TYPE_DAILY_RECORD:
            targetFileNameWithoutPath = "baby_time.db";
            title_dbType = getString(R.string.daily_record);
            importDB(targetFileNameWithoutPath, targetFileNameWithoutPath, title_dbType);
            break;
        case BACKUP_TYPE_GROWTH_RECORD:
            targetFileNameWithoutPath = "baby_time_growth.db";
            title_dbType = getString(R.string.growth_diary);
            importDB(targetFileNameWithoutPath, targetFileNameWithoutPath, title_dbType);
            break;
        }
    }

    /**
     * Suggests the storage root, then baby_time, then the file name, without checking that the
     * file exists. mEtFilePath is replaced by this dialog's field, so later chooser results go
     * into the newest dialog. The hint lists both accepted file names.
     */
    protected void importDB(final String targetFileNameWithoutPath, String inputFileSuggestedNameWithoutPath, final String title_dbType) {
        LayoutInflater inflater = LayoutInflater.from(BackupActivity.this);
        View textEntryView = inflater.inflate(R.layout.input_text, null);
        String str = Environment.getExternalStorageDirectory().toString();
        String backupPath = str + "/baby_time";
        File dir = new File(backupPath);
        File fromFile = new File(dir, inputFileSuggestedNameWithoutPath);
        String suggestedName = fromFile.getAbsolutePath();

        TextView textView = (TextView) textEntryView.findViewById(R.id.edit_text1_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.path_of_db_to_restore) + "\n" +
                String.format(getString(R.string.please_input_backup_file_type), 
                        "baby_time.db", "baby_time_growth.db"));

        mEtFilePath = (EditText) textEntryView.findViewById(R.id.edit_text1);
        mEtFilePath.setText(suggestedName);
        
        Button btnChooseFile = (Button) textEntryView.findViewById(R.id.btn_for_choose_file);
        btnChooseFile.setVisibility(View.VISIBLE);
        btnChooseFile.setText(getString(R.string.choose_file));
        // The choose-file and auto-select listeners receive the target name so they can look for
        // the matching database.
        btnChooseFile.setOnClickListener(new BackupActivityImportChooseFileClickListener(this, targetFileNameWithoutPath));
        
        Button btnChooseLService = (Button) textEntryView.findViewById(R.id.btn_for_choose_fileservice);
        btnChooseLService.setVisibility(View.VISIBLE);
        btnChooseLService.setText(getString(R.string.auto_select));
        btnChooseLService.setOnClickListener(new BackupActivityImportAutoSelectClickListener(this, targetFileNameWithoutPath));
        btnChooseLService.setOnLongClickListener(new BackupActivityImportAutoSelectLongClickListener(this, targetFileNameWithoutPath));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
        builder.setTitle(String.format(getString(R.string.str_d_importDB), title_dbType));
        builder.setMessage(Html.fromHtml(String.format(getString(R.string.please_input_backup_file_name_to_restore), title_dbType)));
        builder.setCancelable(true);
        builder.setView(textEntryView);

        builder.setPositiveButton(android.R.string.ok, 
                new BackupActivityImportOkListener(this, targetFileNameWithoutPath));

        builder.setNegativeButton(android.R.string.cancel,
                new BackupActivityImportCancelListener(this));

        AlertDialog alertDialog = builder.create();
        // mEtFilePath is the field just assigned above, so Enter acts on this dialog.
        setupEditTextEnterListener(mEtFilePath, alertDialog);
        alertDialog.show();
    }

    //====================
    // Exprt DB as TXT file
    //====================
    protected void writeRecord() {
        // Daily records are written under the base name "babytime" and growth records under
        // "babytime_growth", each on a background thread through Util; the two boolean flags are
        // passed unchanged.
        switch (mBackupType) {
            case BACKUP_TYPE_DAILY_RECORD:
                exportDailyReportToFile();
        	break;
            case BACKUP_TYPE_GROWTH_RECORD:
                exportGrowthToFile();
                break;
        }
    }

    public void exportDailyReportToFile() {
        Util.exportDailyReportToFileInThread(BackupActivity.this, "babytime", true, true);
    }

    public void exportGrowthToFile() {
        Util.exportGrowthReportToFileInThread(BackupActivity.this, "babytime_growth", true, true);
    }

    //====================
    // Activity Life Cycle Management
    //====================
    @Override
    public void onResume() {
        // Runs the refresh on every return to the screen, so settings changed while the screen was
        // away are shown: the auto-backup button label, the last manual backup text and the cloud
        // auto-backup summary.
        super.onResume();
        
        SharedPreferences pref = mLocalPref;
        if (pref.getBoolean(BackupActivity.PREF_KEY_AUTO_GOOGLE_BACKUP, DEFAULT_AUTO_GOOGLE_BACKUP)) {
            ((Button) findViewById(R.id.backup_google_enable)).setText(
                    STRING_AUTO_GOOGLE_BACKUP_ENABLED);
        } else {
            ((Button) findViewById(R.id.backup_google_enable)).setText(
                    STRING_AUTO_GOOGLE_BACKUP_DISABLED);
        }

        String lastBackupedTimeStr;
        switch (mBackupType) {
            case BACKUP_TYPE_DAILY_RECORD:
                lastBackupedTimeStr = mLocalPref.getString(PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD, getString(R.string.backup_never_done));
        	break;
            case BACKUP_TYPE_GROWTH_RECORD:
                lastBackupedTimeStr = mLocalPref.getString(PREF_KEY_LAST_TIME_GROWTH_RECORD_BACKUP_TO_CLOUD, getString(R.string.backup_never_done));
                break;
            // Reached only if mBackupType matches neither constant; it then shows the never-done
            // text.
            default:
                lastBackupedTimeStr = getString(R.string.backup_never_done);
                break;
        }

        tvLastBackupTime.setText(getString(R.string.backup_last) + ": " + lastBackupedTimeStr);
        
        updateCloudBackupInformation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles three kinds of result. File-chooser results fill the import path when the name
     * matches. Account-picker results save the account and start a connection check.
     * Error-resolution results save the account and replay lastAction. Cancelled or empty results
     * are ignored, except for a failed connection check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult()");
        switch(requestCode) { 
            case REQUEST_CODE_FILE_SELECT_FOR_DAY_DB:
                if (resultCode == RESULT_OK && data != null) {
                    String extractedPath = data.getStringExtra("FILE_SELECTED");
                    
                    // The check is a substring match. For example, a path ending in
                    // baby_time_growth.db does not contain "baby_time.db", so choosing a growth
                    // file for the daily import shows the toast instead. The toast also appears
                    // when no import dialog has set mEtFilePath.
                    if (mEtFilePath != null && extractedPath != null && extractedPath.contains("baby_time.db")) {
                        mEtFilePath.setText(extractedPath);
                    } else {
                        Util.showToast(this, String.format(getString(R.string.please_choose_db_which_name_is_d), "baby_time.db"));
                    }
                }
                break;
                
            case REQUEST_CODE_FILE_SELECT_FOR_GROWTH_DB:
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("FILE_SELECTED");
                    
                    if (mEtFilePath != null && path != null && path.contains("baby_time_growth.db")) {
                        mEtFilePath.setText(path);
                    } else {
                        Util.showToast(this, String.format(getString(R.string.please_choose_db_which_name_is_d), "baby_time_growth.db"));
                    }
                }
                break;
                
            // When the picker returns no name, the previous account is kept. Example: with "a"
            // saved and a null result, "a" is stored again and no check runs.
            case REQUEST_CODE_CHOOSE_ACCOUNT:
                int statusCode = resultCode;
                
                if (statusCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    String previousAccountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);

                    String accountNameToSave = accountName;
                    if (accountNameToSave == null ) {
                        accountNameToSave = previousAccountName;
                    }

                    mLocalPref.edit().putString(PREF_KEY_ACCOUNT_FOR_CLOUD, accountNameToSave).commit();
                    ((TextView) findViewById(R.id.login_account)).setText(accountNameToSave);

                    // Only a newly returned name sets the connected flag and starts a
                    // check_connection task with no file and no MIME type.
                    if (accountName != null) {
                        // if user select an account, confirm its connection state with testing mode
                        mLocalPref.edit().putBoolean(
                                PREF_KEY_CURRENT_ACCOUNT_FOR_CLOUD_IS_CONNECTED, true).apply();
                        lastAction = "check_connection";
                        new CloudBackupRestoreTask(BackupActivity.this, null, null).execute(accountName, lastAction);
                    }

                    // The name is compared ignoring case, so re-picking the same account with
                    // different letter case shows no toast and no refresh.
                    if (accountName != null && !accountName.equalsIgnoreCase(previousAccountName)) {
                        String msg = getString(R.string.toast_the_new_account_is_configured);
                        showToast(msg);
                        updateCloudBackupInformation();
                    }
                }
                break;
                
            // Google Play services error resolution
            case 1971:

                // Saves the account as in the picker branch, then counts chained results; more
                // than 5 stops with a warning toast. Otherwise it replays lastAction against the
                // database chosen by mBackupType (growth, else daily). The task gets the account
                // name from the intent, while the file-selection callback gets the saved name.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    String previousAccountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);

                    String accountNameToSave = accountName;
                    if (accountNameToSave == null ) {
                        accountNameToSave = previousAccountName;
                    }

                    mLocalPref.edit().putString(PREF_KEY_ACCOUNT_FOR_CLOUD, accountNameToSave).commit();
                    ((TextView) findViewById(R.id.login_account)).setText(accountNameToSave);

                    if (accountName != null && !accountName.equalsIgnoreCase(previousAccountName)) {
                        String msg = getString(R.string.toast_the_new_account_is_configured_manually);
                        showToast(msg);
                    }

                    int errorResolveCount = incrementErrorResolveCount();
                    if (errorResolveCount > 5) {
                        Log.e(TAG, "errorResolveCount is too large! Stopped!");
                        Util.sendGAEvent(getApplication(), TAG, "Error", "ErrorResolve 회수 초과");
                        String msg = getString(R.string.warning_google_play_service_all_error_occurred);
                        showToast(msg);
                        return;
                    }
                    // Read back after the commit above, so it holds the previous account when the
                    // result carried no name.
                    final String accountNameForSaving = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);
                    // Any value other than the growth constant selects the daily database.
                    String retryDbName = BACKUP_TYPE_GROWTH_RECORD.equals(mBackupType) ? "baby_time_growth.db" : "baby_time.db";

                    if ("get_drive_id_of_file_to_choose".equals(lastAction)) {
                        BackupActivityCloudRestoreFileSelectionCallback callback = new BackupActivityCloudRestoreFileSelectionCallback(this, retryDbName, this, accountNameForSaving);
                        
                        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this,
                                getDatabasePath(retryDbName), "application/x-sqlite3", callback);
                        task.execute(accountName, lastAction);

                    } else if ("backup_add".equals(lastAction) || "backup_overwrite_latest".equals(lastAction)) {
                        BackupActivityCloudBackupRetryResultCallback callback = new BackupActivityCloudBackupRetryResultCallback(this);
                        
                        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this,
                                getDatabasePath(retryDbName), "application/x-sqlite3", callback);
                        task.execute(accountName, lastAction);
                    } else if ("restore_latest".equals(lastAction) || "restore_with_drive_id".equals(lastAction)) {
                        CloudBackupRestoreTask task = new CloudBackupRestoreTask(BackupActivity.this,
                                getDatabasePath(retryDbName), "application/x-sqlite3");
                        task.execute(accountName, lastAction);
                    } else if ("check_connection".equals(lastAction)) {
                        mLocalPref.edit().putBoolean(
                                PREF_KEY_CURRENT_ACCOUNT_FOR_CLOUD_IS_CONNECTED, true).apply();
                    } else {
                        Log.w(TAG, "Unknown Action!");
                        showToast("[Exception] Unknown Action!");
                    }
                } else if ("check_connection".equals(lastAction)) {
                    mLocalPref.edit().putBoolean(
                            PREF_KEY_CURRENT_ACCOUNT_FOR_CLOUD_IS_CONNECTED, false).apply();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BackupActivity.this);
                    alertDialogBuilder.setTitle(R.string.error_warning);
                    alertDialogBuilder
                    .setMessage(getString(R.string.message_cloud_account_connection_failed))
                    .setPositiveButton(android.R.string.ok, new BackupActivityConnectionFailedOkListener(this));
                    alertDialogBuilder.show();
                }
                break;
                 
            default: 
                break;
        } 
    } 

    //====================
    // Etc
    //====================
    final void chooseAccount() {
        // Preselects the saved account, of type com.google, in the picker. The true argument asks
        // the picker to always prompt, even when only one account exists. If no activity can
        // handle the intent, a toast asks the user to add an account.
        Account curAccount = null;
        String curAccountName = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);
        if (curAccountName != null) {
            curAccount = new Account (mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null), "com.google");
        }

        Intent intent = AccountPicker.newChooseAccountIntent(
                curAccount, null, new String[] { "com.google" },
                true, null, null, null, null);
        try {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_ACCOUNT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_add_account_to_device), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the in-app file chooser limited to the ".db" extension, passing SORT_TYPE 2 unchanged.
     * The result returns under the caller's request code with the path in the FILE_SELECTED extra.
     */
    final void showFileChooser(int requestCode) {
        ArrayList<String> extensions = new ArrayList<String>();
        extensions.add(0, ".db");
        Intent intent = new Intent(this, FileChooserActivity.class);  
        intent.putExtra("EXTENSIONS",  extensions);  
        intent.putExtra("SORT_TYPE", 2);
        
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system content picker for the SQLite MIME type inside a chooser, and shows a toast
     * when no app can handle it.
     */
    private void showFileChooser_Deprecated(int requestCode) { 
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        intent.setType("application/x-sqlite3"); 
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try { 
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_db_file_to_restore)), 
                    requestCode);
        } catch (android.content.ActivityNotFoundException ex) { 
            Toast.makeText(this, getString(R.string.can_not_perform_action),
                    Toast.LENGTH_SHORT).show();
        } 
    }

    //====================
    // Private Utilities
    //====================
    final String selectBackupFileAutomatically(String dbFileNameWithoutDir, boolean compareWithInputFile) {
        // Chooses a restore file. It filters the AutoBackup folder for files matching the database
        // name, sorts them with the comparator and takes element 0. When compareWithInputFile is
        // set, the plain file is returned instead if it exists and is newer. Example: plain file
        // modified at 200 and first match at 100 gives the plain path; first match at 300 gives
        // the match.
        String theImportFilePathStr = Environment.getExternalStorageDirectory().toString()
                + File.separator + "baby_time" + File.separator + dbFileNameWithoutDir;
        File theImportFile = new File(theImportFilePathStr);
        
        // Look for automatic backups of this DB
        String dirToFileChooser = Environment.getExternalStorageDirectory().toString()
                + File.separator + "baby_time" + File.separator + "AutoBackup";
        
        BackupActivityBackupFileFilter filter = new BackupActivityBackupFileFilter(this, dbFileNameWithoutDir);
        
        File[] foundFiles = (new File(dirToFileChooser)).listFiles(filter);
        // listFiles returns null when the AutoBackup folder is missing or cannot be read, so that
        // case is treated like an empty folder.
        if (foundFiles == null || foundFiles.length == 0) {
            // 백업된 파일이 없으면,
            if (compareWithInputFile && theImportFile.exists()) {
                return theImportFile.getAbsolutePath();
            } else {
                return null;
            }
        } else {
            Arrays.sort(foundFiles, new BackupActivityNewestFileComparator(this));
            
            if (compareWithInputFile && theImportFile.exists() && (theImportFile.lastModified() > foundFiles[0].lastModified())) {
                return theImportFile.getAbsolutePath();
            } else {
                return foundFiles[0].getAbsolutePath();
            }
        }
    }
    
    /**
     * Builds one status line per database. A positive auto-backup time is shown as a time.
     * Otherwise, with an account that is marked connected, an interval of 0 shows backup_enabled
     * and any other interval shows never-done plus next-backup text; without an account or
     * connection it shows server_none.
     */
    private void updateCloudBackupInformation() {
        // 자동 DB 백업 정보 표시
        String loginAccount = mLocalPref.getString(PREF_KEY_ACCOUNT_FOR_CLOUD, null);
        boolean currentAccountConnectionCheck = mLocalPref.getBoolean(PREF_KEY_CURRENT_ACCOUNT_FOR_CLOUD_IS_CONNECTED, false);
        long lastTimeDailyDbAutoBackupToCloud = mLocalPref.getLong(PREF_KEY_LAST_TIME_DAILY_RECORD_AUTO_BACKUP_TO_CLOUD, 0);
        long lastTimeGrowthDbAutoBackupToCloud = mLocalPref.getLong(PREF_KEY_LAST_TIME_GROWTH_RECORD_AUTO_BACKUP_TO_CLOUD, 0);
        
        String backupInformation;

        backupInformation = getString(R.string.daily_record) + ": ";
        if (lastTimeDailyDbAutoBackupToCloud > 0) {
            backupInformation += BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), lastTimeDailyDbAutoBackupToCloud);
        } else {
            if (loginAccount != null && currentAccountConnectionCheck) {
                if (SettingsUtil.getInstance().getDailyRecordCloudBackupIntervalInt() == 0) {
                    backupInformation += getString(R.string.backup_enabled);
                } else {
                    backupInformation += getString(R.string.backup_never_done) + " (" + getString(R.string.backup_will_do_from_next_backup) + ")";
                }
            } else {
                backupInformation += getString(R.string.server_none);
            }
        }
        ((TextView) findViewById(R.id.last_auto_backup_daily_time)).setText(backupInformation);
        
        // Same rules as the daily line, but using the growth timestamp and the growth backup
        // interval.
        backupInformation = getString(R.string.growth_diary) + ": ";
        if (lastTimeGrowthDbAutoBackupToCloud > 0) {
            backupInformation += BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), lastTimeGrowthDbAutoBackupToCloud);
        } else {
            if (loginAccount != null && currentAccountConnectionCheck) {
                if (SettingsUtil.getInstance().getGrowthRecordCloudBackupIntervalInt() == 0) {
                    backupInformation += getString(R.string.backup_enabled);
                } else {
                    backupInformation += getString(R.string.backup_never_done) + " (" + getString(R.string.backup_will_do_from_next_backup) + ")";
                }
            } else {
                backupInformation += getString(R.string.server_none);
            }
        }
        ((TextView) findViewById(R.id.last_auto_backup_growth_time)).setText(backupInformation);
    }
}
