package obvetra.application.babytime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.common.AccountPickerActivity;

import obvetra.application.babytime.data.FileInfo;
import obvetra.application.babytime.ui.FileChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backups and restores: to files, reports, the cloud drive, and the automatic ones. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private static final String ACCOUNT = "mom@example.com";
    private Application app;
    private ActivityController<BabyTime> main;

    /** The app's singletons and FileProvider's roots keep an earlier test's context; each test starts them afresh. */
    @Before
    public void freshSingletons() {
        app = RuntimeEnvironment.getApplication();
        AppSingletons.fresh();
    }

    /** Pausing stops the main screen's checker thread. */
    @After
    public void pauseMainScreen() {
        if (main != null) main.pause();
    }

    /** The main screen as the intro's last button opens it. */
    private BabyTime startBabyTime() {
        main = Robolectric.buildActivity(BabyTime.class,
                new Intent(app, BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** The types of the records that the main screen's list shows. */
    private static String shown(BabyTime babyTime) {
        ShadowLooper.idleMainLooper();
        ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) babyTime.findViewById(R.id.mainListView)).getAdapter()).getWrappedAdapter();
        String types = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor cursor = (Cursor) adapter.getItem(i);
            types += cursor.getString(cursor.getColumnIndex("type")) + ";";
        }
        return types;
    }

    private SQLiteDatabase dailyDb() {
        return BabyTimeDBOpenHelper.getInstance(app).getWritableDatabase();
    }

    private void addRecord(String type, String memo) {
        ContentValues values = new ContentValues();
        values.put("millis", System.currentTimeMillis());
        values.put("time_str", "");
        values.put("type", type);
        values.put("memo", memo);
        dailyDb().insert(BabyTimeDBOpenHelper.TABLE_NAME, null, values);
    }

    private String memos() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(BabyTimeDBOpenHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT memo FROM " + BabyTimeDBOpenHelper.TABLE_NAME + " ORDER BY _id", null);
        StringBuilder memos = new StringBuilder();
        while (cursor.moveToNext()) memos.append(cursor.getString(0)).append(';');
        cursor.close();
        db.close();
        return memos.toString();
    }

    /** Lets the app's worker threads and the main looper run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsExportedDeletedAndImportedBack() throws Exception {
        BabyTime babyTime = startBabyTime();
        babyTime.addNewEvent("분유", "");   // a one-tap record
        babyTime.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_backup_restore_activity));
        main.pause();
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, shadowOf(babyTime).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btn_export_db).performClick();
        final File file = new File(Environment.getExternalStorageDirectory(), "baby_time/baby_time.db");
        assertEquals(file.getPath(), ((EditText) dialog().findViewById(R.id.edit_text1)).getText().toString());
        final AlertDialog exportDialog = dialog();
        click(exportDialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dialog() != exportDialog);   // the dialog that offers to send the file
        assertTrue(file.length() > 0);

        dailyDb().delete(BabyTimeDBOpenHelper.TABLE_NAME, null, null);
        main.resume();
        assertEquals("", shown(babyTime));
        main.pause();

        activity.findViewById(R.id.btn_import_db).performClick();
        assertEquals(file.getPath(), ((EditText) dialog().findViewById(R.id.edit_text1)).getText().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);   // yes, replace the records
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(app.getString(R.string.import_db)));
        main.resume();
        assertEquals("분유;", shown(babyTime));
    }

    /** Picks the device's account as the user would, through the account picker. */
    private void chooseAccount(BackupActivity activity) throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        activity.findViewById(R.id.btn_choose_account).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(AccountPickerActivity.class, new Intent(pick)).create().get();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(ACCOUNT, ((TextView) activity.findViewById(R.id.login_account)).getText().toString());
    }

    private File[] driveFiles() {
        File[] files = new File(app.getFilesDir(), "drive/" + ACCOUNT).listFiles((dir, name) -> name.endsWith(".meta"));
        return files == null ? new File[0] : files;
    }

    private void backUpToCloud(BackupActivity activity) throws Exception {
        final int before = driveFiles().length;
        activity.findViewById(R.id.btn_backup_to_cloud).performClick();
        waitFor(() -> driveFiles().length > before
                && activity.mLocalPref.contains(BackupActivity.PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD));
        activity.mLocalPref.edit().remove(BackupActivity.PREF_KEY_LAST_TIME_DAILY_RECORD_BACKUP_TO_CLOUD).commit();
    }

    private static AlertDialog openHistory(BackupActivity activity) throws Exception {
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_restore_from_cloud_manually).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().getListView() != null);
        return dialog();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void cloudBackupAndRestoreOfTheLatest() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        chooseAccount(activity);
        addRecord("분유", "first bottle");
        backUpToCloud(activity);
        assertTrue(new String(Files.readAllBytes(driveFiles()[0].toPath()), "ISO-8859-1").contains("title=baby_time.db"));

        dailyDb().delete(BabyTimeDBOpenHelper.TABLE_NAME, null, null);
        addRecord("기저귀", "changed");
        activity.findViewById(R.id.btn_restore_from_cloud).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(app.getString(R.string.restore_done));
        assertEquals("first bottle;", memos());
    }

    @Test
    public void cloudRestoreOfABackupChosenFromTheHistory() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        chooseAccount(activity);
        addRecord("분유", "older");
        backUpToCloud(activity);
        addRecord("분유", "newer");
        backUpToCloud(activity);

        AlertDialog history = openHistory(activity);
        assertEquals(2, history.getListView().getCount());
        shadowOf(history.getListView()).performItemClick(1);   // the older one, the list is newest first
        click(history, DialogInterface.BUTTON_POSITIVE);
        waitForToast(app.getString(R.string.restore_done));
        assertEquals("older;", memos());

        click(openHistory(activity), DialogInterface.BUTTON_NEGATIVE);
        waitForToast(app.getString(R.string.restore_cancelled));
    }

    @Test
    public void cloudRestoreRefusesABackupOfANewerDatabase() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        chooseAccount(activity);
        addRecord("분유", "from a newer app");
        backUpToCloud(activity);
        File meta = driveFiles()[0];
        String text = new String(Files.readAllBytes(meta.toPath()), "ISO-8859-1");
        Files.write(meta.toPath(), text.replace("description=dbV\\=4", "description=dbV\\=5").getBytes("ISO-8859-1"));
        dailyDb().delete(BabyTimeDBOpenHelper.TABLE_NAME, null, null);

        activity.findViewById(R.id.btn_restore_from_cloud).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(app.getString(R.string.no_file_from_cloud));
        click(openHistory(activity), DialogInterface.BUTTON_POSITIVE);
        waitForToast(app.getString(R.string.toast_require_latest_version));
        assertEquals("", memos());
    }

    @Test
    public void cloudButtonsWithoutAnAccount() {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_backup_to_cloud, R.id.btn_restore_from_cloud, R.id.btn_restore_from_cloud_manually}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(app.getString(R.string.cloud_none_account), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void importOfAFileWithAnotherNameChosenInTheFileChooser() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        File other = new File(Environment.getExternalStorageDirectory(), "other.db");
        assertTrue(other.createNewFile());
        activity.findViewById(R.id.btn_import_db).performClick();
        dialog().findViewById(R.id.btn_for_choose_file).performClick();

        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, new Intent(choose)).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.file_browse_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((FileInfo) list.getItemAtPosition(i)).getName().equals("other.db")) shadowOf(list).performItemClick(i);
        }
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_choose_db_which_name_is_d, "baby_time.db"), ShadowToast.getTextOfLatestToast());
    }

    /** The import dialog's path, confirmed twice; the toast that answers. */
    private String importFrom(BackupActivity activity, String path) throws Exception {
        ShadowToast.reset();
        activity.findViewById(R.id.btn_import_db).performClick();
        ((EditText) dialog().findViewById(R.id.edit_text1)).setText(path);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importRefusesAMissingFileAndANewerDatabase() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        addRecord("분유", "kept");
        File dir = Environment.getExternalStorageDirectory();
        assertEquals(app.getString(R.string.err_cannot_read_sd_card), importFrom(activity, new File(dir, "none.db").getPath()));
        File notADatabase = new File(dir, "notes.db");
        Files.write(notADatabase.toPath(), "not a database, just some text that is long enough".getBytes("UTF-8"));
        assertEquals(app.getString(R.string.err_cannot_read_sd_card), importFrom(activity, notADatabase.getPath()));

        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(new File(dir, "baby_time.db"), null);
        newer.setVersion(5);
        newer.close();
        assertEquals(app.getString(R.string.toast_require_latest_version), importFrom(activity, new File(dir, "baby_time.db").getPath()));
        assertEquals("kept;", memos());
    }

    @Test
    public void backupFileFoundAutomatically() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        activity.findViewById(R.id.btn_import_db).performClick();
        View find = dialog().findViewById(R.id.btn_for_choose_fileservice);
        EditText path = (EditText) dialog().findViewById(R.id.edit_text1);
        find.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.toast_cannot_find_backup_file), ShadowToast.getTextOfLatestToast());

        File auto = new File(Environment.getExternalStorageDirectory(), "baby_time/AutoBackup");
        assertTrue(auto.mkdirs());
        File older = new File(auto, "AutoSave_DB_1_baby_time.db");
        File newer = new File(auto, "AutoSave_DB_2_baby_time.db");
        File exported = new File(auto.getParentFile(), "baby_time.db");
        for (File file : new File[]{older, newer, exported}) assertTrue(file.createNewFile());
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
        exported.setLastModified(1200000000000L);
        find.performClick();   // the newest of the automatic backups and the exported file
        assertEquals(exported.getPath(), path.getText().toString());
        find.performLongClick();   // the automatic backups only
        assertEquals(newer.getPath(), path.getText().toString());
    }

    @Test
    public void dailyReportWritten() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        addRecord("분유", "report me");
        activity.findViewById(R.id.btn_write_record_to_file).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);   // the dialog that offers to send it
        File[] reports = new File(Environment.getExternalStorageDirectory(), "baby_time").listFiles((dir, name) -> name.startsWith("babytime_"));
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("Memo: report me"));
    }

    @Test
    public void growthReportFromTheGrowthMenuWithItsPhotoZipped() throws Exception {
        Growth growth = Robolectric.buildActivity(Growth.class).create().start().get();
        growth.onOptionsItemSelected(new RoboMenuItem(R.id.menu_root_backup_restore));
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, shadowOf(growth).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.backup_growth)).isChecked());
        ContentValues values = new ContentValues();
        values.put("days", 30);
        values.put("days_str", "30");
        values.put("growth", "first smile");
        values.put("image", new byte[]{1, 2, 3});
        GrowthDBOpenHelper.getInstance(app).getWritableDatabase().insert(GrowthDBOpenHelper.TABLE_NAME, null, values);

        activity.findViewById(R.id.btn_write_record_to_file).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        File[] reports = new File(Environment.getExternalStorageDirectory(), "baby_time/DiaryBackup").listFiles();
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(new File(reports[0], "babytime_growth.txt").toPath()), "UTF-8").contains("first smile"));
        String html = new String(Files.readAllBytes(new File(reports[0], "index.html").toPath()), "UTF-8");
        assertTrue(html.contains("images/day_30_item_1.jpg"));
        assertTrue(html.contains("<div style=\"padding-top: 6px; padding-bottom: 4px;\">"));   // the note's heading, its quotes plain

        click(dialog(), DialogInterface.BUTTON_NEUTRAL);   // share: the folder zipped
        final File zip = new File(reports[0].getPath() + ".zip");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(new String(Files.readAllBytes(zip.toPath()), "ISO-8859-1").contains("images/day_30_item_1.jpg"));
    }

    @Test
    public void hiddenOptionsAndTheAndroidBackupSwitch() {
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class).setup();
        BackupActivity activity = controller.get();
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.backup_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hidden_options).getVisibility());
        Button google = (Button) activity.findViewById(R.id.backup_google_enable);
        assertEquals("Google 백업 사용중", google.getText().toString());
        google.performClick();
        assertEquals("Google 백업 중지됨", google.getText().toString());
        controller.pause().resume();   // onResume shows the switch as it was stored
        assertEquals("Google 백업 중지됨", google.getText().toString());
        activity.findViewById(R.id.btn_request_restore).performClick();   // since Android P the platform ignores it
        assertEquals(MyBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
    }

    private File[] autoBackups() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "baby_time/AutoBackup").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void automaticBackupsAfterNewRecords() throws Exception {
        app.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0).edit()
                .putString(app.getString(R.string.key_daily_record_cloud_backup_interval), "60")
                .putString(app.getString(R.string.key_daily_record_cloud_backup_interval_on_wifi_disconnected), "60").commit();
        BabyTime babyTime = startBabyTime();
        for (int i = 0; i < 10; i++) babyTime.addNewEvent("분유", "");   // the default threshold: 10 new records

        // The fifth asked for a cloud account; its notification opens the backup screen.
        Notification ask = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(223);
        main.pause();
        chooseAccount(Robolectric.buildActivity(BackupActivity.class, shadowOf(ask.contentIntent).getSavedIntent()).setup().get());
        main.stop();
        main = null;
        waitFor(() -> autoBackups().length == 2 && driveFiles().length == 1);

        File[] files = autoBackups();
        Arrays.sort(files);
        assertTrue(files[0].getName().matches("AutoSave_DB_\\d{8}_\\d{6}_baby_time.db"));
        assertTrue(new String(Files.readAllBytes(files[1].toPath()), "UTF-8").startsWith("분유: "));
        assertEquals(10, app.getSharedPreferences(BabyTime.PREF, 0).getLong("saved_count", 0));
        String metadata = new String(Files.readAllBytes(driveFiles()[0].toPath()), "ISO-8859-1");
        assertTrue(metadata, metadata.contains("title=AutoSave_DB_baby_time.db") && metadata.contains("AutoBackup"));
    }

    @Test
    public void automaticCloudBackupOfTheGrowthDiary() throws Exception {
        app.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0).edit()
                .putString(app.getString(R.string.key_growth_record_cloud_backup_interval_on_wifi_disconnected), "60").commit();
        final SharedPreferences local = app.getSharedPreferences(BackupActivity.PREF_LOCAL, 0);
        local.edit().putString(BackupActivity.PREF_KEY_ACCOUNT_FOR_CLOUD, ACCOUNT).commit();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "baby_time/AutoBackup").mkdirs());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "baby_time/AutoBackup/index.html").createNewFile());

        Growth growth = Robolectric.buildActivity(Growth.class).create().start().get();
        growth.checkAndDoAutoCloudBackup();   // as onStop does after new records
        waitFor(() -> local.contains(BackupActivity.PREF_KEY_LAST_TIME_GROWTH_RECORD_AUTO_BACKUP_TO_CLOUD));
        growth.checkAndDoAutoCloudBackup();   // within the interval: no new backup
        assertEquals(1, driveFiles().length);
        File meta = driveFiles()[0];
        assertTrue(new String(Files.readAllBytes(meta.toPath()), "ISO-8859-1").contains("title=auto.babytime.tar.gz"));
        String archive = new String(Files.readAllBytes(new File(meta.getPath().replace(".meta", "")).toPath()), "ISO-8859-1");
        assertTrue(archive.startsWith("PK") && archive.contains("index.html"));   // the folder zipped
    }
}
