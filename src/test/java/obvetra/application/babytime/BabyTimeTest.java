package obvetra.application.babytime;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.DailyItemButtons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (BabyTime with BaseActivity's drawer) as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class BabyTimeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<BabyTime> controller;

    /** The helpers' singletons keep the context of the test that made them. */
    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    /** Pausing stops the header's checker thread. */
    @After
    public void pause() {
        if (controller != null) controller.pause();
    }

    /** The main screen as the intro's last button opens it. */
    private BabyTime start() {
        controller = Robolectric.buildActivity(BabyTime.class,
                new Intent(app, BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap (or a long press) on a record button: on the grid, else in the "more" popup. */
    private static void tap(BabyTime bt, int buttonId, boolean longPress) throws InterruptedException {
        Thread.sleep(2); // one record per millisecond keeps the list's order
        GridView grid = (GridView) bt.findViewById(R.id.dynamic_grid_of_daily_view_buttons);
        int position = positionOf(grid, buttonId);
        if (position < 0) {
            click(grid, positionOf(grid, DailyItemButtons.SPECIAL_BUTTON_ID_MORE));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            grid = (GridView) popup.getContentView().findViewById(R.id.dynamic_grid_of_daily_view_buttons);
            position = positionOf(grid, buttonId);
        }
        if (longPress) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, grid.getAdapter().getItemId(position));
            idle();
        } else {
            click(grid, position);
        }
    }

    private static int positionOf(GridView grid, int buttonId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DailyItemButtons.DailyItemButton) grid.getAdapter().getItem(i)).buttonId == buttonId) return i;
        }
        return -1;
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        idle();
    }

    /** The types of the listed records, top first. */
    private static List<String> listed(BabyTime bt) {
        ListView list = (ListView) bt.findViewById(R.id.mainListView);
        List<String> types = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Cursor cursor = (Cursor) list.getAdapter().getItem(i);
            types.add(cursor.getString(cursor.getColumnIndex("type")));
        }
        return types;
    }

    /** The texts that a row of the list shows. */
    private static List<String> rowTexts(BabyTime bt, int row) {
        ListView list = (ListView) bt.findViewById(R.id.mainListView);
        List<String> texts = new ArrayList<>();
        collect(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String text(BabyTime bt, int id) {
        return ((TextView) bt.findViewById(id)).getText().toString();
    }

    /** Waits for the header's checker thread to post the given text into the view. */
    private static void awaitText(BabyTime bt, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !text(bt, id).equals(expected); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, text(bt, id));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartGoesThroughTheIntroToTheTutorial() {
        ActivityController<BabyTime> launch = Robolectric.buildActivity(BabyTime.class).create();
        assertTrue(launch.get().isFinishing());
        Intent toIntro = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), toIntro.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, toIntro).setup().get();
        TextView next = (TextView) intro.findViewById(R.id.btn_next);
        next.performClick();
        next.performClick();
        idle();
        assertEquals(intro.getString(R.string.intro_make_baby), next.getText().toString());
        next.performClick();
        Intent toMain = shadowOf(intro).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra(IntroActivity.KEY_FROM_INTRO, false));
        next.performClick();
        assertNull("a second tap starts nothing", shadowOf(intro).getNextStartedActivity());

        controller = Robolectric.buildActivity(BabyTime.class, toMain).setup();
        BabyTime bt = controller.get();
        ViewGroup tutorial = (ViewGroup) bt.findViewById(R.id.tutorialContentView);
        assertEquals(1, tutorial.getChildCount());
        assertFalse(bt.getSharedPreferences(BabyTime.PREF_LOCAL, 0).getBoolean(BabyTime.PREF_KEY_FIRST_USE_AFTER_INSTALL, true));
        tutorial.findViewById(R.id.btnSkipTutorial).performClick();
        assertEquals(0, tutorial.getChildCount());

        controller.pause();
        controller = Robolectric.buildActivity(BabyTime.class).setup();
        assertFalse("later starts open the main screen", controller.get().isFinishing());
        assertEquals(0, ((ViewGroup) controller.get().findViewById(R.id.tutorialContentView)).getChildCount());
    }

    @Test
    public void oneTapRecordsAndListsTheEvent() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_FOOD, false);
        assertEquals(bt.getString(R.string.msg_add_each_started, bt.getString(R.string.title_food)),
                ShadowToast.getTextOfLatestToast());
        tap(bt, DailyItemButtons.BUTTON_ID_BATH, false);
        tap(bt, DailyItemButtons.BUTTON_ID_DRY_MILK, false);
        assertEquals(Arrays.asList("분유", "목욕", "이유식"), listed(bt));
        List<String> top = rowTexts(bt, 0);
        assertTrue(top.toString(), top.contains(bt.getString(R.string.dry_milk)));
        assertTrue(top.toString(), top.contains(bt.getString(R.string.DRT_Total) + " " + Util.getStringOfAmount(0, "ml")));

        // The editor gives the formula its amount: the day's bottle total shows it.
        ListView list = (ListView) bt.findViewById(R.id.mainListView);
        DailyRecordItem formula = bt.getEventData(list.getAdapter().getItemId(list.getHeaderViewsCount()));
        formula.setAmountWithUnit(120, "ml");
        controller.pause();
        bt.onActivityResult(BabyTime.REQUEST_CODE_FOR_DETAIL_PAGE, Activity.RESULT_OK, new Intent().putExtra("DailyRecordItem", formula));
        controller.resume();
        top = rowTexts(bt, 0);
        assertTrue(top.toString(), top.contains(bt.getString(R.string.DRT_Total) + " " + Util.getStringOfAmount(120, "ml")));
    }

    @Test
    public void longPressGivesTheVariants() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_DIAPER, true);
        tap(bt, DailyItemButtons.BUTTON_ID_SLEEP, true);
        tap(bt, DailyItemButtons.BUTTON_ID_FOOD, true);
        assertEquals(Arrays.asList("수면", "기저귀"), listed(bt));
        Cursor sleep = BabyTimeDBOpenHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT waste, reserved1 FROM baby_time_table ORDER BY millis", null);
        sleep.moveToFirst();
        assertEquals("대변", sleep.getString(0));
        sleep.moveToNext();
        assertEquals("수면", sleep.getString(1));
        sleep.close();
        tap(bt, DailyItemButtons.BUTTON_ID_ETC, true);
        assertEquals(Growth.class.getName(), shadowOf(bt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowIsDeletedAloneOrWithTheOlderOnes() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_FOOD, false);
        tap(bt, DailyItemButtons.BUTTON_ID_DIAPER, false);
        tap(bt, DailyItemButtons.BUTTON_ID_BATH, false);
        ListView list = (ListView) bt.findViewById(R.id.mainListView);
        int top = list.getHeaderViewsCount();

        list.getOnItemLongClickListener().onItemLongClick(list, null, top, list.getAdapter().getItemId(top));
        dialog().getListView().performItemClick(null, 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("기저귀", "이유식"), listed(bt));

        list.getOnItemLongClickListener().onItemLongClick(list, null, top, list.getAdapter().getItemId(top));
        dialog().getListView().performItemClick(null, 1, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(bt.getString(R.string.msg_enter_number), ShadowToast.getTextOfLatestToast());
        assertEquals(2, listed(bt).size());

        list.getOnItemLongClickListener().onItemLongClick(list, null, top, list.getAdapter().getItemId(top));
        dialog().getListView().performItemClick(null, 1, 1);
        ((EditText) dialog().findViewById(R.id.etPosition)).setText("ok");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(bt.getString(R.string.msg_remove_all_complete, 2), ShadowToast.getTextOfLatestToast());
        assertTrue(listed(bt).isEmpty());
    }

    @Test
    public void theHeaderShowsTheTimesSinceTheLastEventsAndTheAge() throws Exception {
        BabyTime bt = start();
        awaitText(bt, R.id.tvFeedTypeInfo, "[ " + bt.getString(R.string.no_nursing_information) + " ]");
        assertEquals(bt.getString(R.string.msg_usual_time_so_far, bt.getString(R.string.last_sleep_time_so_far)),
                text(bt, R.id.tvSleepTimeInfo));
        assertEquals(bt.getString(R.string.setting_birthday_first), text(bt, R.id.tvAgeInformation));

        tap(bt, DailyItemButtons.BUTTON_ID_DIAPER, false);
        awaitText(bt, R.id.tvDiaperTimeInfo, bt.getString(R.string.msg_usual_time_so_far,
                BabyTimeUtils.getShortTimeIntervalStringFromMillis(bt, System.currentTimeMillis())));

        // Ten days old, shown in total days, the format picked with the tap on the age.
        SettingsUtil.getInstance().setBirthdayMillis(System.currentTimeMillis() - 10 * 86400000L);
        SettingsUtil.getInstance().setBirthdayMillisSet(true);
        controller.pause().resume();
        bt.findViewById(R.id.ageInfoLayout).performClick();
        dialog().getListView().setItemChecked(2, true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BabyTimeGrowthInfoActivity.class.getName(), shadowOf(bt).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        awaitText(bt, R.id.tvAgeInformation, BabyTimeUtils.getDaysBasedOnTotalDaysString(bt,
                BabyTime.birthCalendar.getTimeInMillis(), System.currentTimeMillis()));
    }

    @Test
    public void thePeriodPageFiltersTheRecords() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_DRY_MILK, false);
        tap(bt, DailyItemButtons.BUTTON_ID_DIAPER, false);
        bt.findViewById(R.id.btActionPeriodicPageMode).performClick();
        idle();
        assertNotNull(bt.mActionMode);
        // Pattern view: the checked types (by default breast feed, bottle, formula, food), oldest first.
        assertEquals(Arrays.asList("분유"), listed(bt));
        GridView toggles = (GridView) bt.findViewById(R.id.grid_view);
        // A long press on a toggle records its type, as a tap on the main grid does.
        toggles.getOnItemLongClickListener().onItemLongClick(toggles, null, positionOf(toggles, DailyItemButtons.BUTTON_ID_DRY_MILK), 0);
        idle();
        click(toggles, positionOf(toggles, DailyItemButtons.BUTTON_ID_DIAPER));
        assertEquals(Arrays.asList("분유", "기저귀", "분유"), listed(bt));

        // List view: every type of the date range, newest first; memo-only leaves none of these.
        bt.mActionMode.getMenu().performIdentifierAction(R.id.action_period_page_list_mode, 0);
        idle();
        assertEquals(Arrays.asList("분유", "기저귀", "분유"), listed(bt));
        bt.findViewById(R.id.cbItemWithMemo).performClick();
        assertTrue(listed(bt).isEmpty());
        bt.findViewById(R.id.cbItemWithMemo).performClick();

        // The days field is clamped to 1..365 and text counts as 1.
        EditText days = (EditText) bt.findViewById(R.id.etPeriodPageDays);
        days.setText("999");
        bt.findViewById(R.id.btPeriodPagePrev).performClick();
        assertEquals("365", days.getText().toString());
        assertTrue(listed(bt).isEmpty());
        bt.findViewById(R.id.btPeriodPageNext).performClick();
        assertEquals(3, listed(bt).size());
        days.setText("x");
        bt.findViewById(R.id.btPeriodPagePrev).performClick();
        assertEquals("1", days.getText().toString());

        // A start after the end moves the end six days after it.
        bt.findViewById(R.id.btPeriodPageStartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2100, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(bt.getString(R.string.toast_change_end_date_by_start_date), ShadowToast.getTextOfLatestToast());
        assertEquals("7", days.getText().toString());

        bt.onBackPressed();
        idle();
        assertNull(bt.mActionMode);
        assertEquals(3, listed(bt).size());
    }

    @Test
    public void rowSizeAndTheWidgetSlots() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_FOOD, false);
        ListView list = (ListView) bt.findViewById(R.id.mainListView);
        shadowOf(bt).clickMenuItem(R.id.menu_item_daily_size);
        assertEquals(PrefUtils.PrefDailyRecordSize.SMALL, PrefUtils.getDailyRecordSize(bt));
        assertNull(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.list_item_memo_info));
        shadowOf(bt).clickMenuItem(R.id.menu_item_daily_size);
        assertEquals(PrefUtils.PrefDailyRecordSize.NORMAL, PrefUtils.getDailyRecordSize(bt));
        assertNotNull(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.list_item_memo_info));

        for (String wrong : new String[]{"", "7"}) {
            shadowOf(bt).clickMenuItem(R.id.menu_item_set_widget);
            ((EditText) dialog().findViewById(R.id.etPosition)).setText(wrong);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(bt.getString(R.string.toast_enter_correct_number), ShadowToast.getTextOfLatestToast());
        }
        shadowOf(bt).clickMenuItem(R.id.menu_item_set_widget);
        ((EditText) dialog().findViewById(R.id.etPosition)).setText("4");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bt.getSharedPreferences(BabyTime.PREF, 0).getInt(PrefUtils.PREF_KEY_WIDGET_POSITION_LEFT, -1));
        assertEquals(2, bt.getSharedPreferences(BabyTime.PREF, 0).getInt(PrefUtils.PREF_KEY_WIDGET_POSITION_RIGHT, -1));
    }

    @Test
    public void theMoreButtonLeadsToTheButtonOrder() throws Exception {
        BabyTime bt = start();
        GridView grid = (GridView) bt.findViewById(R.id.dynamic_grid_of_daily_view_buttons);
        assertEquals(-1, positionOf(grid, DailyItemButtons.BUTTON_ID_BATH));
        click(grid, positionOf(grid, DailyItemButtons.SPECIAL_BUTTON_ID_MORE));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_reorder_daily_items).performClick();
        assertFalse(popup.isShowing());

        DailyItemReorderActivity reorder = Robolectric.buildActivity(DailyItemReorderActivity.class,
                shadowOf(bt).getNextStartedActivity()).setup().get();
        GridView all = (GridView) reorder.findViewById(R.id.dynamic_grid_of_daily_items_to_reorder);
        for (int i = 0; i < 4; i++) click(all, positionOf(all, DailyItemButtons.BUTTON_ID_BATH));
        reorder.findViewById(R.id.btn_save_order).performClick();
        assertTrue(reorder.isFinishing());
        controller.pause().resume();
        idle();
        assertEquals(3, positionOf(grid, DailyItemButtons.BUTTON_ID_BATH));
    }

    @Test
    public void allRecordsGoOnlyWithTheMagicWord() throws Exception {
        BabyTime bt = start();
        tap(bt, DailyItemButtons.BUTTON_ID_FOOD, false);
        String word = bt.getString(R.string.magic_word_to_confirm_reset);
        for (String typed : new String[]{"yes", word}) {
            shadowOf(bt).clickMenuItem(R.id.menu_item_reset);
            ((EditText) dialog().findViewById(R.id.etPosition)).setText(typed);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            if (!typed.equals(word)) {
                assertEquals(bt.getString(R.string.reset_failed_type_magic_word_correctly, word), ShadowToast.getTextOfLatestToast());
                assertEquals(1, listed(bt).size());
            }
        }
        assertTrue(listed(bt).isEmpty());
    }

    @Test
    public void theDrawerOpensEachScreenAndChecksTheCurrentOne() {
        BabyTime bt = start();
        NavigationView drawer = (NavigationView) bt.findViewById(R.id.nvView);
        assertTrue(drawer.getMenu().findItem(R.id.navigation_drawer_item_baby_time).isChecked());
        assertEquals(SettingsUtil.getInstance().getBabyName(), text(bt, R.id.tvBabyName));

        int[] items = {R.id.nav_growth, R.id.nav_daysdiaper, R.id.nav_growth_stat, R.id.nav_left_growth_shared,
                R.id.nav_item_show_daily_stat, R.id.nav_menu_item_stat, R.id.nav_item_alarm, R.id.menu_lullaby,
                R.id.nav_item_settings, R.id.nav_manual_backup};
        Class<?>[] screens = {Growth.class, BabyTimeGrowthInfoActivity.class, GrowthStatChartActivity.class, GrowthShared.class,
                BabyTimeDailyStatActivity.class, BabyTimeStatMainActivity.class, AlarmMain.class, LullabyActivity.class,
                SettingsActivity.class, BackupActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(bt).getNextStartedActivity().getComponent().getClassName());
        }
        bt.findViewById(R.id.ibBabyInfoEdit).performClick();
        assertEquals(BabyInfoActivity.class.getName(), shadowOf(bt).getNextStartedActivity().getComponent().getClassName());
    }
}
