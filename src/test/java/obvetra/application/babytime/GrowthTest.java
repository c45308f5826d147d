package obvetra.application.babytime;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import webserver.StandInServer;

import static obvetra.application.babytime.GrowthTestHelper.addRecord;
import static obvetra.application.babytime.GrowthTestHelper.clickDialogButton;
import static obvetra.application.babytime.GrowthTestHelper.command;
import static obvetra.application.babytime.GrowthTestHelper.idle;
import static obvetra.application.babytime.GrowthTestHelper.openGrowth;
import static obvetra.application.babytime.GrowthTestHelper.records;
import static obvetra.application.babytime.GrowthTestHelper.type;
import static obvetra.application.babytime.GrowthTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The growth diary (Growth): records with photos, their commands, the calculator, the date picker, the import. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {
    private Growth growth;

    @Before
    public void setUp() {
        GrowthTestHelper.baby(60, SettingsUtil.KEY_SEX_GIRL);
        growth = openGrowth();
    }

    @Test
    public void recordsWithPhotosAreAddedEditedAndRemoved() throws Exception {
        addRecord(growth, 30, "55.5", "4.8", "37", "first smile", 0xffff0000);
        addRecord(growth, 45, "57.5", "5.4", "38", "rolled over", 0xff00ff00);
        assertEquals("45 57.5 5.4 38.0 rolled over +photo\n30 55.5 4.8 37.0 first smile +photo\n", records());
        ListView list = (ListView) growth.findViewById(R.id.listViewGrowth);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Cursor newest = (Cursor) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(45, newest.getInt(newest.getColumnIndex("days")));

        command(growth, 0, R.string.menu_growth_edit_edit);
        assertEquals("57.5", growth.etHeight.getText().toString());
        type(growth, R.id.etHeight, "58");
        growth.findViewById(R.id.btSaveModification).performClick();
        command(growth, 1, R.string.menu_growth_edit_remove_one);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("45 58.0 5.4 38.0 rolled over +photo\n", records());
    }

    @Test
    public void anEmptyDayGivesItsToastAndValuesAreClamped() throws Exception {
        growth.findViewById(R.id.fabAddGrowth).performClick();
        type(growth, R.id.etDays, "");
        growth.findViewById(R.id.btSave).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.input_please_enter_day)));
        assertEquals("60", growth.etDays.getText().toString());
        assertEquals("", records());
        type(growth, R.id.etDays, "");
        growth.findViewById(R.id.btMinus).performClick();
        growth.findViewById(R.id.btPlus).performClick();
        assertEquals("1", growth.etDays.getText().toString());

        addRecord(growth, 5000, "200", "80", "100", "", 0);
        assertEquals("3000 150.0 50.0 80.0 \n", records());
    }

    @Test
    public void removingAllUpToARecordNeedsTheWord() throws Exception {
        addRecord(growth, 10, "50", "3.5", "35", "", 0);
        addRecord(growth, 20, "52", "4", "36", "", 0);
        addRecord(growth, 30, "55", "4.5", "37", "", 0);
        command(growth, 1, R.string.menu_growth_edit_check_remove_all);
        type(ShadowDialog.getLatestDialog(), R.id.etCheck, "remove");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.editmode_debug_enter_correctly_delete)));
        assertEquals(3, records().split("\n").length);

        command(growth, 1, R.string.menu_growth_edit_check_remove_all);
        type(ShadowDialog.getLatestDialog(), R.id.etCheck, "delete");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("30 55.0 4.5 37.0 \n", records());
    }

    @Test
    public void onlyThePhotoIsRemoved() throws Exception {
        addRecord(growth, 10, "50", "3.5", "35", "", 0);
        command(growth, 0, R.string.menu_growth_edit_delete_image_only);
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.shared_image_remove_error_not_exist)));

        addRecord(growth, 20, "52", "4", "36", "bath", 0xff0000ff);
        command(growth, 0, R.string.menu_growth_edit_delete_image_only);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("20 52.0 4.0 36.0 bath\n10 50.0 3.5 35.0 \n", records());
    }

    @Test
    public void editingShowsTheRecordInTheUnitsOfTheSettings() throws Exception {
        addRecord(growth, 10, "50", "10", "35", "", 0);
        SettingsUtil.getInstance().setLengthUnit("in");
        SettingsUtil.getInstance().setWeightUnit("lb");
        command(growth, 0, R.string.menu_growth_edit_edit);
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.warning_selected_unit_do_not_match)));
        assertEquals(String.format("%.1f", Util.convertCmToInch(50)), growth.etHeight.getText().toString());
        assertEquals(String.format("%.1f", Util.convertKgToLb(10)), growth.etWeight.getText().toString());
    }

    @Test
    public void theWeightCalculatorAndTheDatePickerFillTheFields() throws Exception {
        growth.findViewById(R.id.fabAddGrowth).performClick();
        growth.findViewById(R.id.btCalcWeight).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.et_both_weight, "68.5");
        type(ShadowDialog.getLatestDialog(), R.id.et_mother_only_weight, "64");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4.50", growth.etWeight.getText().toString());

        growth.findViewById(R.id.ibSelectDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(SettingsUtil.getInstance().getBirthdayMillis() + 20 * GrowthTestHelper.DAY);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("21", growth.etDays.getText().toString());
    }

    @Test
    public void aCommaDecimalLocaleKeepsTheValues() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            addRecord(growth, 10, "50.5", "3.25", "35", "", 0);
            command(growth, 0, R.string.menu_growth_edit_edit);
            assertEquals("3,25", growth.etWeight.getText().toString());
            growth.findViewById(R.id.btSaveModification).performClick();
            idle();
            assertEquals("10 50.5 3.25 35.0 \n", records());

            growth.findViewById(R.id.fabAddGrowth).performClick();
            type(growth, R.id.etDays, "20");
            growth.findViewById(R.id.btCalcWeight).performClick();
            type(ShadowDialog.getLatestDialog(), R.id.et_both_weight, "68.5");
            type(ShadowDialog.getLatestDialog(), R.id.et_mother_only_weight, "64");
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            growth.findViewById(R.id.btSave).performClick();
            idle();
            assertEquals("20 50.5 4.5 35.0 \n10 50.5 3.25 35.0 \n", records());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aRecordIsSentAsTextOrItsPhoto() throws Exception {
        addRecord(growth, 30, "55.5", "4.8", "37", "first smile", 0xffff0000);
        command(growth, 0, R.string.share_growth_item);
        Intent text = shadowOf(growth).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mina(" + growth.getString(R.string.pref_baby_sex_female) + "): "));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("55.5cm"));

        command(growth, 0, R.string.share_growth_photo);
        Intent photo = shadowOf(growth).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = photo.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("BabyTime_Image_of_day_30.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "baby_time/Images/BabyTime_Image_of_day_30.jpg").length() > 0);
    }

    @Test
    public void recordsOverTheBackupIntervalAreBackedUpOnStop() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0).edit()
                .putString(growth.getString(R.string.key_growth_record_backup_interval), "1").commit();
        ActivityController<Growth> controller = Robolectric.buildActivity(Growth.class, growth.getIntent()).setup();
        addRecord(controller.get(), 30, "55.5", "4.8", "37", "", 0);
        controller.pause().stop();
        final File backup = new File(Environment.getExternalStorageDirectory(), "baby_time/AutoBackup/auto_baby_time_growth.db");
        waitFor(backup::exists);
        assertTrue(backup.exists());
    }

    @Test
    public void aRecordIsImportedFromALink() throws Exception {
        StandInServer.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("babytime://growth?days=45&h=58.2&w=5.6&hs=38.5&desc=from+the+web"
                + "&hu=cm&wu=kg&hsu=cm&img_url=https://growth-server.example/image/p"));
        assertEquals(Growth.class.getName(), growth.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        final Growth imported = Robolectric.buildActivity(Growth.class, link).setup().get();
        waitFor(() -> imported.mImageInByte != null);
        imported.findViewById(R.id.btSave).performClick();
        assertEquals("45 58.2 5.6 38.5 from the web +photo\n", records());

        Robolectric.buildActivity(Growth.class, new Intent(Intent.ACTION_VIEW, Uri.parse("babytime://growth?days=45"))).setup();
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.debug_data_corrupted)));
    }
}
