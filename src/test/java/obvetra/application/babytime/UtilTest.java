package obvetra.application.babytime;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Util's rules that its callers rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UtilTest {

    /** A record in the app's database, as BabyTimeDBOpenHelper creates it. */
    private static void addRecord(String type, String secondInfo, String memo) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(BabyTimeDBOpenHelper.DATABASE_NAME), null);
        db.execSQL(BabyTimeDBOpenHelper.DATABASE_CREATE);
        ContentValues values = new ContentValues();
        values.put("millis", System.currentTimeMillis());
        values.put("time_str", "");
        values.put("type", type);
        values.put("second_info", secondInfo);
        values.put("memo", memo);
        db.insert(BabyTimeDBOpenHelper.TABLE_NAME, null, values);
        db.close();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dailyReportHoldsTheRecords() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        addRecord("분유", "120ml", "after the bath");

        Util.exportDailyReportToFileInThread(activity, "babytime", false, false);
        File report = new File(Environment.getExternalStorageDirectory(), "baby_time/babytime.txt");
        String text = "";
        // UtilDailyReportExporter writes on its own thread and closes the file last.
        for (int i = 0; i < 50 && !text.endsWith("-----------------\r\n"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(text, text.startsWith("분유: "));
        assertTrue(text, text.contains("\r\n120ml\r\nMemo: after the bath\r\n"));
    }

    @Test
    public void databaseGoesToStorageAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        addRecord("수면", "", "kept");
        File saved = Util.saveDailyDB(app, "AutoBackup", "AutoSave_DB", false);
        assertEquals("AutoSave_DB_baby_time.db", saved.getName());

        addRecord("기저귀", "", "after the copy");
        assertEquals(0, Util.copyDBFromSD(app, BabyTimeDBOpenHelper.DATABASE_NAME, saved));
        SQLiteDatabase restored = SQLiteDatabase.openDatabase(app.getDatabasePath("baby_time.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, restored.rawQuery("SELECT * FROM baby_time_table", null).getCount());
        restored.close();
        assertEquals(-1, Util.copyDBFromSD(app, BabyTimeDBOpenHelper.DATABASE_NAME, new File(saved.getParent(), "none.db")));
    }

    @Test
    public void resetNeedsTheMagicWord() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSharedPreferences("babytime_pref", 0).edit().putString("key_baby_name", "Mina").commit();

        Util.showResetPreferencesDialog(activity, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText word = findEditText(dialog.getWindow().getDecorView());
        word.setText("duck");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSharedPreferences("babytime_pref", 0).contains("key_baby_name"));

        Util.showResetPreferencesDialog(activity, false);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        word = findEditText(dialog.getWindow().getDecorView());
        word.setText("ducky");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSharedPreferences("babytime_pref", 0).contains("key_baby_name"));
    }

    @Test
    public void unitsConvertBothWays() {
        assertEquals(2.54f, Util.convertInchToCm(1f), 1e-4f);
        assertEquals(50f, Util.convertInchToCm(Util.convertCmToInch(50f)), 1e-3f);
        assertEquals(3.2f, Util.convertLbToKg(Util.convertKgToLb(3.2f)), 1e-4f);
        assertEquals(120f, Util.convertOztoMl(Util.convertMltoOz(120f)), 1e-3f);
        assertEquals("4.5oz", Util.getStringOfAmount(4.5f, "oz"));
        assertEquals("120ml", Util.getStringOfAmount(120.05f, "ml"));
    }

    /** The age in months and days counts whole days: the time of day of the birth does not matter. */
    @Test
    public void ageInMonthsAndDaysCountsWholeDays() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar birth = Calendar.getInstance(), now = Calendar.getInstance();
        birth.set(2016, Calendar.JANUARY, 10, 10, 0, 0);
        now.set(2016, Calendar.FEBRUARY, 3, 8, 0, 0);
        String age = String.format(app.getString(R.string.day_format), 25);
        assertEquals(age, BabyTimeUtils.getDaysBasedOnDaysOfMonthString(app, birth.getTimeInMillis(), now.getTimeInMillis()));
        now.set(Calendar.HOUR_OF_DAY, 11);
        assertEquals(age, BabyTimeUtils.getDaysBasedOnDaysOfMonthString(app, birth.getTimeInMillis(), now.getTimeInMillis()));
    }

    @Test
    public void dpBecomePixelsOfTheScreen() {
        assertEquals(320, Util.dpToPx(RuntimeEnvironment.getApplication(), 160));
    }

    @Test
    public void changeLogShowsUntilTheVersionIsRecorded() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Util.showChangeLog(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new ChangeLog(activity).getLog().contains("a growth diary"));
        ShadowDialog.getLatestDialog().dismiss();

        // BabyTime's first start records the version without showing the log.
        new ChangeLog(activity).updateVersionInPreferences();
        Util.showChangeLog(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
