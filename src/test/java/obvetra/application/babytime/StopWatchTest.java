package obvetra.application.babytime;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchMotherMilk;
import obvetra.application.babytime.model.StopWatchPump;

import static obvetra.application.babytime.EditorScreens.click;
import static obvetra.application.babytime.EditorScreens.tap;
import static obvetra.application.babytime.EditorScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stop-watch panels in the list header. Time passing is a panel's start or resume time set back
 * just before the tap that reads it (the code counts whole minutes from the start's minute).
 */
@RunWith(RobolectricTestRunner.class)
public class StopWatchTest {
    private static final long MINUTE = 60000;
    private ActivityController<BabyTime> controller;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0);

    @After
    public void tearDown() {
        if (controller != null) controller.pause(); // ends the panels' updater thread
    }

    private BabyTime start(boolean useStopWatches) {
        controller = EditorScreens.startMain(useStopWatches);
        return controller.get();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void breastFeedWithASideSwitchFinishesIntoItsRow() {
        BabyTime activity = start(true);
        tap(activity, 0, false);
        View panel = activity.findViewById(R.id.quickAccess_motherMilkPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        StopWatchMotherMilk watch = activity.mStopWatchManager.mMotherMilkStopWatchView.getStopWatchMotherMilk();
        watch.startTime = System.currentTimeMillis() - 3 * MINUTE;
        click(panel, R.id.quickAccess_motherMilkLeftControl);
        click(panel, R.id.quickAccess_motherMilkRightControl);
        watch.lastRightResumeTime = System.currentTimeMillis() - 2 * MINUTE;
        click(panel, R.id.quickAccess_motherMilkFinish);

        String row = texts(EditorScreens.firstRow(activity));
        assertTrue(row, row.contains("Both (left, then right)") && row.contains("5 min (3 + 2)"));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void bottleAmountFromTheDialogShowsInTheRowAndTheDaysTotal() {
        prefs.edit().putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE, true).commit();
        BabyTime activity = start(true);
        tap(activity, 0, true); // a long press on breast feed records a bottle
        click(activity.getWindow().getDecorView(), R.id.edit_text_total_amount);
        Dialog dialog = EditorScreens.latestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_input)).setText("120");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        click(activity.getWindow().getDecorView(), R.id.image_view_btn_finish);

        String row = texts(EditorScreens.firstRow(activity));
        assertTrue(row, row.contains("Total 120ml") && row.contains("120 ml"));
    }

    @Test
    public void formulaAmountStaysBetweenZeroAndTheMaximum() {
        prefs.edit().putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, true).commit();
        BabyTime activity = start(true);
        tap(activity, 3, false);
        View panel = activity.findViewById(R.id.layout_quick_panel_dry_milk);
        TextView amount = (TextView) panel.findViewById(R.id.tv_amount_dry_milk);
        String[][] cases = {{"999", "400"}, {"abc", "0"}, {"-30", "0"}};
        for (String[] c : cases) {
            click(panel, R.id.tv_amount_dry_milk);
            Dialog dialog = EditorScreens.latestDialog();
            ((EditText) dialog.findViewById(R.id.et_number)).setText(c[0]);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(c[0], c[1], amount.getText().toString());
        }
        click(panel, R.id.iv_minus_dry_milk);
        assertEquals("0", amount.getText().toString());
    }

    @Test
    public void pumpSleepAndFormulaPanelsFinishIntoTheirRecords() {
        prefs.edit().putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, true).commit();
        BabyTime activity = start(true);
        View header = activity.mStopWatchManager.getTargetHeaderView();

        tap(activity, 2, false); // pump, behind "More"
        StopWatchPump pump = activity.mStopWatchManager.mPumpStopWatchView.getStopWatchPump();
        long pumpRow = pump.keyIdOfDB;
        pump.startTime = System.currentTimeMillis() - 2 * MINUTE;
        click(header, R.id.ibtnLeftControl);
        click(header, R.id.ibtnSave);
        DailyRecordItem pumped = activity.getEventData(pumpRow);
        assertEquals("왼쪽", pumped.getPosition());
        assertEquals(2, pumped.getSpentTime());

        tap(activity, 6, false); // sleep
        StopWatchBasic sleep = activity.mStopWatchManager.mSleepStopWatchView.getStopWatchSleep();
        long sleepRow = sleep.keyIdOfDB;
        String type = sleep.subType;
        click(header, R.id.ivSleepTypeControl);
        assertFalse(type.equals(sleep.subType));
        sleep.lastResumeTime = System.currentTimeMillis() - 5 * MINUTE;
        click(header, R.id.layoutToggleControlForSL); // pause
        click(header, R.id.ivFinishInStopWatchSL);
        assertFalse(type.equals(activity.getEventData(sleepRow).getSleep()));
        assertEquals(5, activity.getEventData(sleepRow).getSpentTime());

        tap(activity, 3, false); // formula
        long formulaRow = activity.mStopWatchManager.mDryMilkStopWatchView.getStopWatchDryMilk().keyIdOfDB;
        click(header, R.id.iv_plus_dry_milk);
        click(header, R.id.iv_plus_dry_milk);
        click(header, R.id.layout_finish_dry_milk);
        assertEquals(10f, activity.getEventData(formulaRow).getAmount(), 0f);
    }

    @Test
    public void aRunningFeedTimerIsAskedAboutBeforeAnotherFeed() {
        prefs.edit().putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, true).commit();
        BabyTime activity = start(true);
        tap(activity, 0, false);
        long feedRow = activity.mStopWatchManager.mMotherMilkStopWatchView.getStopWatchMotherMilk().keyIdOfDB;

        tap(activity, 3, false);
        press(EditorScreens.latestDialog(), DialogInterface.BUTTON_NEUTRAL); // cancel
        assertEquals(activity.getString(R.string.notice_db_data_changed), ShadowToast.getTextOfLatestToast());
        assertEquals(feedRow, activity.mListView.getAdapter().getItemId(activity.mListView.getHeaderViewsCount()));

        tap(activity, 3, false);
        press(EditorScreens.latestDialog(), DialogInterface.BUTTON_NEGATIVE); // finish the other and save
        assertEquals(View.GONE, activity.findViewById(R.id.quickAccess_motherMilkPanel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_quick_panel_dry_milk).getVisibility());
        assertEquals("분유", activity.getEventData(activity.mStopWatchManager.mDryMilkStopWatchView.getStopWatchDryMilk().keyIdOfDB).getType());
    }

    @Test
    public void theSameFeedAgainRestartsItsTimerWithoutAsking() {
        prefs.edit().putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, true).commit();
        BabyTime activity = start(true);
        tap(activity, 3, false);
        StopWatchBasic watch = activity.mStopWatchManager.mDryMilkStopWatchView.getStopWatchDryMilk();
        long firstRow = watch.keyIdOfDB;
        tap(activity, 3, false);
        assertNull(EditorScreens.latestDialog());
        assertTrue(watch.isPlaying());
        assertNotEquals(firstRow, watch.keyIdOfDB);
    }

    @Test
    public void detailsOfARunningFeedOpenTheEditorAndItsSaveEndsTheTimer() {
        BabyTime activity = start(true);
        tap(activity, 0, false);
        StopWatchMotherMilk watch = activity.mStopWatchManager.mMotherMilkStopWatchView.getStopWatchMotherMilk();
        watch.startTime = System.currentTimeMillis() - 4 * MINUTE;
        click(activity.getWindow().getDecorView(), R.id.quickAccess_motherMilkLeftControl);
        click(activity.getWindow().getDecorView(), R.id.quickAccess_motherMilkDetail);
        assertEquals(activity.getString(R.string.stop_watch_is_removed_if_saved), ShadowToast.getTextOfLatestToast());

        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        DailyRecordItem item = (DailyRecordItem) editor.getSerializableExtra("DailyRecordItem");
        assertEquals("왼쪽", item.getPosition());
        assertEquals(4, item.getSpentTime());
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("DailyRecordItem", item));
        assertFalse(watch.isPlaying());
    }

    @Test
    public void theGuideAndTheSettingsDialogChooseTheTimers() {
        BabyTime activity = start(false);
        tap(activity, 4, false); // the list, and the guide in its header, shows from the first record
        click(activity.mStopWatchManager.getTargetHeaderView(), R.id.keep_tracking);
        assertTrue(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FEATURE, false));
        assertEquals(View.GONE, activity.findViewById(R.id.guide_container).getVisibility());
        Dialog settings = EditorScreens.latestDialog();
        click(settings.getWindow().getDecorView(), R.id.cb_use_stopwatches_for_feeding);
        click(settings.getWindow().getDecorView(), R.id.cb_use_stopwatch_for_sleep);
        click(settings.getWindow().getDecorView(), R.id.btn_done);
        assertTrue(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, false));
        assertTrue(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE, false));
        assertFalse(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_SLEEP, true));

        shadowOf(activity).clickMenuItem(R.id.menu_item_stopwatch_settings);
        settings = EditorScreens.latestDialog();
        click(settings.getWindow().getDecorView(), R.id.btn_turn_off_stopwatches);
        assertFalse(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK, true));
        tap(activity, 0, false);
        assertEquals(View.GONE, activity.findViewById(R.id.quickAccess_motherMilkPanel).getVisibility());
    }

    @Test
    public void noTimersFromTheGuideKeepsThePanelsAway() {
        BabyTime activity = start(false);
        tap(activity, 4, false); // the list, and the guide in its header, shows from the first record
        click(activity.mStopWatchManager.getTargetHeaderView(), R.id.stop_tracking);
        assertFalse(prefs.getBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FEATURE, true));
        tap(activity, 0, false);
        assertEquals("모유", activity.getEventData(activity.mListView.getAdapter().getItemId(activity.mListView.getHeaderViewsCount())).getType());
        assertEquals(View.GONE, activity.findViewById(R.id.quickAccess_motherMilkPanel).getVisibility());
    }
}
