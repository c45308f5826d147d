package obvetra.application.babytime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics: the 24-hour pie, the 28-day charts and the daily statistics with their export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatsTest {

    /** Each test has its own storage: the singletons and FileProvider's cached roots start afresh. */
    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
        RuntimeEnvironment.getApplication().getSharedPreferences(BabyTime.PREF_LOCAL, 0).edit()
                .putBoolean(BabyTime.PREF_KEY_FIRST_USE_AFTER_INSTALL, false).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A record as the app stores it: the type and the waste and sleep keys are the app's own. */
    static void add(String type, long millis, int spentTime, float amount, String waste, String sleep) {
        ContentValues values = new ContentValues();
        values.put("millis", millis);
        values.put("time_str", "");
        values.put("type", type);
        values.put("spent_time", spentTime);
        values.put("amount", amount);
        values.put("waste", waste);
        values.put("reserved1", sleep);
        values.put("volume_unit", "ml");
        BabyTimeDBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("baby_time_table", null, values);
    }

    static void setBirthday(long millis) {
        RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0).edit()
                .putLong("birthday", millis).putBoolean("birthday_set", true).commit();
    }

    /** Opens the daily records, picks the drawer item and opens the screen that it starts. */
    static <T extends Activity> T fromDrawer(int itemId, Class<T> type) {
        Activity home = Robolectric.buildActivity(BabyTime.class, new Intent()).setup().get();
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(itemId, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static Fragment tab(BabyTimeStatMainActivity stat, int position) {
        ((ViewPager) stat.findViewById(R.id.animator)).setCurrentItem(position);
        idle();
        return stat.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.animator + ":" + position);
    }

    static String values(DataSet<? extends Entry> set) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : set.getYVals()) values.add(entry.getVal());
        return values.toString();
    }

    /** The pie's slices of the day in minutes, each with the name of its colour. */
    static String slices(BabyTimeStatMainActivity stat) {
        PieChart pie = (PieChart) ((ViewGroup) stat.findViewById(R.id.fl_pie_chart_area)).getChildAt(0);
        DataSet<? extends Entry> set = pie.getData().getDataSetByIndex(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < set.getYVals().size(); i++) {
            int color = set.getColor(i);
            String name = color == stat.getResources().getColor(R.color.pie_color_dry_milk) ? "formula"
                    : color == stat.getResources().getColor(R.color.pie_color_diaper_feces) ? "dirty"
                    : color == stat.getResources().getColor(R.color.pie_color_sleep_day) ? "nap" : "-";
            text.append((int) set.getYVals().get(i).getVal()).append(name).append(' ');
        }
        return text.toString().trim();
    }

    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(at(daysAgo, 12, 0));
    }

    @Test
    public void pieShowsADaysRecordsInTheirHours() throws Exception {
        add("분유", at(1, 8, 0), 0, 120, null, null);
        add("기저귀", at(1, 9, 0), 0, 0, "대변", null);
        add("수면", at(1, 13, 0), 90, 0, null, "낮잠");
        add("분유", at(2, 10, 0), 0, 80, null, null);
        BabyTimeStatMainActivity stat = fromDrawer(R.id.nav_menu_item_stat, BabyTimeStatMainActivity.class);
        TextView day = (TextView) stat.findViewById(R.id.tv_day);

        assertEquals(day(1), day.getText().toString());
        assertEquals("480- 13formula 47- 11dirty 229- 91nap 569-", slices(stat));

        stat.findViewById(R.id.ib_previous_day).performClick();
        assertEquals(day(2), day.getText().toString());
        assertEquals("600- 9formula 831-", slices(stat));
        assertFalse(stat.findViewById(R.id.ib_previous_day).isEnabled());

        stat.findViewById(R.id.ib_next_day).performClick();
        assertEquals(day(1), day.getText().toString());
        assertFalse(stat.findViewById(R.id.ib_next_day).isEnabled());
        stat.findViewById(R.id.bt_dry_milk).performClick();
        assertEquals("540- 11dirty 229- 91nap 569-", slices(stat));
        assertFalse(stat.getSharedPreferences("babytime_pref", 0).getBoolean("enabled_bt_3", true));

        shadowOf(stat).clickMenuItem(R.id.menu_item_save_to_gallery);
        assertEquals(stat.getString(R.string.fragment_statistics_save_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM").list().length);

        shadowOf(stat).clickMenuItem(R.id.menu_item_share_image);
        Intent share = shadowOf(stat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "baby_time").list((d, name) -> name.startsWith("babytime_PieChart_")).length);
    }

    @Test
    public void chartHoldsThePerDayTotalsOfItsType() throws Exception {
        add("분유", at(1, 8, 0), 0, 120, null, null);
        add("분유", at(1, 12, 0), 0, 100, null, null);
        add("분유", at(2, 10, 0), 0, 80, null, null);
        add("분유", at(40, 9, 0), 0, 50, null, null);
        BabyTimeStatMainActivity stat = fromDrawer(R.id.nav_menu_item_stat, BabyTimeStatMainActivity.class);
        Fragment formula = tab(stat, 4);
        LineChart chart = (LineChart) ((ViewGroup) formula.getView().findViewById(R.id.rl_contents)).getChildAt(0);
        String zeros = "0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0";

        assertEquals("[" + zeros + ", 0.0, 240.0]", values(chart.getData().getDataSetByIndex(0))); // minutes between feeds
        ((android.widget.RadioGroup) formula.getView().findViewById(R.id.rg_stat_chart)).check(R.id.rb_amount);
        assertEquals("[" + zeros + ", 80.0, 220.0]", values(chart.getData().getDataSetByIndex(0)));
        ((android.widget.RadioGroup) formula.getView().findViewById(R.id.rg_stat_chart)).check(R.id.rb_lunch_time);
        assertEquals("[" + zeros + ", 1.0, 2.0]", values(chart.getData().getDataSetByIndex(0)));

        View prev = formula.getView().findViewById(R.id.ib_chart_prev);
        assertTrue(prev.isEnabled());
        prev.performClick();
        assertTrue(values(chart.getData().getDataSetByIndex(0)).contains(", 1.0,"));
        assertFalse(prev.isEnabled());
        formula.getView().findViewById(R.id.ib_chart_next).performClick();
        assertEquals("[" + zeros + ", 1.0, 2.0]", values(chart.getData().getDataSetByIndex(0)));

        shadowOf(stat).clickMenuItem(R.id.menu_chart_save);
        assertEquals(stat.getString(R.string.pref_category_data_save_success), ShadowToast.getTextOfLatestToast());
        shadowOf(stat).clickMenuItem(R.id.menu_chart_share);
        Intent share = shadowOf(stat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    /** Diapers and sleep are split by the keys that the records store; "nap as base" swaps the stack. */
    @Test
    public void diaperAndSleepChartsSplitByTheStoredKeys() throws Exception {
        add("기저귀", at(1, 9, 0), 0, 0, "대변", null);
        add("기저귀", at(1, 11, 0), 0, 0, "소변", null);
        add("기저귀", at(1, 15, 0), 0, 0, "양변", null);
        add("수면", at(1, 13, 0), 90, 0, null, "낮잠");
        add("수면", at(1, 1, 0), 240, 0, null, "수면");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyTimeStatMainActivity.class);
        BabyTimeStatMainActivity stat = Robolectric.buildActivity(BabyTimeStatMainActivity.class, intent).setup().get();

        Fragment diaper = tab(stat, 6);
        LineChart line = (LineChart) ((ViewGroup) diaper.getView().findViewById(R.id.rl_contents)).getChildAt(0);
        assertTrue(values(line.getData().getDataSetByIndex(0)).endsWith(", 2.0]")); // dirty, and both
        ((android.widget.RadioGroup) diaper.getView().findViewById(R.id.rg_stat_chart)).check(R.id.rb_clean);
        assertTrue(values(line.getData().getDataSetByIndex(0)).endsWith(", 2.0]")); // wet, and both

        Fragment sleep = tab(stat, 7);
        BarChart bars = (BarChart) ((ViewGroup) sleep.getView().findViewById(R.id.rl_contents)).getChildAt(0);
        assertEquals("1:10", bars.getYLabels().getFormattedLabel(70 / 60f)); // 70 minutes on the hours axis
        List<BarEntry> days = bars.getData().getDataSetByIndex(0).getYVals();
        assertEquals("[4.0, 1.5]", Arrays.toString(days.get(days.size() - 2).getVals())); // night, nap hours
        sleep.getView().findViewById(R.id.ll_chart_option).performClick();
        days = bars.getData().getDataSetByIndex(0).getYVals();
        assertEquals("[1.5, 4.0]", Arrays.toString(days.get(days.size() - 2).getVals()));
        assertTrue(stat.getSharedPreferences("babytime_pref", 0).getBoolean("base_of_sleep_is_nap", false));
    }

    @Test
    public void dailyPageShowsTheDayAndExportWritesBothFiles() throws Exception {
        setBirthday(at(3, 0, 0));
        add("분유", at(1, 8, 0), 0, 120, null, null);
        add("분유", at(1, 12, 0), 0, 100, null, null);
        add("기저귀", at(1, 9, 0), 0, 0, "대변", null);
        add("분유", at(2, 10, 0), 0, 80, null, null);
        add("수면", at(2, 22, 0), 27 * 60, 0, null, "수면"); // all through yesterday, into today
        RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0).edit()
                .putString("key_cut_sleep_mode", "1").commit(); // sleep split at midnight
        BabyTimeDailyStatActivity daily = fromDrawer(R.id.nav_item_show_daily_stat, BabyTimeDailyStatActivity.class);
        ViewPager pager = (ViewPager) daily.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount()); // from the birthday to today

        daily.findViewById(R.id.ibPrev).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        View page = null;
        String yesterday = BabyTimeUtils.getFullDateStringFromMillis(daily, at(1, 12, 0));
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView date = (TextView) pager.getChildAt(i).findViewById(R.id.tv_rec_date);
            if (date.getText().toString().startsWith(yesterday)) page = pager.getChildAt(i);
        }
        String rows = "";
        ViewGroup table = (ViewGroup) page.findViewById(R.id.stat_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView desc = (TextView) table.getChildAt(i).findViewById(R.id.td_desc);
            if (desc != null) rows += desc.getText() + "=" + ((TextView) table.getChildAt(i).findViewById(R.id.td_data)).getText() + ";";
        }
        assertTrue(rows, rows.contains(daily.getString(R.string.total_dry_milk_amount) + "=220ml;"));
        assertTrue(rows, rows.contains(daily.getString(R.string.total_dry_milk_count) + "=2times;"));
        assertTrue(rows, rows.contains(daily.getString(R.string.total_diaper_swap_count) + "=1times;"));
        assertTrue(rows, rows.contains(daily.getString(R.string.total_night_sleep_time) + "=" + daily.getString(R.string.hour_min, 24, 0) + ";"));

        shadowOf(daily).clickMenuItem(R.id.menuDailyStatItemSave);
        AlertDialog done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(100);
            idle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) done = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "baby_time");
        String[] files = dir.list((folder, name) -> name.startsWith("babytime_statistics_"));
        Arrays.sort(files); // babytime_statistics_<time>.txt, babytime_statistics_MS949_<time>.csv
        assertEquals(2, files.length);
        assertTrue(files[1], files[1].startsWith("babytime_statistics_MS949_") && files[1].endsWith(".csv"));
        String txt = new String(Files.readAllBytes(new File(dir, files[0]).toPath()), Charset.forName("MS949"));
        String csv = new String(Files.readAllBytes(new File(dir, files[1]).toPath()), Charset.forName("MS949"));
        assertTrue(csv, csv.contains(",0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,220.0,2.0,110.0,0.0,0.0,0.0,1.0,0.0,1.0,"));
        assertTrue(txt, txt.contains(daily.getString(R.string.total_dry_milk_count) + ": 2times(+1times)"));

        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // share the CSV
        idle();
        Intent share = shadowOf(daily).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(files[1]));
    }

    @Test
    public void withoutRecordsTheScreensSaySo() throws Exception {
        setBirthday(at(3, 0, 0));
        BabyTimeDailyStatActivity daily = Robolectric.buildActivity(BabyTimeDailyStatActivity.class).setup().get();
        shadowOf(daily).clickMenuItem(R.id.menuDailyStatItemSave);
        idle();
        assertEquals(daily.getString(R.string.msg_no_item), ShadowToast.getTextOfLatestToast());

        BabyTimeStatMainActivity stat = Robolectric.buildActivity(BabyTimeStatMainActivity.class).setup().get();
        assertEquals(stat.getString(R.string.fragment_statistics_no_data), ((TextView) stat.findViewById(R.id.tv_day)).getText().toString());
        Fragment chart = tab(stat, 1);
        assertEquals(stat.getString(R.string.no_data), ((TextView) chart.getView().findViewById(R.id.tv_chart_period)).getText().toString());
        assertFalse(chart.getView().findViewById(R.id.rb_all).isEnabled());
    }

    @Test
    public void exportWantsTheBirthday() throws Exception {
        add("분유", at(1, 8, 0), 0, 120, null, null);
        BabyTimeDailyStatActivity daily = Robolectric.buildActivity(BabyTimeDailyStatActivity.class).setup().get();
        shadowOf(daily).clickMenuItem(R.id.menuDailyStatItemSave);
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(daily.getString(R.string.msg_birthday_not_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datePickRefusesADayWithoutPage() throws Exception {
        setBirthday(at(3, 0, 0));
        BabyTimeDailyStatActivity daily = Robolectric.buildActivity(BabyTimeDailyStatActivity.class).setup().get();
        daily.findViewById(R.id.tvDays).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(at(5, 12, 0));
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(daily.getString(R.string.msg_no_data_at_selected_date), ShadowToast.getTextOfLatestToast());

        daily.findViewById(R.id.tvDays).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        before.setTimeInMillis(at(2, 12, 0));
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ((ViewPager) daily.findViewById(R.id.pager)).getCurrentItem());
    }
}
