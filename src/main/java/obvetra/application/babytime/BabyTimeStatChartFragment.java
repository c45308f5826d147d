/*
 * Shows 28 days of records of one stat type as a chart: a line chart of per-day values for most
 * types, and a stacked bar chart of night and day sleep for the "수면" type. onCreateView builds the
 * legend radio buttons and the chart view for the type. onResume opens a cursor over that type's
 * rows, oldest first, ends the window at the newest row, and then calls getChartData,
 * setChartYData and drawChart in that order. getChartData walks the cursor backward or forward,
 * merges each row into per-filter maps of DayAvgInfo keyed by "yy/MM/dd", and records the cursor
 * positions that bound the window so the prev and next listeners can continue from them. The
 * cursor and database live only between onResume and onPause and are used under BabyTime.dbLock.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase.BorderPosition;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.LimitLine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The fragment hands itself to its listener and formatter objects, so the package-visible fields
 * and final methods below are the state and steps those objects can reach.
 */
public class BabyTimeStatChartFragment extends Fragment {

    private final String TAG = "StatChartFragment";

    /**
     * Opened lazily in createDatabase and set back to null in onPause, so a null here means the
     * next onResume has to query again.
     */
    private SQLiteDatabase mDatabase = null;
    Cursor mCursor = null;
    String[] mFilters;
    /**
     * Cursor row positions of the oldest and newest records that fed the window now on screen; the
     * prev and next paths start one row beyond them.
     */
    int mCursorIdx_start, mCursorIdx_end;
    /**
     * Holds the DB key of the type, matched against the "type" column in createDatabase, and
     * drives every switch that picks the legends, chart kind and filters.
     */
    private String mStatType = "모유";
    /**
     * Start and end of the visible window in epoch millis; each period helper writes the bound it
     * derives.
     */
    long mPeriodStartMillis;
    long mPeriodEndMillis;
    TextView tvPeriod;

    /**
     * Shared scratch calendar: getDate, the period helpers and the chart builders all reset its
     * time, so no value in it survives across those calls.
     */
    private Calendar mCalendar = null;
    /**
     * One map per filter in mFilters, at the same index, each from a "yy/MM/dd" date key to the
     * totals for that day.
     */
    ArrayList<HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>> mMaps = null;
    private ImageButton ibPrev, ibNext;

    /**
     * A filter with this name matches every row without reading any column, so types with a single
     * map never look at mFilterColumnIdx.
     */
    private static final String NAME_OF_AN_ANONYMOUS_FILTER = "An_Anonymous_Filter";

    /**
     * These indexes follow the order of the projection in createDatabase (millis, spent_time,
     * amount, waste, reserved1, volume_unit, spent_time2); changing one order without the other
     * makes the cursor reads return the wrong columns.
     */
    private static final int DATA_COLUMN_MILLIS = 0;
    private static final int DATA_COLUMN_SPENT_TIME = 1;
    private static final int DATA_COLUMN_SPENT_TIME2 = 6;
    private static final int DATA_COLUMN_AMOUNT = 2;
    private static final int DATA_COLUMN_SLEEP = 4;
    private static final int DATA_COLUMN_DO_NOT_CHECK = -1;
    private static final int DATA_COLUMN_WASTE = 3;
    private static final int DATA_COLUMN_VOLUME_UNIT = 5;

    /**
     * Column whose text is compared with the names in mFilters; set in initByDataType together
     * with mFilters.
     */
    int mFilterColumnIdx;

    private static final String KEY_CHART_TYPE = "type";

    /**
     * Label text of the selected legend button; drawChart and the DayAvgInfo getters receive it to
     * pick a unit and a measure.
     */
    String mCheckedLegend;
    /**
     * Two colors, one per stack of the sleep bar chart, in the same order as mFilters.
     */
    int[] mLegendColors;

    int mCurrentMapIdx; // mMaps 내 레전드 타입에 따른 HashMap의 인덱스
    private LineChart mLineChart;
    private BarChart mBarChart;

    /**
     * Days in the window; 28 days with ANIMATION_TIME 40 gives an animation of 40 * 28 = 1120 ms
     * in drawChart.
     */
    private static final int VIEWING_PERIOD = 28;
    private static final int ANIMATION_TIME = 40;


    private static final float CHART_FONT_SIZE = 12f;
    private static final float DESCRIPTION_FONT_SIZE = 12f;

    /**
     * Refreshed from SettingsUtil on every onResume, so it reflects a unit changed in settings
     * while the fragment was paused.
     */
    static String sVolumeUnitBySettings;

    private static final String PREF_KEY_BASE_OF_SLEEP_IS_NAP = "base_of_sleep_is_nap";
    private static final boolean DEFAULT_BASE_OF_SLEEP_IS_NAP = false;
    /**
     * When true, setBarChartYData reverses the order of the sleep stacks together with their
     * colors and labels.
     */
    boolean bBaseOfSleepIsNap = DEFAULT_BASE_OF_SLEEP_IS_NAP;

    private RadioGroup rgLegend;

    /**
     * Only the type's DB key goes into the arguments, so onCreate can rebuild the fragment from
     * the bundle after the system recreates it.
     */
    static BabyTimeStatChartFragment newInstance(BabyTimeStatChartFragment$StatType type) {
        BabyTimeStatChartFragment fragment = new BabyTimeStatChartFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHART_TYPE, type.getDBKey());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mandatory empty constructor for the Fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BabyTimeStatChartFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type falls back to "모유", the same value as the field's
        // initializer.
        if (getArguments() != null)
            mStatType = getArguments().getString(KEY_CHART_TYPE);
        else
            mStatType = "모유";

        // 액션바 메뉴를 사용
        setHasOptionsMenu(true);
        // The SettingsUtil instance has to exist before getInstance is called in onResume,
        // getChartData and drawChart.
        SettingsUtil.initializeInstance(getActivity());
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_stat_chart, container, false);

        // Picks one of two help texts from the clock: roughly one start in three shows help_3 and
        // the rest show help_1.
        if(System.currentTimeMillis() % 3 == 0)
            ((TextView)mRootView.findViewById(R.id.general_help_text)).setText(R.string.help_3);
        else
            ((TextView)mRootView.findViewById(R.id.general_help_text)).setText(R.string.help_1);

        // Only the "수면" type shows the option row that toggles the sleep base; its saved value is
        // read here, before the chart is drawn in onResume.
        if ("수면".equals(mStatType)) {
            SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);
            bBaseOfSleepIsNap = pref.getBoolean(PREF_KEY_BASE_OF_SLEEP_IS_NAP, DEFAULT_BASE_OF_SLEEP_IS_NAP);

            mRootView.findViewById(R.id.ll_chart_option).setOnClickListener(new BabyTimeStatChartFragmentSleepBaseToggleListener(this));
        } else {
            mRootView.findViewById(R.id.ll_chart_option).setVisibility(View.GONE);
        }

        // rgLegend has to be set before initRadioButton adds the buttons to it, and mRootView has
        // to exist before initByDataType adds the chart to rl_contents.
        rgLegend = (RadioGroup) mRootView.findViewById(R.id.rg_stat_chart);
        initRadioButton();
        initByDataType();
        ibPrev = (ImageButton) mRootView.findViewById(R.id.ib_chart_prev);
        ibNext = (ImageButton) mRootView.findViewById(R.id.ib_chart_next);
        tvPeriod = (TextView) mRootView.findViewById(R.id.tv_chart_period);

        ibPrev.setOnClickListener(onPrev);
        ibNext.setOnClickListener(onNext);
        mCalendar = Calendar.getInstance();

        // Two colors because the sleep bar chart has two stacks; the line chart takes its colors
        // from resources instead.
        mLegendColors = new int[]{
                ColorTemplate.VORDIPLOM_COLORS[0],
                ColorTemplate.VORDIPLOM_COLORS[3]
        };

        return mRootView;
    }

    /**
     * Chooses parallel arrays of view ids and labels for the type, and the first pair becomes the
     * selected legend. The rb_lunch_time id carries the rb_day_time label, which onResume maps
     * back the same way. For example, "유축저장" gets four buttons, "기저귀" and "수면" get two, and any
     * unknown type gets the same three as "모유".
     */
    private void initRadioButton() {
        int[] legendViewId;
        String[] legend;
        switch(mStatType) {
            case "수면":
                legendViewId = new int[]{R.id.rb_night_time, R.id.rb_all};
                legend = new String[] {getString(R.string.rb_night_time), getString(R.string.rb_all)};
                break;
            case "기저귀":
                legendViewId = new int[]{R.id.rb_dirty, R.id.rb_clean};
                legend = new String[] {getString(R.string.rb_dirty), getString(R.string.rb_clean)};
                break;
            case "분유":
            case "유축":
                legendViewId = new int[]{R.id.rb_all, R.id.rb_lunch_time, R.id.rb_amount};
                legend = new String[] {getString(R.string.rb_all), getString(R.string.rb_day_time),
                        getString(R.string.rb_amount)};
                break;
            case "유축저장":
                legendViewId = new int[]{R.id.rb_all, R.id.rb_lunch_time, R.id.rb_night_time, R.id.rb_amount};
                legend = new String[] {getString(R.string.rb_all), getString(R.string.rb_day_time),
                        getString(R.string.rb_night_time), getString(R.string.rb_amount)};
                break;
            case "모유":
                legendViewId = new int[]{R.id.rb_all, R.id.rb_lunch_time, R.id.rb_night_time};
                legend = new String[] {getString(R.string.rb_all), getString(R.string.rb_day_time),
                        getString(R.string.rb_night_time)};
                break;
            case "이유식":
                legendViewId = new int[]{R.id.rb_all, R.id.rb_lunch_time, R.id.rb_amount};
                legend = new String[] {getString(R.string.rb_all), getString(R.string.rb_day_time),
                        getString(R.string.rb_amount)};
                break;
            default:
                legendViewId = new int[]{R.id.rb_all, R.id.rb_lunch_time, R.id.rb_night_time};
                legend = new String[] {getString(R.string.rb_all), getString(R.string.rb_day_time),
                        getString(R.string.rb_night_time)};
                break;
        }
        setRadioButton(legendViewId, legend);
    }

    /**
     * Creates one radio button per id, with its label at the same index, so both arrays must have
     * the same length and at least one entry. The listener is attached only after the first button
     * is checked, so that initial check does not run the legend listener.
     */
    private void setRadioButton(int[] legendViewId, String[] legend) {
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatRadioButton rb;

        for(int i = 0; i < legendViewId.length; i++) {
            rb = new AppCompatRadioButton(getActivity());
            rb.setId(legendViewId[i]);
            rb.setLayoutParams(layoutParam);
            rb.setTextColor(getResources().getColor(R.color.black));
            rb.setText(legend[i]);
            rgLegend.addView(rb);
        }
        mCheckedLegend = legend[0];
        rgLegend.check(legendViewId[0]);
        rgLegend.setOnCheckedChangeListener(mRadioLegendCheck);
    }

    /**
     * These hold color resource ids, not colors; they are resolved through getResources().getColor
     * where the data sets are built.
     */
    private int COLOR_FOR_VALUE_OF_A_DAY = R.color.colorPrimary;
    private int COLOR_FOR_AVERAGE_OF_A_DAY = R.color.colorPrimaryDark;
    private int COLOR_FOR_AVERAGE_OF_PERIOD = R.color.colorAccent;

    /**
     * Sets up the chart view and the filter list, which must agree with initChartMapData: types
     * with one map get a single anonymous filter, "기저귀" splits rows by the waste column, and every
     * other type, "수면" included, gets a bar chart split by the reserved1 column into night and day
     * sleep.
     */
    private void initByDataType() {

        initChartMapData();

        ViewGroup.LayoutParams layoutParamsMatch = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (mStatType) {
            case "모유":
            case "유축":
            case "유축저장":
            case "분유":
            case "이유식":
                mLineChart = new LineChart(getActivity());
                ((RelativeLayout) mRootView.findViewById(R.id.rl_contents)).addView(mLineChart, layoutParamsMatch);
                mFilters = new String[]{NAME_OF_AN_ANONYMOUS_FILTER};
                mFilterColumnIdx = DATA_COLUMN_DO_NOT_CHECK;
                mCurrentMapIdx = 0;
                initLineChart();
                break;
            case "기저귀":
                mLineChart = new LineChart(getActivity());
                ((RelativeLayout) mRootView.findViewById(R.id.rl_contents)).addView(mLineChart, layoutParamsMatch);
                // The waste filter has no map of its own; in getChartData a row whose waste column
                // matches it is counted under both dirty and clean.
                mFilters = new String[] {getString(R.string.rb_dirty), getString(R.string.rb_clean), getString(R.string.waste)};
                mFilterColumnIdx = DATA_COLUMN_WASTE;
                mCurrentMapIdx = 0;
                initLineChart();
                break;
            default: {
                mBarChart = new BarChart(getActivity());
                ((RelativeLayout) mRootView.findViewById(R.id.rl_contents)).addView(mBarChart, layoutParamsMatch);
                mFilters = new String[]{getString(R.string.night_sleep), getString(R.string.day_sleep)};
                mFilterColumnIdx = DATA_COLUMN_SLEEP;
                mCurrentMapIdx = 0;
                initBarChart();
                break;
            }
        }
    }

    /**
     * Clears the list in place instead of replacing it, so a caller holding mMaps, such as
     * getChartData through its maps argument, sees the new empty day maps. Two maps are made for
     * "기저귀" (dirty, clean) and for "수면" and any other type (night, day); one map is made for the
     * rest.
     */
    private void initChartMapData() {
        if (mMaps == null) {
            mMaps = new ArrayList<>();
        } else {
            mMaps.clear();
        }

        switch (mStatType) {
            case "모유":
            case "유축":
            case "유축저장":
            case "분유":
            case "이유식":
                mMaps.add(new HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>());
                break;
            case "기저귀":
            case "수면": {
                mMaps.add(new HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>());
                mMaps.add(new HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>());
                break;
            }
            default: {
                mMaps.add(new HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>());
                mMaps.add(new HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>());
                break;
            }
        }
    }

    RadioGroup.OnCheckedChangeListener mRadioLegendCheck = new BabyTimeStatChartFragmentLegendCheckListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // The unit is read again on each resume, so a unit changed in settings while paused takes
        // effect here.
        sVolumeUnitBySettings = SettingsUtil.getInstance().getVolumeUnit();

        // The maps are emptied before the cursor is opened, so data from the previous visit never
        // mixes with the new query.
        initChartMapData();
        createDatabase();

        // Rebuilds mCheckedLegend from the checked button, since the button survives between
        // visits while the label must match the current string resources. For "기저귀", dirty selects
        // map 0 and clean selects map 1.
        int radioId = rgLegend.getCheckedRadioButtonId();
        switch(radioId) {
            case R.id.rb_all:
                mCheckedLegend = getString(R.string.rb_all);
                break;
            case R.id.rb_lunch_time:
                mCheckedLegend = getString(R.string.rb_day_time);
                break;
            case R.id.rb_night_time:
                mCheckedLegend = getString(R.string.rb_night_time);
                break;
            case R.id.rb_amount:
                mCheckedLegend = getString(R.string.rb_amount);
                break;
            case R.id.rb_dirty:
                mCheckedLegend = getString(R.string.rb_dirty);
                mCurrentMapIdx = 0;
                break;
            case R.id.rb_clean:
                mCheckedLegend = getString(R.string.rb_clean);
                mCurrentMapIdx = 1;
                break;
            default:
                break;
        }

        // The cursor is read under the same lock that onPause closes it with, so the two cannot
        // overlap.
        synchronized (BabyTime.dbLock) {
            String periodString = getString(R.string.no_data);
            // With no rows, every legend button, the prev and next buttons and the sleep option
            // are disabled, and the period text keeps the no-data string.
            if (mCursor == null || mCursor.getCount() == 0) {
                for(int i = 0; i < rgLegend.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rgLegend.getChildAt(i);
                    rb.setEnabled(false);
                    rb.setTextColor(getResources().getColor(R.color.light_grey));
                }
                enablePrevNextButton(false);
                mRootView.findViewById(R.id.ll_chart_option).setEnabled(false);
            } else {
                // Setting start to the row count makes initCursorPosition(false) move to the last
                // row (count - 1) and store it as mCursorIdx_end, so the first window begins at
                // the newest record.
                mCursorIdx_start = mCursor.getCount();
                mCursor.moveToLast();
                // For "수면" the end is moved to the start of the day after the newest record before
                // the 28-day window is derived; other types end at the newest record's own time.
                if ("수면".equals(mStatType)) {
                    mPeriodEndMillis = BabyTimeUtils.getNextDayStartMillis(mCursor.getLong(0));
                } else {
                    mPeriodEndMillis = mCursor.getLong(0);
                }
                // This call also sets mPeriodStartMillis to the start of the day 27 days before
                // the end, so it has to come before getChartData.
                periodString = getPeriodStringFromEnd(mPeriodEndMillis);
                // 데이터는 무조건 화면에 28일 값이 보이도록 한다.
                initCursorPosition(false);

                getChartData(mPeriodStartMillis, mPeriodEndMillis, false, mMaps, mFilters, mFilterColumnIdx);
                setChartYData(mCheckedLegend, mLegendColors, false);
                drawChart();

                // Next stays disabled because the window already ends at the newest record. Prev
                // is enabled only when getChartData stopped before row 0, that is, when older rows
                // remain.
                enableNextButton(false);
                if (mCursorIdx_start == 0) // 첫 데이터이면...
                    enablePrevButton(false);
                else
                    enablePrevButton(true);

                for(int i = 0; i < rgLegend.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rgLegend.getChildAt(i);
                    rb.setEnabled(true);
                    rb.setTextColor(getResources().getColor(R.color.black));
                }
                mRootView.findViewById(R.id.ll_chart_option).setEnabled(true);
            }
            tvPeriod.setText(periodString);
        }
    }

    @Override
    public void onPause() {
        // Both handles are closed and set to null under the lock, which lets createDatabase open
        // them again on the next onResume.
        synchronized (BabyTime.dbLock) {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }

            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }
        }

        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The file name is built from the current time at second precision, in the form babytime_
        // followed by yyyyMMddHHmmss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        String fileName = "babytime_" + simpleDateFormat.format(mCalendar.getTime());

        switch (item.getItemId()) {
            case R.id.menu_chart_save:

                Util.sendGAEvent(getActivity().getApplication(), this.TAG,
                        "SaveToGallery", mStatType);

                // "수면" draws on mBarChart and every other type on mLineChart, so only one of the
                // two fields is set, and each branch must use the chart that exists.
                if (mStatType.equals("수면")) {
                    if (mBarChart.saveToGallery(fileName + ".png", 90))
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_success),
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_fail),
                                Toast.LENGTH_SHORT).show();
                } else {
                    if (mLineChart.saveToGallery(fileName + ".png", 90))
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_success),
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_fail),
                                Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_chart_share:

                Util.sendGAEvent(getActivity().getApplication(), this.TAG,
                        "Share", mStatType);

                // makeBabyTimeDir returns the directory path that shareImage uses, and saveToPath
                // writes the PNG under the "/baby_time" subfolder, so that path and the folder
                // name here must refer to the same place for the shared file to exist.
                String path = makeBabyTimeDir();

                if (mStatType.equals("수면")) {
                    if (mBarChart.saveToPath(fileName, "/baby_time"))
                        shareImage(path + File.separator + fileName + ".png");
                    else
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_fail),
                                Toast.LENGTH_SHORT).show();
                } else {
                    if (mLineChart.saveToPath(fileName, "/baby_time"))
                        shareImage(path + File.separator + fileName + ".png");
                    else
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.pref_category_data_save_fail),
                                Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the DB key into the display name through the StatType constants; an unmatched key
     * leaves the id at -1 and yields the literal "UnknownType".
     */
    private String getStringByStatTypeKey(String statType) {
        int stringResId = -1;
        switch(statType) {
            case "기저귀":
                stringResId = BabyTimeStatChartFragment$StatType.DIAPER.getStringResId();
                break;
            case "분유":
                stringResId = BabyTimeStatChartFragment$StatType.DRY_MILK.getStringResId();
                break;
            case "수면":
                stringResId = BabyTimeStatChartFragment$StatType.SLEEP.getStringResId();
                break;
            case "이유식":
                stringResId = BabyTimeStatChartFragment$StatType.FOOD.getStringResId();
                break;
            case "유축":
                stringResId = BabyTimeStatChartFragment$StatType.MOTHER_MILK_BOTTLE.getStringResId();
                break;
            case "모유":
                stringResId = BabyTimeStatChartFragment$StatType.MOTHER_MILK_FEED.getStringResId();
                break;
            case "유축저장":
                stringResId = BabyTimeStatChartFragment$StatType.MOTHER_MILK_PUMP.getStringResId();
                break;
            default:
                break;
        }
        return (stringResId > 0) ? getString(stringResId) : "UnknownType";
    }

    /**
     * Uses external storage when it is mounted and the root directory otherwise, creates the
     * baby_time folder if it is missing, and returns the path whether or not mkdirs succeeded.
     */
    private String makeBabyTimeDir() {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/baby_time";
        else
            path = Environment.getRootDirectory().getAbsolutePath()
                    + "/baby_time";
        File externalDir = new File(path);
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        return path;
    }

    /**
     * Wraps the file in a FileProvider content URI under the app's authority and grants read
     * permission, so the app picked in the chooser can open the image.
     */
    private void shareImage(String path) {
        File media = new File(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = FileProvider.getUriForFile(getActivity(), "obvetra.application.babytime.fileprovider", media);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        startActivity(Intent.createChooser(share, getString(R.string.share_this_image)));
    }

    /**
     * Derives the window start from an end time and stores it in mPeriodStartMillis as a side
     * effect. getDate runs first because it overwrites mCalendar, and the calendar is then reset
     * to the end time. With the end on day D, the start is the start of day D minus 27, which
     * gives 28 days.
     */
    final String getPeriodStringFromEnd(long ml) {
        String endString = getDate(ml);
        mCalendar.setTimeInMillis(ml);
        mCalendar = BabyTimeUtils.setDaysBefore(mCalendar, (VIEWING_PERIOD - 1));
        mPeriodStartMillis = BabyTimeUtils.getStartOfDay(mCalendar);
        return getDate(mPeriodStartMillis) + " ~ " + endString;
    }

    /**
     * Mirror of getPeriodStringFromEnd: from a start on day S it stores the end of day S plus 27
     * in mPeriodEndMillis and returns the label.
     */
    final String getPeriodStringFromStart(long ml) {
        String startString = getDate(ml);
        mCalendar.setTimeInMillis(ml);
        mCalendar = BabyTimeUtils.setDaysAfter(mCalendar, (VIEWING_PERIOD - 1));
        mPeriodEndMillis = BabyTimeUtils.getEndOfDay(mCalendar);
        return startString + " ~ " + getDate(mPeriodEndMillis);
    }

    private void initLineChart() {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setBackgroundColor(getResources().getColor(R.color.white));
        mLineChart.setDrawUnitsInChart(true);
        // The Y axis starts at zero, so days without data, which are plotted as 0, stay on the
        // baseline.
        mLineChart.setStartAtZero(true);
        mLineChart.setDrawYValues(false);
        mLineChart.setDrawBorder(true);
        mLineChart.setBorderPositions(new BorderPosition[]{BorderPosition.BOTTOM});
        mLineChart.setDescription(String.format(getString(R.string.description), mStatType));
        mLineChart.setDescriptionTextSize(DESCRIPTION_FONT_SIZE);
        mLineChart.setNoDataTextDescription(getString(R.string.no_data_chart));
        mLineChart.setHighlightEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setPinchZoom(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        // set the marker to the chart
        mLineChart.setMarkerView(mv);
        mLineChart.setHighlightIndicatorEnabled(false);
    }

    private void initBarChart() {
        mBarChart.setDrawGridBackground(false);
        mBarChart.setBackgroundColor(getResources().getColor(R.color.white));
        mBarChart.setDrawYValues(true);
        mBarChart.setDescription(String.format(getString(R.string.description), mStatType));
        mBarChart.setDescriptionTextSize(DESCRIPTION_FONT_SIZE);
        mBarChart.setNoDataTextDescription(getString(R.string.no_data_chart));

        // Allowing as many drawn values as days in the window lets the value on each of the 28
        // bars show.
        mBarChart.setMaxVisibleValueCount(VIEWING_PERIOD);

        mBarChart.setValueFormatter(new BabyTimeStatChartFragmentBarValueFormatter(this));

        // Stack values are drawn for the whole bar, and the custom formatter decides their text.
        mBarChart.setDrawValuesForWholeStack(true);
        mBarChart.set3DEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawBarShadow(false);
    }

    /**
     * Picks the axis unit from the selected legend label: all and night use minutes for "수면" and
     * hours otherwise, day, dirty and clean count events, and amount uses the volume unit from
     * settings. For example, "모유" with the all legend gets the hour string. A label that matches
     * none of these leaves the unit empty.
     */
    final void drawChart() {
        String unit = "";

        if (mCheckedLegend.equals(getString(R.string.rb_all))) {
            if (mStatType.equals("수면"))
                unit = getString(R.string.minute);
            else
                unit = getString(R.string.hour);
        } else if (mCheckedLegend.equals(getString(R.string.rb_day_time)) || mCheckedLegend.equals(getString(R.string.rb_dirty))
                || mCheckedLegend.equals(getString(R.string.rb_clean))) {
            unit = getString(R.string.general_count);
        } else if (mCheckedLegend.equals(getString(R.string.rb_amount))) {
            // The settings instance is initialized again before reading the volume unit, so the
            // unit reflects the current settings.
            SettingsUtil.initializeInstance(getActivity());
            unit = SettingsUtil.getInstance().getVolumeUnit();
        } else if (mCheckedLegend.equals(getString(R.string.rb_night_time))) {
            if (mStatType.equals("수면"))
                unit = getString(R.string.minute);
            else
                unit = getString(R.string.hour);
        }

        // The bar chart grows vertically and the line chart is revealed from left to right, both
        // over 40 * 28 = 1120 ms; fitScreen clears any zoom before the redraw.
        if (mStatType.equals("수면")) {
            mBarChart.setUnit(" " + unit);
            mBarChart.animateY(ANIMATION_TIME * 28);
            Legend l = mBarChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setXEntrySpace(20f);
            l.setTextSize(CHART_FONT_SIZE);

            mBarChart.fitScreen();
            mBarChart.invalidate();
        } else {
            mLineChart.setUnit(" " + unit);
            mLineChart.animateX(ANIMATION_TIME * 28);
            Legend l = mLineChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setXEntrySpace(20f);
            l.setTextSize(CHART_FONT_SIZE);
            mLineChart.fitScreen();
            mLineChart.invalidate();
        }
    }

    /**
     * Queries only when no database is open, so repeated calls reuse the open cursor. The rows of
     * the current type come back sorted by millis ascending, which the cursor walks in
     * getChartData and initCursorPosition rely on.
     */
    private void createDatabase() {
        synchronized (BabyTime.dbLock) {
            if (mDatabase == null) {
                mDatabase = BabyTimeDBOpenHelper.getInstance(getActivity().getApplicationContext())
                        .getReadableDatabase();
                String[] projection = {"millis", "spent_time", "amount", "waste", "reserved1", "volume_unit",
                        "spent_time2"};
                String where = "type=?";
                mCursor = mDatabase.query("baby_time_table", projection, where,
                        new String[]{mStatType}, null, null, "millis ASC");
            }
        }
    }

    /**
     * Moves the cursor one row past the current window: forward from mCursorIdx_end, which becomes
     * the new start, or backward from mCursorIdx_start, which becomes the new end. For example,
     * with 50 rows and start set to 50 by onResume, the backward move lands on row 49 and makes it
     * the end.
     */
    final void initCursorPosition(boolean isRight) {
        Log.w(TAG, "initCursorPosition: isForward=" + isRight);

        if (isRight) {
            mCursor.moveToPosition(mCursorIdx_end + 1);
            mCursorIdx_start = mCursor.getPosition();
        } else {
            mCursor.moveToPosition(mCursorIdx_start - 1);
            mCursorIdx_end = mCursor.getPosition();
        }
    }

    /**
     * Merges the per-record totals in infoList into the day entry keyed by date in each selected
     * map: every non-waste filter when filterIdx is negative, otherwise only the one at filterIdx.
     * infoList is indexed like the maps, so a waste filter must come after the filters that own
     * maps.
     */
    private void addDayAvgInfoToMap(String[] filters, int filterIdx, long millis, String date,
                                    ArrayList<HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>> maps, ArrayList<BabyTimeStatChartFragment$DayAvgInfo> infoList) {


        if (maps.isEmpty())
            ;
        for (int i = 0; i < filters.length; i++) {
            if ((filterIdx < 0 || i == filterIdx)
                    && !filters[i].equals(getString(R.string.waste))) {
                BabyTimeStatChartFragment$DayAvgInfo existedDayAvgInfo = maps.get(i).get(date);
                // The first record of a day creates the entry with both its first and last times
                // set to this record.
                if (existedDayAvgInfo == null) {
                    existedDayAvgInfo = new BabyTimeStatChartFragment$DayAvgInfo(this);
                    existedDayAvgInfo.setFirstMillis(millis);
                    existedDayAvgInfo.setLastMillis(millis);
                }



                // Widens the day's time span to include this record; the interval from
                // getIntervalAvg is then taken again from the updated totals.
                if (millis > existedDayAvgInfo.getLastMillis())
                    existedDayAvgInfo.setLastMillis(millis);
                else if (millis < existedDayAvgInfo.getFirstMillis())
                    existedDayAvgInfo.setFirstMillis(millis);

                existedDayAvgInfo.addCount(infoList.get(i).getCount());
                existedDayAvgInfo.addSpentTime(infoList.get(i).getSpentTime());
                existedDayAvgInfo.addAmount(infoList.get(i).getAmount(), infoList.get(i).getVolumeUnit());


                if (!filters[i].equals(getString(R.string.waste))) {
                    existedDayAvgInfo.setInterval(existedDayAvgInfo.getIntervalAvg());
                }

                maps.get(i).remove(date);
                maps.get(i).put(date, existedDayAvgInfo);
            }
        }
    }

    /**
     * Fills the maps from the cursor's current row, moving toward newer rows when isRight is true
     * and older rows otherwise, while each row's time lies within the widened start and the end.
     * initCursorPosition must have placed the cursor first. The maps are emptied at the start, so
     * each call builds one window from scratch.
     */
    final void getChartData(long startMillis, long endMillis, boolean isRight, ArrayList<HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>> maps, String[] filters, int filterColumnIdx) {
        initChartMapData();

        if (filters.length > 1)
            for (int i = 0; i < filters.length; i++)
                new StringBuilder("filters[").append(i).append("] = ").append(filters[i]);

        ArrayList<BabyTimeStatChartFragment$DayAvgInfo> infoList;
        ArrayList<BabyTimeStatChartFragment$DayAvgInfo> infoListForSleepSplit = null;


        boolean dataTypeSleep = false;
        if(filterColumnIdx == DATA_COLUMN_SLEEP)
            dataTypeSleep = true;

        long millis;
        int customSpentTime;
        int customSpentTime2;
        int spentTime;
        String dateKey;
        long splitMillis = 0;
        long midnightMillis = 0;
        synchronized (BabyTime.dbLock) {

            // The walk stops at the last row going forward or at row 0 going backward, whichever
            // end the direction reaches.
            int lastCursorPos = 0;
            if (isRight) {
                lastCursorPos = mCursor.getCount() - 1;
            }

            millis = mCursor.getLong(DATA_COLUMN_MILLIS);
            // Sleep cut mode 0 splits at midnight with no lookback, 1 adds the lookback margin
            // with no shift, and 2 also shifts the day boundary earlier when automatic night sleep
            // is on. For example, a threshold of 21 gives (24 - 21) * 3600000 = 10,800,000 ms, or
            // three hours.
            int cutSleepMode = SettingsUtil.getInstance().getCutSleepModeInt();

            boolean cutMidnight = false;
            long shiftMillis = 0;
            if (cutSleepMode == 0) {
                cutMidnight = true;
            } else if (cutSleepMode == 1) {
            } else if (cutSleepMode == 2) {
                if (SettingsUtil.getInstance().getAutoNightSleep()) {
                    shiftMillis = (24 - SettingsUtil.getInstance().getThresholdOfNightSleepStartInt()) * 60 * 60 * 1000;
                }
            }

            boolean needContinue = false;

            long originalStartMillis = startMillis;
            // 5 hours of extra range when records are split at the day boundary
            startMillis -= (shiftMillis + ((cutMidnight) ? 0 : 18000000L));

            while (millis >= startMillis && millis <= endMillis) {

                // Outside the sleep type, rows in the lookback margin are only stepped over: the
                // cursor still moves, but nothing is added.
                if (!dataTypeSleep
                        && millis < originalStartMillis) {
                    Log.w(TAG, "skip in margin range!");
                    needContinue = true;
                }

                millis = mCursor.getLong(DATA_COLUMN_MILLIS);
                spentTime = mCursor.getInt(DATA_COLUMN_SPENT_TIME);
                customSpentTime2 = mCursor.getInt(DATA_COLUMN_SPENT_TIME2);

                splitMillis = 0;
                dateKey = getDate(millis);

                if (dataTypeSleep) {
                    // The sleep's end time is the start plus spent_time in minutes; for example,
                    // 90 minutes adds 5,400,000 ms. The boundary is the end of the record's day
                    // minus the shift, and a sleep that ended before the window is skipped.
                    splitMillis = millis + spentTime * 60 * 1000;
                    midnightMillis = BabyTimeUtils.getEndMillisFromDayMillis(millis) + 1
                            - shiftMillis;
                    if (splitMillis < originalStartMillis) {
                        needContinue = true;
                    }
                }

                if (needContinue == false) {
                    // A fresh set of totals per record, with one DayAvgInfo for each filter that
                    // owns a map, so infoList index i lines up with maps index i.
                    infoList = new ArrayList<>();
                    for (int i = 0; i < filters.length; i++) {
                        if (!filters[i].equals(getString(R.string.waste)))
                        {
                            infoList.add(new BabyTimeStatChartFragment$DayAvgInfo(this));
                        }
                    }

                    if (dataTypeSleep) {
                        infoListForSleepSplit = new ArrayList<>();
                        infoListForSleepSplit.add(new BabyTimeStatChartFragment$DayAvgInfo(this));
                        infoListForSleepSplit.add(new BabyTimeStatChartFragment$DayAvgInfo(this));
                    }

                    // start main processing
                    for (int i = 0; i < filters.length; i++) {
                        // The anonymous filter matches before the column is read, which is why the
                        // -1 column index of single-map types is never passed to getString.
                        if (filters[i].equals(NAME_OF_AN_ANONYMOUS_FILTER) ||
                                mCursor.getString(filterColumnIdx).equals(filters[i])) {

                            if (filterColumnIdx >= 0) {
                                Log.w(TAG, mCursor.getString(filterColumnIdx));
                            }

                            // Waste rows count once under dirty (0) and once under clean (1), and
                            // the -1 index merges both into their maps.
                            if (filters[i].equals(getString(R.string.waste))) {
                                // counts for both of the other filters
                                infoList.get(0).addCount(1);
                                infoList.get(0).addSpentTime(mCursor.getInt(DATA_COLUMN_SPENT_TIME));
                                infoList.get(0).addAmount(mCursor.getFloat(DATA_COLUMN_AMOUNT),
                                        mCursor.getString(DATA_COLUMN_VOLUME_UNIT));
                                infoList.get(1).addCount(1);
                                infoList.get(1).addSpentTime(mCursor.getInt(DATA_COLUMN_SPENT_TIME));
                                infoList.get(1).addAmount(mCursor.getFloat(DATA_COLUMN_AMOUNT),
                                        mCursor.getString(DATA_COLUMN_VOLUME_UNIT));
                                addDayAvgInfoToMap(filters, -1, millis, dateKey, maps, infoList);
                            } else {
                                customSpentTime = 0;
                                // Splits a sleep that runs past the day boundary. A sleep starting
                                // after the boundary moves whole. Otherwise the minutes past it
                                // are rounded to the nearest minute: 45 min 40 s past gives
                                // (2,740,000 + 30,000) / 60000 = 46.
                                if (dataTypeSleep
                                        && !cutMidnight && splitMillis >= midnightMillis) {
                                    long splitStartMillis;
                                    if (millis >= midnightMillis) {
                                        splitStartMillis = millis;
                                        customSpentTime = spentTime;
                                    } else {
                                        customSpentTime = (int) (splitMillis - midnightMillis + 30000L) / 60000;
                                        splitStartMillis = midnightMillis;
                                    }

                                    // the minutes past the day boundary are added to the next day
                                    int positionInSleepArray = i;
                                    // The part of a night sleep that falls after the boundary is
                                    // moved to the day-sleep slot, so the next day counts it as
                                    // day sleep, while a day sleep keeps its own slot.
                                    if (filters[i].equals(getString(R.string.night_sleep))) {
                                        for (int j = 0; j < mFilters.length; j++) {
                                            if (getString(R.string.day_sleep).equals(mFilters[j])) {
                                                positionInSleepArray = j;
                                            }
                                        }
                                    }

                                    infoListForSleepSplit.get(positionInSleepArray).addCount(1);
                                    infoListForSleepSplit.get(positionInSleepArray).addSpentTime(
                                            customSpentTime);
                                    infoListForSleepSplit.get(positionInSleepArray).addAmount(
                                            mCursor.getFloat(DATA_COLUMN_AMOUNT),
                                            mCursor.getString(DATA_COLUMN_VOLUME_UNIT));

                                    // The split part is filed under the date key of the following
                                    // day, with the split start as its time.
                                    addDayAvgInfoToMap(filters, positionInSleepArray, splitStartMillis,
                                            getDate(BabyTimeUtils.getNextDayStartMillis(millis)), maps,
                                            infoListForSleepSplit);
                                }

                                // the rest of the spent time stays on the record's own day
                                int spentTimeOfTheDay;
                                // The record's own day keeps the remainder, floored at zero; for
                                // example, a 90-minute sleep with 46 minutes moved keeps 44. When
                                // the whole sleep moved, the own day still gets the count with
                                // zero minutes.
                                if (dataTypeSleep && customSpentTime > 0) {
                                    spentTimeOfTheDay = spentTime - customSpentTime;
                                    if (spentTimeOfTheDay < 0) {
                                        spentTimeOfTheDay = 0;
                                    }
                                } else {
                                    spentTimeOfTheDay = spentTime;
                                }

                                // For "모유" and "유축저장" the second spent-time column is added to the
                                // first, so the day total covers both values the row stores.
                                if (mStatType.equals("모유")
                                        || mStatType.equals("유축저장")) {
                                    spentTimeOfTheDay += customSpentTime2;
                                }

                                infoList.get(i).addCount(1);
                                infoList.get(i).addSpentTime(spentTimeOfTheDay);
                                infoList.get(i).addAmount(mCursor.getFloat(DATA_COLUMN_AMOUNT),
                                        mCursor.getString(DATA_COLUMN_VOLUME_UNIT));
                                addDayAvgInfoToMap(filters, i, millis, dateKey, maps, infoList);
                            }
                        }
                    }
                }
                // After each row the skip flag is reset and the cursor takes one step; the stored
                // bound points at the last row processed, one behind the new position. When the
                // loop ends because the next row is out of range, that row is not included, and
                // initCursorPosition will start from it on the next page.
                needContinue = false;
                if (mCursor.getPosition() != lastCursorPos) {
                    if (isRight) {
                        mCursor.moveToNext();
                        mCursorIdx_end = mCursor.getPosition() - 1;
                    } else {
                        mCursor.moveToPrevious();
                        mCursorIdx_start = mCursor.getPosition() + 1;
                    }
                    millis = mCursor.getLong(DATA_COLUMN_MILLIS);
                } else {
                    // At either end of the cursor the bound is set to that end row, which lets
                    // onResume tell from mCursorIdx_start == 0 that no older data remain.
                    if (isRight)
                        mCursorIdx_end = lastCursorPos;
                    else
                        mCursorIdx_start = lastCursorPos;
                    break;
                }
            }
        }
    }

    /**
     * "수면" stacks every map into one bar per day; other types plot only the map chosen by
     * mCurrentMapIdx. isRight is passed on as dropAnimation, which only switches which lines are
     * dashed.
     */
    final void setChartYData(String checkedLegend, int[] lineColors, boolean isRight) {
        if (mStatType.equals("수면")) {
            setBarChartYData(mMaps, checkedLegend, lineColors);
        } else {
            setLineChartYData(mMaps.get(mCurrentMapIdx), checkedLegend,
                    getResources().getColor(COLOR_FOR_VALUE_OF_A_DAY),
                    getResources().getColor(COLOR_FOR_AVERAGE_OF_PERIOD), isRight);
        }
    }

    /**
     * Builds 28 points starting at mPeriodStartMillis. A day with no entry is plotted as 0 but
     * left out of the average, so data of 6, 8 and 10 on three days give a limit line at 8 and not
     * at 24 / 28. The one-point first-day set carries only the record-date legend.
     */
    private void setLineChartYData(HashMap<String, BabyTimeStatChartFragment$DayAvgInfo> mapForLineChart,
                                   String checkedLegend, int color, int averageColor, boolean dropAnimation) {
        ArrayList<String> xVals = new ArrayList<String>();
        float sumOfData = 0;
        int numberOfData = 0;

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yAverageVals = new ArrayList<Entry>();
        ArrayList<Entry> yFirstDayVals = new ArrayList<Entry>();

        mCalendar.setTimeInMillis(mPeriodStartMillis);

        for (int i = 0; i < VIEWING_PERIOD; i++) {
            String dateKey = getDate(mCalendar.getTimeInMillis());
            float mainData = 0;
            float subData = 0;
            if (mapForLineChart.containsKey(dateKey)) {
                mainData = mapForLineChart.get(dateKey).getAvgData(checkedLegend);
                subData = mapForLineChart.get(dateKey).getAverageValueOfData(checkedLegend);
                sumOfData += mainData;
                numberOfData++;
            }

            xVals.add(dateKey);
            yVals.add(new Entry(mainData, i));
            yAverageVals.add(new Entry(subData, i));
            if(i == 0) {
                yFirstDayVals.add(new Entry(mainData, i));
            }
            BabyTimeUtils.setDaysAfter(mCalendar, 1);
        }

        // create a dataset and give it a type
        float average = (numberOfData > 0) ? sumOfData / numberOfData : 0;

        LineDataSet set1 = new LineDataSet(yVals, getStringByStatTypeKey(mStatType) + " " + checkedLegend);
        // The dashed style alternates between the day line and the average line depending on
        // dropAnimation, so exactly one of the two is dashed.
        if (dropAnimation) {
            set1.enableDashedLine(10f, 5f, 0f);
        }
        set1.setColor(color);
        set1.setCircleColor(color);
        set1.setLineWidth(3f);
        // circles size
        set1.setCircleSize(5f);

        LineDataSet set2 = new LineDataSet(yAverageVals, getStringByStatTypeKey(mStatType) + " " + checkedLegend + " " + getString(R.string.legend_avg_data_as_a_day));
        if (dropAnimation == false) {
            set2.enableDashedLine(10f, 5f, 0f);
        }
        set2.setColor(getResources().getColor(COLOR_FOR_AVERAGE_OF_A_DAY));
        set2.setCircleColor(getResources().getColor(COLOR_FOR_AVERAGE_OF_A_DAY));
        set2.setLineWidth(2f);
        set2.setCircleSize(2f);

        LineDataSet set3 = new LineDataSet(yFirstDayVals, getString(R.string.legend_record_date));
        set3.setColor(averageColor);
        set3.setDrawCircles(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // The per-day average line is added only for the amount and night legends; it tests the
        // field mCheckedLegend, not the checkedLegend argument.
        if (getString(R.string.rb_amount).equals(mCheckedLegend)
                || getString(R.string.rb_night_time).equals(mCheckedLegend)) {
            dataSets.add(set2); // add the datasets
        }

        dataSets.add(set3);
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        LimitLine ll1 = new LimitLine(average);
        ll1.setLineWidth(2f);
        if (dropAnimation)
            ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setDrawValue(true);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
        ll1.setLineColor(averageColor);
        data.addLimitLine(ll1);

        mLineChart.getXLabels().setTextSize(CHART_FONT_SIZE);
        mLineChart.getYLabels().setTextSize(CHART_FONT_SIZE);
        mLineChart.getYLabels().setSeparateThousands(false);
        mLineChart.getYLabels().setFormatter(new BabyTimeStatChartFragmentLineYLabelFormatter(this));

        mLineChart.setValueTextSize(CHART_FONT_SIZE);

        // set data
        mLineChart.setData(data);
    }

    /**
     * Builds one stacked bar per day with one stack per map, each day value divided by 60; for
     * example, a day value of 150 gives a stack of 2.5. A missing day contributes 0 to that stack.
     */
    private void setBarChartYData(ArrayList<HashMap<String, BabyTimeStatChartFragment$DayAvgInfo>> maps,
                                  String checkedLegend, int[] lineColors) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        float[] average = new float[mFilters.length];
        int[] sizeOfData = new int[mFilters.length];

        mCalendar.setTimeInMillis(mPeriodStartMillis);

        for (int i = 0; i < VIEWING_PERIOD; i++) {
            String date = getDate(mCalendar.getTimeInMillis());
            float[] values = new float[maps.size()];
            for (int j = 0; j < maps.size(); j++) {
                if (maps.get(j).containsKey(date)) {
                    values[j] = maps.get(j).get(date).getAvgData(
                            checkedLegend)
                            / 60f;

                    average[j] += values[j];
                    sizeOfData[j]++;
                } else {
                    values[j] = 0;
                }
            }
            xVals.add(date);
            // With the nap base on, the stack order of the day is reversed; the colors and stack
            // labels are reversed below by the same rule, so each stack keeps its color and name.
            if (bBaseOfSleepIsNap) {
                for (int j = 0; j < values.length / 2; j++) {
                    float temp = values[j];
                    values[j] = values[values.length - j - 1];
                    values[values.length - j - 1] = temp;
                }
            }
            yVals.add(new BarEntry(values, i));
            BabyTimeUtils.setDaysAfter(mCalendar, 1);
        }

        for (int i = 0; i < mFilters.length; i++) {
            average[i] /= sizeOfData[i];
        }

        // create a dataset and give it a type
        BarDataSet set1;
        set1 = new BarDataSet(yVals, "");

        // Copies are reversed so that mLegendColors and mFilters keep their order for the next
        // call.
        int[] newLineColors = lineColors.clone();
        String[] newFilters = mFilters.clone();

        if (bBaseOfSleepIsNap) {
            for (int i = 0; i < newLineColors.length / 2; i++) {
                int temp = newLineColors[i];
                newLineColors[i] = newLineColors[newLineColors.length - i - 1];
                newLineColors[newLineColors.length - i - 1] = temp;
            }

            for (int i = 0; i < newFilters.length / 2; i++) {
                String temp = newFilters[i];
                newFilters[i] = newFilters[newFilters.length - i - 1];
                newFilters[newFilters.length - i - 1] = temp;
            }
        }

        set1.setColors(newLineColors);
        set1.setStackLabels(newFilters);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        BarData data = new BarData(xVals, dataSets);

        mBarChart.getXLabels().setTextSize(CHART_FONT_SIZE);

        mBarChart.getYLabels().setTextSize(CHART_FONT_SIZE);
        mBarChart.getYLabels().setSeparateThousands(false);
        mBarChart.getYLabels().setFormatter(new BabyTimeStatChartFragmentBarYLabelFormatter(this));

        mBarChart.setValueTextSize(CHART_FONT_SIZE);

        mBarChart.setData(data);
    }

    /**
     * Formats a time as "yy/MM/dd" in the default time zone, which is the key of every day map; it
     * resets mCalendar to the given time as a side effect.
     */
    private String getDate(long ml) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
        mCalendar.setTimeInMillis(ml);
        return simpleDateFormat.format(mCalendar.getTime());
    }

    /**
     * Strips data sets from the end of the chart's current data; the line chart also drops its
     * limit lines.
     */
    final void removeData() {
        if (mStatType.equals("수면")) {
            BarData data = mBarChart.getData();
            for (int i = 0; i < mFilters.length * 2; i++) {
                data.removeDataSet(data.getDataSetByIndex(data.getDataSetCount() - 1));
                data.removeDataSet(data.getDataSetByIndex(data.getDataSetCount() - 1));
            }
        } else {
            LineData data = mLineChart.getData();
            for (int i = 0; i < mFilters.length * 2; i++) {
                data.removeDataSet(data.getDataSetByIndex(data.getDataSetCount() - 1));
            }
            data.resetLimitLines();
        }
    }

    /**
     * Listeners for the period buttons, built with this fragment so they can call the
     * package-visible paging methods.
     */
    private View.OnClickListener onPrev = new BabyTimeStatChartFragmentPrevPeriodClickListener(this);

    private View.OnClickListener onNext = new BabyTimeStatChartFragmentNextPeriodClickListener(this);

    private void enablePrevNextButton(boolean enabled) {
        enablePrevButton(enabled);
        enableNextButton(enabled);
    }

    final void enablePrevButton(boolean enabled) {
        ibPrev.setEnabled(enabled);
    }

    final void enableNextButton(boolean enabled) {
        ibNext.setEnabled(enabled);
    }
}
