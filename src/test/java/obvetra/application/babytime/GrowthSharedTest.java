package obvetra.application.babytime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obvetra.application.babytime.data.GrowthDiary;
import webserver.StandInServer;

import static obvetra.application.babytime.GrowthTestHelper.addRecord;
import static obvetra.application.babytime.GrowthTestHelper.clickDialogButton;
import static obvetra.application.babytime.GrowthTestHelper.command;
import static obvetra.application.babytime.GrowthTestHelper.idle;
import static obvetra.application.babytime.GrowthTestHelper.openFromDrawer;
import static obvetra.application.babytime.GrowthTestHelper.openGrowth;
import static obvetra.application.babytime.GrowthTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing growth records to the growth server (its stand-in) and the other babies' diaries (GrowthShared). */
@RunWith(RobolectricTestRunner.class)
public class GrowthSharedTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** The shared-state column of the newest record. */
    private static String sharedState() {
        Cursor c = GrowthDBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT info1 FROM baby_time_growth_table ORDER BY days DESC", null);
        String state = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return state;
    }

    private static GrowthShared loaded(final GrowthShared shared) throws Exception {
        waitFor(() -> !shared.mProgressDialogForDownloading.isShowing());
        return shared;
    }

    /** "name days" of each listed diary, in the list's order. */
    private static String names(GrowthShared shared) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shared.mAdapter.getItemCount() - 2; i++) {
            sb.append(shared.mAdapter.getItemAt(i).getName()).append(' ').append(shared.mAdapter.getItemAt(i).getDays()).append(';');
        }
        return sb.toString();
    }

    private static View item(GrowthShared shared, int index) {
        RecyclerView list = (RecyclerView) shared.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index + 1);
    }

    /** The command of a diary's popup menu, by its label. */
    private static void popupCommand(GrowthShared shared, int index, int labelResId) {
        item(shared, index).findViewById(R.id.growth_diary_menu).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (shared.getString(labelResId).equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no command");
    }

    /** "Share" in a record's menu and a choice in AddNewGrowth: 0 with the photo, 1 without, 2 take it back. */
    private static void shareThroughAddNewGrowth(Growth growth, int choice) {
        command(growth, 0, R.string.menu_growth_edit_share);
        ShadowActivity.IntentForResult request = shadowOf(growth).getNextStartedActivityForResult();
        Activity addNewGrowth = Robolectric.buildActivity(AddNewGrowth.class, request.intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idle();
        assertTrue(addNewGrowth.isFinishing());
        shadowOf(growth).receiveResult(request.intent, shadowOf(addNewGrowth).getResultCode(), shadowOf(addNewGrowth).getResultIntent());
    }

    @Test
    public void aSharedRecordShowsInTheOtherBabiesListOfItsDay() throws Exception {
        GrowthTestHelper.baby(123, SettingsUtil.KEY_SEX_GIRL);
        Growth growth = openGrowth();
        addRecord(growth, 123, "70", "8.5", "42", "first tooth", 0);
        command(growth, 0, R.string.menu_growth_edit_request_share);
        assertEquals(growth.getString(R.string.sent_from_phone), sharedState());

        GrowthShared shared = loaded(openFromDrawer(growth, R.id.nav_left_growth_shared, GrowthShared.class));
        assertEquals("Mina 123;", names(shared));
        item(shared, 0).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("70.00 cm (average 70.00 cm, 1 records)"));

        shared.onOptionsItemSelected(new RoboMenuItem(R.id.action_see_mine));
        assertEquals(1, loaded(shared).mLastViewMode);
        assertTrue(names(shared).contains("Mina 123;"));
    }

    @Test
    public void aRecordIsSharedWithItsPhotoAndTakenBack() throws Exception {
        GrowthTestHelper.baby(124, SettingsUtil.KEY_SEX_GIRL);
        Growth growth = openGrowth();
        addRecord(growth, 124, "71", "8.6", "42.5", "", 0xff00ffff);
        for (int choice : new int[]{0, 2}) {
            shareThroughAddNewGrowth(growth, choice);
            final String state = (choice == 0) ? growth.getString(R.string.sent_from_phone) : "";
            waitFor(() -> state.equals(sharedState()));
            assertEquals(state, sharedState());
            if (choice == 0) {
                command(growth, 0, R.string.menu_growth_edit_go_to_shared_list);
                GrowthShared shared = loaded(Robolectric.buildActivity(GrowthShared.class, shadowOf(growth).getNextStartedActivity()).setup().get());
                assertEquals("Mina 124;", names(shared));
                assertNotNull(shared.mAdapter.getItemAt(0).getImage_url());
            }
        }
        // the day's first page comes from the cache until a reload
        GrowthShared shared = openFromDrawer(growth, R.id.nav_left_growth_shared, GrowthShared.class);
        assertEquals("Mina 124;", names(shared));
        shared.findViewById(R.id.bt_reload).performClick();
        assertEquals("", names(loaded(shared)));
    }

    @Test
    public void aNewRecordIsSharedOnSaveWhenTheSettingIsOn() throws Exception {
        GrowthTestHelper.baby(125, SettingsUtil.KEY_SEX_BOY);
        RuntimeEnvironment.getApplication().getSharedPreferences(BabyTimePreferenceActivity.PREF_LOCAL, 0).edit()
                .putBoolean(BabyTimePreferenceActivity.PREF_KEY_AUTOMATIC_SHARE, true).commit();
        Growth growth = openGrowth();
        addRecord(growth, 125, "72", "9", "43", "", 0);
        waitFor(() -> growth.getString(R.string.sent_from_phone).equals(sharedState()));
        assertEquals(growth.getString(R.string.sent_from_phone), sharedState());

        RuntimeEnvironment.getApplication().getSharedPreferences(BabyTimePreferenceActivity.PREF_LOCAL, 0).edit()
                .putBoolean(BabyTimePreferenceActivity.PREF_KEY_AUTOMATIC_SHARE_ONLY_WIFI, true).commit();
        addRecord(growth, 126, "72.5", "9.1", "43", "", 0);
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.share_only_in_wifi_connected)));
        assertEquals(null, sharedState());
    }

    @Test
    public void sharingNeedsABirthdayAndSomethingToShare() throws Exception {
        GrowthTestHelper.baby(127, SettingsUtil.KEY_SEX_BOY);
        final Growth growth = openGrowth();
        addRecord(growth, 127, "", "", "", "", 0);
        shareThroughAddNewGrowth(growth, 1);
        waitFor(() -> ShadowToast.showedToast(growth.getString(R.string.share_info_is_absent)));
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.share_info_is_absent)));

        SettingsUtil.getInstance().setBirthdayMillisSet(false);
        final Growth withoutBirthday = openGrowth();
        shareThroughAddNewGrowth(withoutBirthday, 1);
        waitFor(() -> ShadowToast.showedToast(growth.getString(R.string.birthday_not_set)));
        assertTrue(ShadowToast.showedToast(growth.getString(R.string.birthday_not_set)));
        assertEquals(null, sharedState());
    }

    @Test
    public void theDayAndPageButtonsWrapAndClamp() throws Exception {
        GrowthTestHelper.baby(1200, SettingsUtil.KEY_SEX_BOY);
        GrowthShared shared = loaded(openFromDrawer(openGrowth(), R.id.nav_left_growth_shared, GrowthShared.class));
        assertTrue(ShadowToast.showedToast(String.format(shared.getString(R.string.msg_err_max_days), 999)));
        assertEquals("999", shared.etDays.getText().toString());
        shared.findViewById(R.id.ib_days_next).performClick();
        assertEquals("1", shared.etDays.getText().toString());
        shared.findViewById(R.id.ib_days_prev).performClick();
        assertEquals("999", shared.etDays.getText().toString());
        shared.etDays.setText("250");
        shared.findViewById(R.id.ib_days_prev).performLongClick();
        assertEquals("151", shared.etDays.getText().toString());
        shared.etDays.setText("900");
        shared.findViewById(R.id.ib_days_next).performLongClick();
        assertEquals("1", shared.etDays.getText().toString());

        shared.etPage.setText("100");
        shared.findViewById(R.id.bt_reload).performClick();
        loaded(shared).findViewById(R.id.ib_page_next).performClick();
        assertEquals("100", shared.etPage.getText().toString());
        shared.etDays.setText("a");
        shared.findViewById(R.id.bt_reload).performClick();
        assertEquals("1", loaded(shared).etDays.getText().toString());
        shared.etDays.setText("1500");
        shared.findViewById(R.id.bt_reload).performClick();
        assertEquals("999", loaded(shared).etDays.getText().toString());
    }

    @Test
    public void theDiaryMenuTracesSharesAndOpensADiary() throws Exception {
        GrowthTestHelper.baby(100, SettingsUtil.KEY_SEX_BOY);
        GrowthShared shared = loaded(openFromDrawer(openGrowth(), R.id.nav_left_growth_shared, GrowthShared.class));
        assertEquals("서연 100;하준 100;", names(shared));
        GrowthDiary diary = shared.mAdapter.getItemAt(0);
        String link = "http://share-host.example/babytime?cmd=share&data=" + diary.getEnc_data_id();
        popupCommand(shared, 0, R.string.share_growth_item_via_url);
        Intent chooser = shadowOf(shared).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        popupCommand(shared, 0, R.string.see_web_page_of_growth_item);
        assertEquals(link, shadowOf(shared).getNextStartedActivity().getDataString());

        popupCommand(shared, 1, R.string.see_growth_data_by_device_id);
        assertEquals("하준 30;하준 100;", names(loaded(shared)));
        shared.etDays.setText("100");
        shared.findViewById(R.id.bt_reload).performClick();
        popupCommand(loaded(shared), 0, R.string.see_growth_data_by_baby_name);
        assertEquals("서연 100;", names(loaded(shared)));
        item(shared, 0).findViewById(R.id.growth_diary_menu).performClick();
        assertTrue(ShadowToast.showedToast("No available action!"));
    }

    @Test
    public void theSettingShowsOnlyText() throws Exception {
        GrowthTestHelper.baby(100, SettingsUtil.KEY_SEX_BOY);
        GrowthShared shared = loaded(openFromDrawer(openGrowth(), R.id.nav_left_growth_shared, GrowthShared.class));
        shared.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cbSeeOnlyText)).setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(shared.getString(R.string.see_text_only_mode_enabled)));
        assertTrue(shared.getSharedPreferences("babytime_pref", 0).getBoolean("SeeOnlyText", false));
        shared.findViewById(R.id.bt_reload).performClick();
        View withPhoto = item(loaded(shared), 1);
        assertEquals(View.GONE, withPhoto.findViewById(R.id.growth_diary_item_image).getVisibility());
        assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.growth_diary_item_image_text).getVisibility());
    }
}
