package obvetra.application.babytime;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import obvetra.application.babytime.data.DailyRecordItem;

import static obvetra.application.babytime.EditorScreens.click;
import static obvetra.application.babytime.EditorScreens.page;
import static obvetra.application.babytime.EditorScreens.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail editor (BabyTimeEditActivity, a BabyTimeEditFragment per type). */
@RunWith(RobolectricTestRunner.class)
public class RecordEditorTest {
    private static final long MINUTE = 60000;

    private static DailyRecordItem record(String type, long millis) {
        DailyRecordItem item = new DailyRecordItem();
        item.setData(millis, 0, type, 0, 0, "모름", 80, "", "", "", "낮잠", "ml");
        item.setId(1);
        return item;
    }

    private static DailyRecordItem saved(BabyTimeEditActivity editor) {
        click(page(editor), R.id.bt_save);
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (DailyRecordItem) shadow.getResultIntent().getSerializableExtra("DailyRecordItem");
    }

    /** The end-time dialog from the menu, set to the given time; OK pressed. */
    private static void setEndTime(BabyTimeEditActivity editor, Calendar end, boolean syncSpentTime) {
        shadowOf(editor).clickMenuItem(R.id.action_end_time);
        Dialog dialog = EditorScreens.latestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
        time.setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(end.get(Calendar.MINUTE));
        ((CheckBox) dialog.findViewById(R.id.cb_sync_spent_time)).setChecked(syncSpentTime);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anEditOfAmountAndMemoIsSavedAndShownInTheList() {
        ActivityController<BabyTime> main = EditorScreens.startMain(false);
        BabyTime activity = main.get();
        EditorScreens.tap(activity, 3, false); // formula
        ListView list = (ListView) activity.findViewById(R.id.mainListView);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        main.pause().stop();

        BabyTimeEditActivity editor = Robolectric.buildActivity(BabyTimeEditActivity.class, intent).setup().get();
        ((TextView) page(editor).findViewById(R.id.amount)).setText("150");
        ((TextView) page(editor).findViewById(R.id.et_memo)).setText("all gone");
        saved(editor);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        main.restart().resume();

        String shown = EditorScreens.texts(EditorScreens.firstRow(activity));
        assertTrue(shown, shown.contains("150 ml") && shown.contains("all gone"));
        assertEquals(activity.getString(R.string.toast_updated_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAmountIsSavedAsZero() {
        BabyTimeEditActivity editor = startEditor(record("분유", System.currentTimeMillis())).get();
        ((TextView) page(editor).findViewById(R.id.amount)).setText("");
        assertEquals(0f, saved(editor).getAmount(), 0f);
    }

    @Test
    public void anEndTimeInTheFutureBecomesNow() {
        long start = System.currentTimeMillis() - 10 * MINUTE;
        BabyTimeEditActivity editor = startEditor(record("모유", start)).get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        setEndTime(editor, tomorrow, true);
        assertEquals(editor.getString(R.string.time_is_adjusted_to_now), ShadowToast.getTextOfLatestToast());

        DailyRecordItem item = saved(editor);
        assertTrue(item.getEndMillis() <= System.currentTimeMillis());
        assertEquals(10, item.getSpentTime());
    }

    @Test
    public void aLaterEndTimeIsCutToTheSpentTimeAndAPause() {
        BabyTimeEditActivity editor = startEditor(record("모유", System.currentTimeMillis())).get();
        for (int i = 0; i < 5; i++) click(page(editor), R.id.start_time_minus_large); // start 5 hours back
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, -2);
        setEndTime(editor, end, false);

        DailyRecordItem item = saved(editor);
        assertEquals(0, item.getSpentTime());
        assertEquals(item.getMillis() + 30 * MINUTE, item.getEndMillis());
    }

    @Test
    public void aNewStartTimeFromItsDialogMovesTheEndWithIt() {
        long start = System.currentTimeMillis() - 10 * MINUTE;
        BabyTimeEditActivity editor = startEditor(record("모유", start)).get();
        ((TextView) page(editor).findViewById(R.id.et_curr_cycle_mm_count)).setText("15");
        click(page(editor), R.id.start_time);
        Dialog dialog = EditorScreens.latestDialog();
        TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
        time.setCurrentHour((time.getCurrentHour() + 23) % 24); // an hour earlier on the clock
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DailyRecordItem item = saved(editor);
        assertTrue(item.getMillis() != start);
        assertEquals(item.getMillis() + 15 * MINUTE, item.getEndMillis());
    }

    @Test
    public void amountsAndMinutesStayInTheirRanges() {
        BabyTimeEditActivity editor = startEditor(record("분유", System.currentTimeMillis())).get();
        TextView amount = (TextView) page(editor).findViewById(R.id.amount);
        amount.setText("390");
        click(page(editor), R.id.btn_amount_plus20);
        assertEquals("400", amount.getText().toString());
        amount.setText("10");
        click(page(editor), R.id.btn_amount_minus20);
        assertEquals("0", amount.getText().toString());

        editor = startEditor(record("모유", System.currentTimeMillis())).get();
        TextView minutes = (TextView) page(editor).findViewById(R.id.et_curr_cycle_mm_count);
        minutes.setText("118");
        click(page(editor), R.id.bt_cycle_mm_count_plus5);
        assertEquals("120", minutes.getText().toString());
    }

    @Test
    public void anOunceAmountStepsFromTheShownAmountInACommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0).edit()
                    .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.key_conversion_unit_volume), false).commit();
            BabyTimeEditActivity editor = startEditor(record("분유", System.currentTimeMillis())).get(); // 80 ml, about 2.7 oz
            click(page(editor), R.id.btn_amount_plus10); // +1 oz
            assertEquals(Util.convertMltoOz(80) + 1, saved(editor).getAmount(), 0.05f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void bothSidesMergedIntoOneAndBackKeepTheirTotal() {
        DailyRecordItem item = record("모유", System.currentTimeMillis() - 15 * MINUTE);
        item.setPosition("양쪽");
        item.setSpentTime(10);
        item.setSpentTime2(5);
        BabyTimeEditActivity editor = startEditor(item).get();
        click(page(editor), R.id.rb_mm_position_left);
        click(page(editor), R.id.rb_mm_position_both);
        DailyRecordItem both = saved(editor);
        assertEquals(15, both.getSpentTime() + both.getSpentTime2());
    }

    @Test
    public void aFavoriteWordNeedsATextToRegister() {
        BabyTimeEditActivity editor = startEditor(record("분유", System.currentTimeMillis())).get();
        View favorite3 = page(editor).findViewById(R.id.favorite_view_dm).findViewById(R.id.favorite_word_3);
        favorite3.performClick();
        assertEquals(editor.getString(R.string.favorite_word_register_error), ShadowToast.getTextOfLatestToast());

        ((TextView) page(editor).findViewById(R.id.et_memo)).setText("half");
        favorite3.performClick();
        assertEquals("half", ((TextView) favorite3).getText().toString());
        assertEquals("half", editor.getSharedPreferences("babytime_pref", 0).getString("favoritesForMemoOnDM3", null));
    }

    @Test
    public void backNeedsASecondPressToLeave() {
        BabyTimeEditActivity editor = startEditor(record("수면", System.currentTimeMillis())).get();
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.alert_to_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
