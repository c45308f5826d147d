package obvetra.application.babytime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static obvetra.application.babytime.GrowthTestHelper.addRecord;
import static obvetra.application.babytime.GrowthTestHelper.clickDialogButton;
import static obvetra.application.babytime.GrowthTestHelper.idle;
import static obvetra.application.babytime.GrowthTestHelper.openGrowth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The growth chart (GrowthStatChartActivity, a GrowthStatChartFragment a tab) against growth_standard.db. */
@RunWith(RobolectricTestRunner.class)
public class GrowthStatChartTest {

    /** The chart from Growth's menu, after two records of a girl. */
    private static GrowthStatChartActivity openChart(String sex) throws Exception {
        GrowthTestHelper.baby(100, sex);
        Growth growth = openGrowth();
        addRecord(growth, 30, "55.5", "4.8", "37", "", 0);
        addRecord(growth, 90, "61", "6", "40", "", 0);
        growth.onOptionsItemSelected(new RoboMenuItem(R.id.menu_growth_main_statistic));
        Intent chart = shadowOf(growth).getNextStartedActivity();
        return Robolectric.buildActivity(GrowthStatChartActivity.class, chart).setup().get();
    }

    private static GrowthStatChartFragment tab(GrowthStatChartActivity chart, int index) {
        ((ViewPager) chart.findViewById(R.id.vp_growth_stat)).setCurrentItem(index);
        idle();
        for (Fragment fragment : chart.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == index) return (GrowthStatChartFragment) fragment;
        }
        throw new AssertionError("no tab " + index);
    }

    private static LineData data(GrowthStatChartFragment tab) {
        return ((LineChart) ((ViewGroup) tab.getView().findViewById(R.id.growth_chart_top)).getChildAt(0)).getData();
    }

    /** "label: value@day ..." of a data set; the standard's lines only to the day given. */
    private static String line(LineDataSet set, int toDay) {
        StringBuilder sb = new StringBuilder(set.getLabel()).append(':');
        for (Entry entry : set.getYVals()) {
            if (entry.getXIndex() <= toDay) sb.append(' ').append(entry.getVal()).append('@').append(entry.getXIndex());
        }
        return sb.toString();
    }

    @Test
    public void theChartHoldsTheRecordsAgainstThePercentiles() throws Exception {
        GrowthStatChartActivity chart = openChart(SettingsUtil.KEY_SEX_GIRL);
        LineData height = data(tab(chart, 0));
        assertEquals(4, height.getDataSetCount());
        assertEquals("Mina: 55.5@30 61.0@90", line(height.getDataSetByIndex(0), 100));
        assertEquals("3%: 45.7@0 46.7@7", line(height.getDataSetByIndex(1), 7));
        assertEquals("50%: 49.1@0 50.2@7", line(height.getDataSetByIndex(2), 7));
        assertEquals("97%: 52.5@0 53.6@7", line(height.getDataSetByIndex(3), 7));
        assertEquals("Mina: 4.8@30 6.0@90", line(data(tab(chart, 1)).getDataSetByIndex(0), 100));
        assertEquals("Mina: 37.0@30 40.0@90", line(data(tab(chart, 2)).getDataSetByIndex(0), 100));
        LineData bmi = data(tab(chart, 3));
        assertEquals(String.format(chart.getString(R.string.growth_baby_bmi), "Mina") + ": "
                + (4.8f / (55.5f * 55.5f)) * 10000.0f + "@30 " + (6f / (61f * 61f)) * 10000.0f + "@90", line(bmi.getDataSetByIndex(0), 100));
        assertEquals(2, bmi.getLimitLines().size());
    }

    @Test
    public void thePercentilesAreChosenAndTheDueDateMovesTheRecords() throws Exception {
        GrowthStatChartActivity chart = openChart(SettingsUtil.KEY_SEX_GIRL);
        GrowthStatChartFragment height = tab(chart, 0);
        height.getView().findViewById(R.id.button_percent).performClick();
        ViewGroup boxes = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        ((AppCompatCheckBox) boxes.getChildAt(3)).setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("25%", data(height).getDataSetByIndex(2).getLabel());

        CheckBox dueDate = (CheckBox) height.getView().findViewById(R.id.cb_change_base_to_planned_birthday);
        dueDate.setChecked(true);
        assertTrue(ShadowToast.showedToast(chart.getString(R.string.toast_bias_is_out_of_range)));
        assertFalse(dueDate.isChecked());
        SettingsUtil.getInstance().setDueDateMillis(SettingsUtil.getInstance().getBirthdayMillis() + 14 * GrowthTestHelper.DAY);
        SettingsUtil.getInstance().setDueDateMillisSet(true);
        dueDate.setChecked(true);
        assertEquals("Mina: 55.5@16 61.0@76", line(data(height).getDataSetByIndex(0), 100));
    }

    @Test
    public void theChartIsSavedAndShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GrowthStatChartActivity chart = openChart(SettingsUtil.KEY_SEX_NONE);
        assertTrue(ShadowToast.showedToast(chart.getString(R.string.toast_statistics_baby_sex_unknonw)));
        shadowOf(chart).clickMenuItem(R.id.menu_save_growth);
        assertTrue(ShadowToast.showedToast(chart.getString(R.string.notice_saved_to_gallery)));
        shadowOf(chart).clickMenuItem(R.id.menu_share_growth);
        Intent share = shadowOf(chart).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
    }
}
