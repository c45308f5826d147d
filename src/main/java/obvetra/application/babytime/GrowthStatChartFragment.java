/*
 * Builds a growth chart for one measure (height, weight, head size or a body-mass index) from the
 * user's growth records and draws it against standard percentile curves read from a separate
 * standard database. The fragment's arguments choose the measure. The locale chooses between two
 * percentile sets and standard tables, and the baby's sex chooses which standard columns are
 * queried. onResume opens the standard cursor first and then the user cursor; refreshUI builds the
 * x axis, adds one data set per line and zooms, and onPause closes the user cursor and database.
 * All cursor work is done under the shared BabyTime.dbLock, and an optional day shift moves user
 * records from age since birth to age since the planned birthday.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.YLabels;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class GrowthStatChartFragment extends Fragment {
	private final String TAG = "GrowthStatChartFragment";

	/**
	 * Flag in the PREF file that showAttentionOnce sets after the first attention dialog, so the
	 * dialog is shown automatically only once.
	 */
	public static final String PREF_KEY_GROWTH_CHART_ATTENTION_SHOWED = "growth_chart_attention_showed";

	/**
	 * Boolean in the PREF file telling whether user records are drawn by age since the planned
	 * birthday; read in onCreateView and defaulting to false.
	 */
	public static final String PREF_KEY_USE_PLANNED_BIRTHDAY = "use_planned_birthday";
	public static final String PREF = "growth_chart_pref";

	private static final String KEY_GROWTH_TYPE = "type";
	private static final String KEY_TAB_TITLES = "tab_titles";

	private static final float CHART_FONT_SIZE = 12f;
	private static final float DESCRIPTION_FONT_SIZE = 12f;

	private static final int TOTAL_ANIMATION_TIME = 600; // milli-second

	private static final int VIEW_OVERVIEW = 0;
	private static final int VIEW_PARTVIEW = 1;

	/**
	 * Shortest x axis in days: setLineChartXData uses this when the last record is earlier, before
	 * widening it to a standard row.
	 */
	private static final int VIEWING_PERIOD = 60; // 60days
	/**
	 * Number of trailing user records that part view zooms onto; with fewer records zoomChart
	 * leaves the chart fitted to the screen.
	 */
	private static final int ZOOMING_ITEM_SIZE = 9;

	/**
	 * Upper bounds for the scale factors computed in zoomChart, so a narrow span of days or values
	 * cannot zoom in more than ten times.
	 */
	private static final float MAX_ZOOM_SCALE_FOR_Y = 10f;
	private static final float MAX_ZOOM_SCALE_FOR_X = 10f;

	// chart data key
	private static final int GROWTH_TYPE_HEIGHT = 0; // 신장.
	private static final int GROWTH_TYPE_WEIGHT = 1; // 체중.
	private static final int GROWTH_TYPE_HEAD = 2; // 두위.
	private static final int GROWTH_TYPE_OBESITY = 3; // 비만도.

	/**
	 * The three arrays are index-aligned: entry i gives the label, colour resource and line width
	 * of the i-th standard percentile curve, and that curve's data lies in standard column
	 * mCursorStdColumn + i. The 50% entry is drawn thicker than the others.
	 */
	private static final String[] PERCENT_STRING = { "3%", 	"5%", "10%", "25%", "50%", "75%", "90%", "95%", "97%" };
	private static final int[] COLOR_FOR_STANDARD = { 
			R.color.percent97, R.color.percent95, R.color.percent95,
			R.color.percent95, R.color.percent50, R.color.percent95,
			R.color.percent95, R.color.percent95, R.color.percent97 };
	private static final float[] PERCENT_LINE_WIDTH = {
			0.7f, 0.7f, 0.7f, 0.7f, 2f, 0.7f, 0.7f, 0.7f, 0.7f	};

	// 중국(CN) 기준.
	private static final String[] PERCENT_STRING_FOR_CN = { "0.15%", "2.5%", "16%", "50%", "84%", "97.5%", "99.85%" };
	/**
	 * Same index-aligned layout for the China set, which has seven curves instead of nine, with
	 * the middle 50% entry at index 3 drawn thicker.
	 */
	private static final int[] COLOR_FOR_STANDARD_FOR_CN = {
			R.color.percent97, R.color.percent95, R.color.percent95, R.color.percent50, R.color.percent95, R.color.percent95, R.color.percent97 };
	private static final float[] PERCENT_LINE_WIDTH_FOR_CN = {
			0.7f, 0.7f, 0.7f, 2f, 0.7f, 0.7f, 0.7f	};

	// DB cursor columns : GrowthDBOpenHelper
	private static final int CURSOR_COLUMN_DAYS = 0; // days
	/**
	 * These indexes follow the order of the columns array built in openDatabase, so a change to
	 * that array must be mirrored here; index 0 is also the days column of the standard cursor.
	 */
	private static final int CURSOR_COLUMN_HEIGHT = 1; // 신장 height
	private static final int CURSOR_COLUMN_WEIGHT = 2; // 체중 weight
	private static final int CURSOR_COLUMN_HEAD = 3; // num1(두위)

	// DB cursor columns : GrowthStandardDBOpenHelper
	private static int STD_CURSOR_COLUMN_HEIGHTS_OFFSET;
    /**
     * Start index of each measure's block in the standard cursor, set in onCreateView from the
     * number of percentile columns. With nine columns per measure, heights occupy 1 to 9, weights
     * 10 to 18 and head sizes 19 onward, in the order getDbColumnsByCountry adds them.
     */
    private static int STD_CURSOR_COLUMN_WEIGHTS_OFFSET;
	private static int STD_CURSOR_COLUMN_HEAD_OFFSET;

	/**
	 * Largest gap between planned and actual birthday for which planned-birthday mode is accepted
	 * in onCreateView.
	 */
	static final int MAX_BIAS_DAYS = 140; // 20 weeks

	private LineChart mLineChart;
	/**
	 * A colour resource id, resolved with getResources().getColor before it is handed to a data
	 * set.
	 */
	private int COLOR_FOR_VALUE_OF_A_DAY = R.color.chartLineColor;
	/**
	 * User cursor column plotted for the current measure. onResume sets it, and it keeps its
	 * earlier value for the obesity chart, which reads height and weight directly.
	 */
	private int mCursorColumn = CURSOR_COLUMN_HEIGHT;
    private int mCursorStdColumn; // column for standard (This will be set later dynamically)

    private SQLiteDatabase mDatabase = null; // for user record
	private SQLiteDatabase mStandardDatabase = null; // for standard record
	private Cursor mCursor = null; // for user record
	private Cursor mStandardCursor = null; // for standard record

	private String mCountry;

	private Calendar mCalendar = null;

	private String mBabyName; // 아기 이름 by Preference.
	private int mGrowthType = GROWTH_TYPE_HEIGHT; // 현재 성장 기록 종류 (신장/체중)
	int mViewStatus = VIEW_PARTVIEW; // 현재 성장 기록 뷰 상태 (전체보기/일부분보기)
	private String[] mTabTitles;

	private Button btPercent;
	private Button btViewStatus;
	private CheckBox cbChangeBaseToPlannedBirthday;

	private View mRootView;

	/**
	 * Default on/off state of each percentile curve, aligned with PERCENT_STRING; the two outer
	 * curves and the middle one start visible.
	 */
	private boolean[] PERCENT_CHECKED = { true, false, false, false, true, false, false, false, true };
	private boolean[] PERCENT_CHECKED_FOR_CN = { true, false, false, true, false, false, true };
	/**
	 * Refers to one of the two default arrays rather than a copy, so turning a curve on or off
	 * here changes that array too. refreshHeightWeightHeadLine adds only the curves whose entry is
	 * true.
	 */
	boolean[] mPercentChecked;
	boolean mPercentSettingEnabled;

	String[] mPercentStringArray;
	int[] mColorForStandard;
	private float[] mPercentLineWidth;

	boolean mIsResumed;
	/**
	 * Planned birthday minus actual birthday in whole days, or -1 when either date is missing;
	 * subtracted from user record days in planned-birthday mode.
	 */
	int mBiasDays; // 예정일과 출생일의 차이
	boolean mUseBiasDaysForPlannedBirthday;

	private View.OnClickListener onChartView = new GrowthStatChartFragmentViewStatusClickListener(this);

	private View.OnClickListener onPercent = new GrowthStatChartFragmentPercentClickListener(this);

	private CompoundButton.OnCheckedChangeListener onBaseChange = new GrowthStatChartFragmentPlannedBirthdayCheckListener(this);

	/**
	 * Creates a new fragment, and given an int and title to the new fragment's
	 * arguments.
	 */
	static GrowthStatChartFragment newInstance(int growthType,
			String[] tabTitles) {
		// The growth type is stored as an int and is also used as an index into the tab titles, so
		// it must be a valid index into tabTitles.
		GrowthStatChartFragment fragment = new GrowthStatChartFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_GROWTH_TYPE, growthType);
		args.putStringArray(KEY_TAB_TITLES, tabTitles);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the arguments.
		if (getArguments() != null) {
			mGrowthType = getArguments().getInt(KEY_GROWTH_TYPE);
			mTabTitles = getArguments().getStringArray(KEY_TAB_TITLES);
		} else {
			mGrowthType = GROWTH_TYPE_HEIGHT;
		}

		// 국가 설정.
		final Locale curLocal = this.getResources().getConfiguration().locale;
		// The country code decides the standard table, its columns and which percentile arrays are
		// used; only "CN" selects the alternate set.
		mCountry = curLocal.getCountry();

		if ("CN".equals(mCountry)) { // 중국인 경우.
			mPercentStringArray = PERCENT_STRING_FOR_CN;
			mPercentLineWidth = PERCENT_LINE_WIDTH_FOR_CN;
			mColorForStandard = COLOR_FOR_STANDARD_FOR_CN;
			mPercentChecked = PERCENT_CHECKED_FOR_CN;
		} else {
			mPercentStringArray = PERCENT_STRING;
			mPercentLineWidth = PERCENT_LINE_WIDTH;
			mColorForStandard = COLOR_FOR_STANDARD;
			mPercentChecked = PERCENT_CHECKED;
		}

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Cleared here and set at the end of onResume, so it is true only once the first refresh
		// has run.
		mIsResumed = false;

		// set layout
	    mRootView = inflater.inflate(R.layout.fragment_stat_growth_chart, container, false);

		mPercentSettingEnabled = true;

		// set button of chart
		btPercent = (Button)mRootView.findViewById(R.id.button_percent);
		btViewStatus = (Button)mRootView.findViewById(R.id.button_view_status);
		cbChangeBaseToPlannedBirthday = (CheckBox)mRootView.findViewById(R.id.cb_change_base_to_planned_birthday);

		// 버튼 리스너 설정.
		btPercent.setOnClickListener(onPercent);
		btViewStatus.setOnClickListener(onChartView);

		// 비만도 차트에서는 백분율 버튼 숨김.
		if(mGrowthType == GROWTH_TYPE_OBESITY) 
			btPercent.setVisibility(View.GONE);

		// 부분 보기로 설정함.
		mViewStatus = VIEW_PARTVIEW;
		btViewStatus.setText(getString(R.string.menu_item_view_partview));

		// Computed before the preference is checked because the limit test below and the query in
		// openDatabase both use it.
		mBiasDays = getBiasDaysForPlannedBirthdayView();
		// preference 에서 예정일로 변경해서 보기인지 확인.
		mUseBiasDaysForPlannedBirthday = getActivity().getSharedPreferences(
				PREF, Context.MODE_PRIVATE).getBoolean(PREF_KEY_USE_PLANNED_BIRTHDAY, false);
		// A stored planned-birthday setting is dropped for this view when the gap exceeds
		// MAX_BIAS_DAYS; the checkbox is then left unchecked and a toast tells the user. The
		// listener is attached only afterwards, so the setChecked call here does not trigger it.
		if (mUseBiasDaysForPlannedBirthday && mBiasDays > MAX_BIAS_DAYS) {
			final String msg = getString(R.string.growth_planned_birthday_failed1);
			Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			mUseBiasDaysForPlannedBirthday = false;
		} else {
			cbChangeBaseToPlannedBirthday.setChecked(mUseBiasDaysForPlannedBirthday);
		}
		cbChangeBaseToPlannedBirthday.setOnCheckedChangeListener(onBaseChange);

		initLineChart();

        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));

		mBabyName = getActivity().getSharedPreferences(
				"babytime_pref", Context.MODE_PRIVATE).getString(
					getResources().getString(R.string.PREF_KEY_BABY_NAME),
					getResources().getString(R.string.PREF_KEY_BABY_NAME));

		// The same sex test as in getDbColumnsByCountry decides whether the boy or girl column
		// list is counted, so the offsets below match the columns actually queried.
		final String babySex = SettingsUtil.getInstance().getBabySex();
		int col_count = 0;
		if (babySex.equals("남")
				|| babySex.equals("모름")) { // 남녀 구별이 안되었을 경우 남자차트 보여줌.
			if ("CN".equals(mCountry))
				col_count = GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_BOY_CN.length;
			else
				col_count = GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_BOY.length;
		} else {
			if ("CN".equals(mCountry))
				col_count = GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_GIRL_CN.length;
			else
				col_count = GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_GIRL.length;
		}

		// The standard cursor starts with the days column, so the height block begins right after
		// it. Example: nine percentile columns put weights at 10 and head sizes at 19.
		STD_CURSOR_COLUMN_HEIGHTS_OFFSET = CURSOR_COLUMN_DAYS + 1;
		STD_CURSOR_COLUMN_WEIGHTS_OFFSET = STD_CURSOR_COLUMN_HEIGHTS_OFFSET + col_count;
		STD_CURSOR_COLUMN_HEAD_OFFSET = STD_CURSOR_COLUMN_WEIGHTS_OFFSET + col_count;

		mCursorStdColumn = STD_CURSOR_COLUMN_HEIGHTS_OFFSET;

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The standard cursor must exist before refreshUI, because setLineChartXData calls
		// fittingPeriodSize, which reads it.
		openStandardDataBase(); // Standard DB를 먼저 오픈해 놔야 한다.
		openDatabase();

        // Picks the user column and the first standard column of the measure; the obesity type
        // matches no case, so both keep their previous values.
        switch (mGrowthType) {
            case GROWTH_TYPE_HEIGHT:
                mCursorColumn = CURSOR_COLUMN_HEIGHT; // 1
                mCursorStdColumn = STD_CURSOR_COLUMN_HEIGHTS_OFFSET;
                break;

            case GROWTH_TYPE_WEIGHT:
                mCursorColumn = CURSOR_COLUMN_WEIGHT; // 2
                mCursorStdColumn = STD_CURSOR_COLUMN_WEIGHTS_OFFSET;
                break;

            case GROWTH_TYPE_HEAD:
                mCursorColumn = CURSOR_COLUMN_HEAD; // 3
                mCursorStdColumn = STD_CURSOR_COLUMN_HEAD_OFFSET;
                break;
        }

		refreshUI();

		// Runs after the chart is drawn and shows the dialog only if the stored flag is not yet
		// set.
		showAttentionOnce();

		mIsResumed = true;
	}

    private void refreshUI() {
        // Held for the whole refresh so closeDatabase cannot close mCursor while it is being read.
        synchronized (BabyTime.dbLock) {
            if (mCursor != null && mCursor.getCount() != 0) {
                // Builds the x axis only when the chart has no data yet; later refreshes reuse it
                // and only replace the data sets.
                setLineChartXData();

                if (mGrowthType != GROWTH_TYPE_OBESITY) {
                    refreshHeightWeightHeadLine();
                } else {
                    refreshObesityLine();
                }

                // Applies the current overview or part-view zoom to the newly added data.
                updateViewStatus(mViewStatus);

                btPercent.setEnabled(true);
                btViewStatus.setEnabled(true);
                // 비만도 그래프는 standard 선(percent line)이 없다.
                mPercentSettingEnabled = (mGrowthType != GROWTH_TYPE_OBESITY);
                cbChangeBaseToPlannedBirthday.setEnabled(true);

            } else { // no user record.
                btPercent.setEnabled(false);
                btViewStatus.setEnabled(false);
                mPercentSettingEnabled = false;

                mLineChart.clear();
                mLineChart.notifyDataSetChanged();
                mLineChart.invalidate();

                // In planned-birthday mode the day filter in openDatabase can leave no rows, so
                // the checkbox stays enabled and the mode can be switched off. Otherwise the
                // checkbox is disabled and greyed because there is nothing to shift.
                if (mUseBiasDaysForPlannedBirthday) {
                    final String msg = getString(R.string.growth_no_record);
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    cbChangeBaseToPlannedBirthday.setEnabled(false);
                    cbChangeBaseToPlannedBirthday.setTextColor(getResources().getColor(R.color.midGray));
                }
            }
        }
    }

	@Override
	public void onPause() {
		// Only the user cursor and database are closed; the standard cursor stays open across
		// pause and resume.
		closeDatabase();
		super.onPause();
	}

	private void closeDatabase() {
		synchronized (BabyTime.dbLock) {
			// Nulling the fields lets openDatabase, which opens only when mDatabase is null,
			// reopen them later.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}

			if (mDatabase != null) {
				mDatabase.close();
				mDatabase = null;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_growth, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The file name is "babytime_growth_" followed by a fourteen-digit timestamp from year
		// down to second, so each save gets its own name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = "";

		mCalendar.setTimeInMillis(System.currentTimeMillis());
		fileName = "babytime_growth_" + sdf.format(mCalendar.getTime());

		switch (item.getItemId()) {
			case R.id.menu_save_growth: {
				Util.sendGAEvent(
						getActivity().getApplication(),
						"GrowthStatChartFragment",
						"SaveToGallery",
						mTabTitles[mGrowthType]);
				// The boolean result of the save decides which toast is shown; 90 is passed as the
				// image quality.
				if (mLineChart.saveToGallery(fileName + ".png", 90)) {
					final String msg = getString(R.string.notice_saved_to_gallery);
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					final String msg = getString(R.string.notice_save_failed);
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}

			case R.id.menu_share_growth: {
				Util.sendGAEvent(
						getActivity().getApplication(),
						"GrowthStatChartFragment",
						"Share",
						mTabTitles[mGrowthType]);
				// The folder is created before saving so the saved chart and the path given to
				// shareImage point into the same baby_time folder; shareImage expects the file to
				// be fileName plus ".png" there.
				String fullDirPath = makeBabyTimeDir();
				if (mLineChart.saveToPath(fileName, "/baby_time")) {
					shareImage(fullDirPath + File.separator + fileName + ".png");
				} else {
					final String msg = getString(R.string.notice_save_failed);
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

			case R.id.menu_attention_growth:
				showAttentionDialog();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * @return biasDays : 예정일과 출생일의 차이 (days), 설정되지 않았으면 -1
	 */
	final int getBiasDaysForPlannedBirthdayView() {
		// Stays -1 unless both dates are set, which marks the result as unset for callers.
		int biasDays = -1;

		final long birthMillis = SettingsUtil.getInstance().getBirthdayMillis();
		final boolean bBirthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();
		final long plannedBirthMillis = SettingsUtil.getInstance().getDueDateMillis();
		final boolean bPlannedBirthdaySet = SettingsUtil.getInstance().getDueDateMillisSet();

		if (!bBirthdaySet) {
			Log.w(TAG, "birthday is not set!");
		} else if (!bPlannedBirthdaySet) {
			Log.w(TAG, "plannedBirthday is not set!");
		} else {
			final long MILLIS_IN_DAY = 1000*60*60*24;
			// Integer division truncates toward zero: a planned date 10.5 days after birth gives
			// 10, and a planned date before birth gives a negative count. The product 86,400,000
			// fits in an int before it is widened.
			biasDays = (int)((plannedBirthMillis - birthMillis) / MILLIS_IN_DAY);
		}

		return biasDays;
	}

	private String makeBabyTimeDir() {
		String state = Environment.getExternalStorageState();
		File rootDir;
		// Falls back to the system root directory when external storage is not mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			rootDir = Environment.getExternalStorageDirectory();
		} else {
			rootDir = Environment.getRootDirectory();
		}
		String fullDirPath = rootDir.getAbsolutePath() + "/baby_time";
		File dir = new File(fullDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return fullDirPath;
	}

	private void shareImage(String imgPath) {

		File file = new File(imgPath);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// FileProvider turns the file path into a content URI under this authority, and the
		// read-permission flag lets the receiving app open it.
		Uri uri = FileProvider.getUriForFile(getActivity(), "obvetra.application.babytime.fileprovider", file);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		String mailTitle = getString(R.string.growth_chart_mail_title);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
		
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_picture_selector_title)));
	}

	private void initLineChart() {

		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The chart is created in code and added to the growth_chart_top container, so mRootView
		// must be inflated before this runs.
		mLineChart = new LineChart(getActivity());

		((RelativeLayout) mRootView.findViewById(R.id.growth_chart_top))
				.addView(mLineChart, params);

		mLineChart.setDrawGridBackground(false);
		mLineChart.setBackgroundColor(getResources().getColor(R.color.cardBg));
		mLineChart.setDrawUnitsInChart(true); // draw mUnit
		mLineChart.setStartAtZero(true);
		mLineChart.setDrawYValues(false);

		mLineChart.setDrawBorder(true);
		mLineChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		mLineChart.setNoDataTextDescription(getString(R.string.growth_loading_data));
		mLineChart.setHighlightEnabled(true);
		
		mLineChart.setTouchEnabled(true);
		mLineChart.setDragEnabled(true);
		// Dragging is on and pinch zoom is off; the zoom level is set by zoomChart.
		mLineChart.setPinchZoom(false);

		// Tapping a point shows the custom marker view.
		final MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		mLineChart.setMarkerView(mv);
		mLineChart.setHighlightIndicatorEnabled(false);
	}

	// draw chart
	// NOTE : Must set data before call this.
	private void drawChart(boolean bLegend) {

		// Height and head size use the length unit setting, weight uses the weight unit, and
		// obesity leaves the unit empty. A unit u ends up passed to setUnit as two spaces followed
		// by u.
		String unit = "";
		String unitForDescription = "";

		// set decription
		switch (mGrowthType) {
			case GROWTH_TYPE_HEIGHT:
			case GROWTH_TYPE_HEAD:
				unit = SettingsUtil.getInstance().getLengthUnit();
				unitForDescription += " " + unit;
				break;

			case GROWTH_TYPE_WEIGHT:
				unit = SettingsUtil.getInstance().getWeightUnit();
				unitForDescription += " " + unit;
				break;

			case GROWTH_TYPE_OBESITY:
				break;
		}
		mLineChart.setUnit(" " + unitForDescription);

		// mTabTitles is indexed by the growth type, so the tab titles must be in growth-type
		// order.
		mLineChart.setDescription(getString(R.string.chart_descp) + " : " + mTabTitles[mGrowthType]);
		mLineChart.setDescriptionTextSize(DESCRIPTION_FONT_SIZE);

		mLineChart.animateX(TOTAL_ANIMATION_TIME);
		mLineChart.setDrawLegend(bLegend);
		// Only the obesity chart turns the legend on; legend settings are applied after
		// setDrawLegend, as the existing note requires.
		if(bLegend) {
			// Legend 설정은 setDrawLegend 이후에 해 준다.
			Legend l = mLineChart.getLegend();
			l.setForm(Legend.LegendForm.LINE);
			l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			l.setXEntrySpace(10f);
			l.setTextSize(DESCRIPTION_FONT_SIZE);
		}

		// Zooming reads data set 0, so data must be set before drawChart is called.
		zoomChart();

		// draw points over time
		mLineChart.notifyDataSetChanged();

		mLineChart.invalidate();

	} // End of drawChart()

	/**
	 * adds a Line DataSet
	 *
	 * @param cursor
	 * @param DataColumn
	 * @param Color
	 * @param legendName
	 * @param width
	 * @param drawCubic
	 * @param isDashedType
	 * @param showCircles
	 */
	private void setLineChartYData(
			Cursor cursor, int DataColumn, int Color, String legendName, float width,
			boolean drawCubic, boolean isDashedType, boolean showCircles) {

		// Does nothing when the chart has no LineData; refreshUI creates it first through
		// setLineChartXData.
		LineData Data = mLineChart.getData();

		if (Data != null) {

			ArrayList<String> xVals = Data.getXVals();

			ArrayList<Entry> xVals1 = new ArrayList<Entry>();
			// The first row is read without a check, so the cursor must not be empty; refreshUI
			// calls this only when mCursor has rows, and the loop ends on isLast.
			cursor.moveToFirst();
			for(;;) {

				int dayCnt = cursor.getInt(CURSOR_COLUMN_DAYS); // 날

				float yValue = cursor.getFloat(DataColumn); // 값

				// The same method draws the user line and the standard lines; the cursor identity
				// decides which unit columns are read and whether the day shift applies.
				boolean bDataUser = false; // show User input data
				if (cursor == mCursor) { // User input data
					bDataUser = true;
				}

				// Rows are ordered by days, so the first row past the last x label ends the loop;
				// standard rows beyond the user's period are never drawn.
				if (dayCnt > xVals.size() - 1) {
					break; // dont't have xVals
				}

				// Zero or negative values count as missing and are skipped, so a record with only
				// a weight leaves no point on the height line.
				if (yValue > 0.0f) {
					boolean bValueUnitSi = true; //for user record
					boolean bUseStandardUnit = true;
					boolean bWeight = false, bLength = false;

					// Decides whether the column holds a length or a weight. User columns are
					// compared directly; standard columns are classified by the offset block they
					// fall in, so with nine percentiles per block, column 12 is a weight.
					if((bDataUser && (DataColumn == CURSOR_COLUMN_HEIGHT || DataColumn == CURSOR_COLUMN_HEAD))
							|| (!bDataUser && (DataColumn >= STD_CURSOR_COLUMN_HEIGHTS_OFFSET && DataColumn < STD_CURSOR_COLUMN_WEIGHTS_OFFSET))
							|| (!bDataUser && (DataColumn >= STD_CURSOR_COLUMN_HEAD_OFFSET))) {

						bLength = true;
						bUseStandardUnit = SettingsUtil.getInstance().getStandardLengthUnitUsed();
						if (bDataUser) {
							String heightUnit = cursor.getString((DataColumn == CURSOR_COLUMN_HEIGHT)
									? cursor.getColumnIndex("height_unit")
									: cursor.getColumnIndex("head_size_unit"));
							if(heightUnit == null
									|| getString(R.string.unit_cm).equals(heightUnit)) { // 0
								bValueUnitSi = true;
							} else { // 1
								bValueUnitSi = false;
							}
						}
					} 
					else if((bDataUser && DataColumn == CURSOR_COLUMN_WEIGHT)
							|| (!bDataUser && (DataColumn >= STD_CURSOR_COLUMN_WEIGHTS_OFFSET && DataColumn < STD_CURSOR_COLUMN_HEAD_OFFSET))) { 

						// User weights carry their own unit, and a null unit is treated as
						// kilograms. For standard values bValueUnitSi stays true, so they are
						// taken as metric.
						bWeight = true;
						bUseStandardUnit = SettingsUtil.getInstance().getStandardWeightUnitUsed();
						if (bDataUser) {
							String weightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));
							if(weightUnit == null
									|| getString(R.string.unit_kg).equals(weightUnit)) { //0
								bValueUnitSi = true;
							} else { // 1
								bValueUnitSi = false;
							}
						}
					} else {
						Log.w(TAG, "Unknown case: dataColumn = " + DataColumn);
					}

					// 단위가 다를 때만 환산한다.
					if ((bValueUnitSi == true) && (bUseStandardUnit == false)) {
						// change me to US
						if(bLength) {
							// Converts only when the stored unit and the displayed unit differ.
							// Example: a 50 cm record shown in US units becomes 50 × 0.3937 =
							// 19.685 inches; a 20 lb record shown in metric becomes 20 × 0.453583
							// ≈ 9.07 kg.
							yValue *= 0.3937f; // cm to in.
						} else if(bWeight) {
							yValue *= 2.204667f; // kg to lb.
						} else {
							Log.w(TAG, "Unknown case: should be length or weight!");
						}
					} else if ((bValueUnitSi == false) && (bUseStandardUnit == true)) {
						// change me to SI
						if(bLength) {
							yValue *= 2.54f; // in. to cm
						} else if(bWeight) {
							yValue *= 0.453583f; // lb. to kg
						} else {
							Log.w(TAG, "Unknown case: should be length or weight!");
						}
					}

					// do not use minus x
					if(mUseBiasDaysForPlannedBirthday && bDataUser) {
						// Only user points are shifted; standard curves stay on age since birth.
						// With mBiasDays 14, a record on day 30 is drawn at x 16. In this mode
						// openDatabase drops rows up to the bias day, which keeps x at 1 or more.
						xVals1.add(new Entry(yValue, dayCnt - mBiasDays));
					} else {
						xVals1.add(new Entry(yValue, dayCnt));
					}
				}
				if (cursor.isLast()) {
					break;
				}
				cursor.moveToNext();

			}

			// Every line starts dashed and the dash is removed unless isDashedType is set, so the
			// user line draws solid and the percentile curves dashed.
			LineDataSet setComp1 = new LineDataSet(xVals1, legendName);
			setComp1.setColor(Color);
			setComp1.setLineWidth(width);
			setComp1.setCircleColor(Color);
			setComp1.setCircleSize(4f);
			setComp1.enableDashedLine(10, 5, 0);
			setComp1.setDrawCubic(drawCubic);
			setComp1.setDrawCircles(showCircles);
			if (!isDashedType) {
				setComp1.disableDashedLine();
			}

			Data.addDataSet(setComp1); // add data
			mLineChart.getXLabels().setTextSize(CHART_FONT_SIZE);

			YLabels yLabels = mLineChart.getYLabels();
			yLabels.setTextSize(CHART_FONT_SIZE);
			yLabels.setSeparateThousands(false);
			// Label sizes and the y formatter are set again on each call, and the last call's
			// settings apply to the whole chart.
			yLabels.setFormatter(new GrowthStatChartFragmentLineYLabelFormatter(this));

			mLineChart.setValueTextSize(CHART_FONT_SIZE);

		}

	}

	/**
	 * adds a Line DataSet for obesity
	 *
	 * @param cursor
	 * @param Color
	 * @param width
	 * @param drawCubic
	 * @param isDashedType
	 * @param showCircles
	 */
	private void setObesityData(Cursor cursor, int Color, float width, boolean drawCubic, boolean isDashedType, boolean showCircles) {

		LineData lineData = mLineChart.getData();
		if (lineData != null) {

			// Three lists: the baby's index points, and two one-point lists whose only purpose is
			// to give the two limit lines legend entries.
			ArrayList<Entry> danbaek_values = new ArrayList<Entry>();
			ArrayList<Entry> lower_plimit_values = new ArrayList<Entry>();
			ArrayList<Entry> upper_plimit_values = new ArrayList<Entry>();

			cursor.moveToFirst();
			for(;;) {

				int days_cnt = cursor.getInt(CURSOR_COLUMN_DAYS); // 날

				float height = cursor.getFloat(CURSOR_COLUMN_HEIGHT); // 신장 (Cm)
				float weight = cursor.getFloat(CURSOR_COLUMN_WEIGHT); // 체중 (Kg)

				// A unit equal to the inch or pound string is converted to metric before the index
				// is computed; any other value, including null, is taken as centimetres or
				// kilograms.
				String heightUnit = cursor.getString(cursor.getColumnIndex("height_unit"));
				if(getString(R.string.unit_in).equals(heightUnit)) { // 0
					height *= 2.54f; // in. to cm
				}

				String weightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));
				if(getString(R.string.unit_lb).equals(weightUnit)) { // 0
					weight *= 0.453583f; // lb. to kg
				}

				float fbmi = 0.0f; // 비만도 (bmi)
				if (height > 0.0f && weight > 0.0f) {
					// Weight divided by the square of height in metres; height is in centimetres,
					// hence the factor 10000. Example: 8 kg and 70 cm give 8 / 4900 × 10000 ≈
					// 16.33.
					fbmi = (weight / (height * height)) * 10000.0f;
				}

				// Values outside 1 to 50 are not plotted, including the zero left when height or
				// weight is missing.
				if(fbmi > 1.0f && fbmi < 50.0f) {
					if(mUseBiasDaysForPlannedBirthday && cursor == mCursor) {
						danbaek_values.add(new Entry(fbmi, days_cnt - mBiasDays));
					} else {
						danbaek_values.add(new Entry(fbmi, days_cnt));
					}
				}

				// limit 범례용 데이터는 첫 기록만 사용.
				if (cursor.getPosition() == 0) {
					// Only the first row feeds these lists, without the day shift; with line width
					// 0 and no circles they show nothing but their legend entry.
					lower_plimit_values.add(new Entry(fbmi, days_cnt));
					upper_plimit_values.add(new Entry(fbmi, days_cnt));
				}

				if (cursor.isLast()) {
					break;
				}
				cursor.moveToNext();

			}

			LineDataSet setComp1 = new LineDataSet(danbaek_values,
					String.format(getString(R.string.growth_baby_bmi), mBabyName));
			setComp1.setColor(Color);
			setComp1.setLineWidth(width);
			setComp1.setCircleColor(Color);
			setComp1.setCircleSize(4f);
			setComp1.enableDashedLine(10, 5, 0);
			setComp1.setDrawCubic(drawCubic);
			setComp1.setDrawCircles(showCircles);
			if (!isDashedType) {
				setComp1.disableDashedLine();
			}

			LineDataSet lpset = new LineDataSet(lower_plimit_values, getString(R.string.chart_percentile1));
			lpset.setColor(getResources().getColor(R.color.percent25));
			lpset.setLineWidth(0.0f); // hide line
			lpset.setDrawCircles(false);

			LineDataSet upset = new LineDataSet(upper_plimit_values, getString(R.string.upper_p_limit));
			upset.setColor(getResources().getColor(R.color.percent97));
			upset.setLineWidth(0.0f); // hide line
			upset.setDrawCircles(false);

			lineData.addDataSet(setComp1); // add data
			lineData.addDataSet(lpset);
			lineData.addDataSet(upset);

			mLineChart.getXLabels().setTextSize(CHART_FONT_SIZE);

			YLabels yLabels = mLineChart.getYLabels();
			yLabels.setTextSize(CHART_FONT_SIZE);
			yLabels.setSeparateThousands(false);
			yLabels.setFormatter(new GrowthStatChartFragmentObesityYLabelFormatter(this));

			// low limit line
			LimitLine ll = new LimitLine(13f);
			// The horizontal limit lines at 13 and 20 are the lower and upper limits whose legend
			// entries were added above. removeData resets them before each redraw so they do not
			// pile up.
			ll.setLineWidth(1f);
			ll.setDrawValue(true);
			ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
			ll.setLineColor(getResources().getColor(R.color.percent25));
			lineData.addLimitLine(ll);

			// upper limit line
			LimitLine ul = new LimitLine(20.0f);
			ul.setLineWidth(1f);
			ul.setDrawValue(true);
			ul.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
			ul.setLineColor(getResources().getColor(R.color.percent97));
			lineData.addLimitLine(ul);

			mLineChart.setValueTextSize(CHART_FONT_SIZE);

		}

	}

	@SuppressWarnings("deprecation")
	private void showAttentionDialog() {
		StringBuilder msg = new StringBuilder();
		// The four HTML message parts are joined and rendered with Html.fromHtml.
		msg.append(getString(R.string.growth_attention_html_msg0)
				+ getString(R.string.growth_attention_html_msg1)
				+ getString(R.string.growth_attention_html_msg2)
				+ getString(R.string.growth_attention_html_msg3));
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.growth_attention_message1))
				.setMessage(Html.fromHtml(msg.toString()))
				.setPositiveButton(getString(R.string.growth_attention_ok),
						new GrowthStatChartFragmentAttentionOkListener(this))
				.show();
	}

	private void showAttentionOnce() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
                PREF, 0);
		boolean attentionOnce = preferences.getBoolean(
				PREF_KEY_GROWTH_CHART_ATTENTION_SHOWED, false);

		// The flag is stored right after the dialog is shown, not when it is confirmed, so the
		// dialog appears automatically only once, whatever the user does with it.
		if (attentionOnce != true) {
			showAttentionDialog();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(PREF_KEY_GROWTH_CHART_ATTENTION_SHOWED, true);
			editor.apply();
		}
	}

	private void setLineChartXData() {
		// The x axis is one label per day, from 0 up to the fitted period, each label being the
		// day number.
		LineData lineData = (LineData) mLineChart.getData();
		if (lineData == null) {
			// get mCursor by query : mCursor must set column.
			mCursor.moveToLast();
			// Example: if the last record is on day 45 the period becomes 60; if it is on day 200
			// it stays 200 before fitting to a standard row.
			int totalPeriodSize = (mCursor.getInt(CURSOR_COLUMN_DAYS) < VIEWING_PERIOD) ?
					VIEWING_PERIOD : mCursor.getInt(CURSOR_COLUMN_DAYS);
			totalPeriodSize = fittingPeriodSize(totalPeriodSize);

			ArrayList<String> xValues = new ArrayList<String>();

			// The bound is inclusive, so a fitted period of 60 gives 61 labels, day 0 through day
			// 60.
			for (int i = 0; i <= totalPeriodSize; i++) {
				// Day 단위로 표시할 때
				xValues.add(String.valueOf(i));
			}

			LineData data = new LineData(xValues);
			mLineChart.setData(data);
		}
	}

	/**
	 * @param totalPeriodSize : total days widely of growth chart
	 *
	 * @return totaldays : if fits one of standard DB data
	 */
	private int fittingPeriodSize(int totalPeriodSize) {

		// Returns the days of the first standard row at or beyond the requested period. If no row
		// reaches it, the last row's days are returned, which is shorter; an empty standard cursor
		// returns the input unchanged.
		mStandardCursor.moveToFirst();
		int fittedPeriodSize = totalPeriodSize;
		for (int i = 0; i < mStandardCursor.getCount(); i++) {
			fittedPeriodSize = mStandardCursor.getInt(CURSOR_COLUMN_DAYS);
			if (fittedPeriodSize >= totalPeriodSize) {
				return fittedPeriodSize;
			}
			mStandardCursor.moveToNext();
		}

		return fittedPeriodSize;
	}

	/*
	 * set zoom function of line chart
	 */
	private void zoomChart() {
		// set the visible range not greater than the maximum
		mLineChart.fitScreen();
		// fitScreen runs first so a new zoom starts from the unzoomed chart and does not stack on
		// the previous one; overview stops here.
		if (mViewStatus != VIEW_PARTVIEW) {
			return;
		}

		// 마지막 ZOOMING_ITEM_SIZE 개의 기록만 zoom
		ArrayList<Entry> values = ((LineDataSet) (mLineChart.getData()
				.getDataSetByIndex(0))).getYVals();

		// Scans the last ZOOMING_ITEM_SIZE user values from the newest backward for their minimum
		// and maximum; i ends on the oldest of them.
		if (values.size() >= ZOOMING_ITEM_SIZE) {

			float val_max = values.get(values.size() - 1).getVal();
			float val_min = val_max;
			int i = values.size() - 1;

			for (;;) {
				float next_val = values.get(i).getVal();
				if (next_val < val_min) {
					val_min = next_val;
				}
				if (next_val > val_max) {
					val_max = next_val;
				}
				if (i == 0) {
					break;
				}
				if (i == values.size() - ZOOMING_ITEM_SIZE) {
					break;
				}
				i--;
			}

			// The zoom window spans from the oldest to the newest of those records by x index.
			int days_start = values.get(i).getXIndex();
			int days_end = values.get(values.size() - 1).getXIndex();

			// 비만도 차트는 높이를 20~13으로 자동 맞춤.
			if(mGrowthType == GROWTH_TYPE_OBESITY) {
				// For obesity the range is widened to at least 13 to 20 so both limit lines stay
				// in view.
				if(val_max < 20) val_max = 20;
				if(val_min > 13) val_min = 13;
			}

			float yRange = val_max - val_min;

			// Adds a fifth of the range above and below, then clamps the bottom at zero. Example:
			// min 5 and max 8 give range 3, so the window becomes 4.4 to 8.6.
			val_max += yRange / 5;
			val_min -= yRange / 5;

			if(val_min < 0) {
				val_min = 0;
			}
			// Each scale is the full extent divided by the window. Example: records from x 100 to
			// 180 give 180 / 80 = 2.25, and the 4.4 to 8.6 window gives 8.6 / 4.2 ≈ 2.05. Larger
			// factors are capped at 10 below.
			float xScale = (float)days_end/(days_end-days_start);
			float yScale = val_max / (val_max - val_min);

			String msg = String.format("xScale = %.5f, yScale = %.5f", xScale, yScale);
			if(xScale > MAX_ZOOM_SCALE_FOR_X) {
				Log.w(TAG, String.format("xScale is too large! It's set to %f.", MAX_ZOOM_SCALE_FOR_X));
				xScale = MAX_ZOOM_SCALE_FOR_X;
			}
			if(yScale > MAX_ZOOM_SCALE_FOR_Y) {
				Log.w(TAG, String.format("yScale is too large! It's set to %f.", MAX_ZOOM_SCALE_FOR_Y));
				yScale = MAX_ZOOM_SCALE_FOR_Y;
			}

			// ZOOM
			mLineChart.zoom(xScale, yScale, 0, 0);

			// CENTER
			int centerPoint = (days_end + days_start) / 2;
			// The view is centred on the middle day and a little above the middle value: 140 for x
			// 100 to 180, and 6.5 + 4.2 / 7 = 7.1 for the window above.
			float centerValue = (val_min + val_max) / 2;
			centerValue += (val_max - val_min) / 7;

			mLineChart.centerViewPort(centerPoint, centerValue);
		}

	} // End of zoomChart()

	final void refreshDatabaseAndUI() {
		// Reopening rebuilds mCursor with the current planned-birthday setting and bias; the
		// existing x axis is kept because chart data already exists.
		closeDatabase();
		openDatabase();

		refreshUI();
	}

	private void openStandardDataBase() {

		synchronized (BabyTime.dbLock) {
			// On each call where mStandardDatabase is null, any earlier standard cursor is closed
			// before a new query, sorted by days ascending, replaces it.
			if (mStandardDatabase == null) {
				if (mStandardCursor != null) mStandardCursor.close();
				// open standard DB
				mStandardCursor = GrowthStandardDBOpenHelper.getInstance(getActivity())
						.getReadableDatabase().query(getDbTableByCountry(),
								getDbColumnsByCountry(), null, null, null, null, "days ASC");
			}
		}
	}

	private String getDbTableByCountry() {

		// "CN" selects the alternate standard table; every other country uses the default one.
		return "CN".equals(mCountry) ? "growth_standard_cn"
				: "growth_standard";
	}

	private String[] getDbColumnsByCountry() {
		final ArrayList<String> columnsList = new ArrayList<>();
		final String babySex = SettingsUtil.getInstance().getBabySex();
		// Column order is days, then the height, weight and head-size lists, the layout the
		// offsets in onCreateView assume; a sex value other than the two tested selects the girl
		// columns.
		columnsList.add("days");

		if("CN".equals(mCountry)) {
			if (babySex.equals("남")
					|| babySex.equals("모름")) { // 남녀 구별이 안되었을 경우 남자차트 보여줌.
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_BOY_CN);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_WEIGHTS_BOY_CN);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEAD_BOY_CN);
			} else {
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_GIRL_CN);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_WEIGHTS_GIRL_CN);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEAD_GIRL_CN);
			}
		} else {
			if (babySex.equals("남")
					|| babySex.equals("모름")) { // 남녀 구별이 안되었을 경우 남자차트 보여줌.
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_BOY);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_WEIGHTS_BOY);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEAD_BOY);
			} else {
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEIGHTS_GIRL);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_WEIGHTS_GIRL);
				Collections.addAll(columnsList, GrowthStandardDBOpenHelper.COLUMN_HEAD_GIRL);
			}
		}

		return columnsList.toArray(new String[columnsList.size()]);

	}

	private void openDatabase() {

		synchronized (BabyTime.dbLock) {
			// Opens only when no database is held, so closeDatabase must run first to pick up a
			// changed setting, as refreshDatabaseAndUI does.
			if (mDatabase == null) {
				mDatabase = GrowthDBOpenHelper.getInstance(
						getActivity().getApplicationContext())
						.getReadableDatabase();

				String[] columns = { "days", "height", "weight", "num1",
						"height_unit", "weight_unit", "head_size_unit" };

				// In planned-birthday mode rows with days up to the bias are left out, so shifted
				// days stay above zero. Example: with a bias of 14, a row on day 15 is drawn at x
				// 1.
				String whereClause = "days > " + mBiasDays;

				if (mUseBiasDaysForPlannedBirthday) {
					mCursor = mDatabase.query("baby_time_growth_table",
							columns, whereClause, null, null, null, "days ASC");
				} else {
					mCursor = mDatabase.query("baby_time_growth_table",
							columns, null, null, null, null, "days ASC");
				}
			}
		}
	}

	/**
	 * @param viewStatus : 차트의 현재 상태. VIEW_OVERVIEW or VIEW_PARTVIEW
	 */
	final void updateViewStatus(int viewStatus) {
		// An unknown value leaves mViewStatus unchanged; the zoom is applied again in every case.
		switch (viewStatus) {
			case VIEW_OVERVIEW:
				mViewStatus = VIEW_OVERVIEW;
				btViewStatus.setText(getString(R.string.menu_item_view_overview));
				break;

			case VIEW_PARTVIEW:
				mViewStatus = VIEW_PARTVIEW;
				btViewStatus.setText(getString(R.string.menu_item_view_partview));
				break;
		}
		zoomChart();
	}

	final void refreshHeightWeightHeadLine() {

		// Clears the previous data sets and limit lines so lines from an earlier refresh or
		// percentile choice are not drawn twice.
		removeData();

		// The user line is added first, which zoomChart relies on when it reads data set 0.
		setLineChartYData(mCursor, mCursorColumn,
				getResources().getColor(COLOR_FOR_VALUE_OF_A_DAY), mBabyName, 3f, false, false, true);

		// set line percent
		for (int i = 0; i < mPercentChecked.length; i++) {

			// Standard column = block start + i. Example: weight with nine percentiles and i = 4
			// reads column 14, the 50% curve.
			if (mPercentChecked[i]) {
				setLineChartYData(
						mStandardCursor, mCursorStdColumn + i, getResources().getColor(mColorForStandard[i]),
						mPercentStringArray[i], mPercentLineWidth[i], true, true, false);
			}
		}

		drawChart(false);

	}

	// 그래프 새로고침.
	private void refreshObesityLine () 	{

		removeData();

		// Adds the user index line first, then the two legend-only sets, and draws with the legend
		// on.
		setObesityData(mCursor, getResources().getColor(COLOR_FOR_VALUE_OF_A_DAY), 3f, false, false, true);

		drawChart(true);

	}

	private void removeData() {
		LineData Data = (LineData) mLineChart.getData();
		if (Data != null) {
			for(;;) {
				// Removes the last data set until none remain, leaving the LineData and its x
				// labels in place.
				if (Data.getDataSetCount() > 0) {
					Data.removeDataSet(Data.getDataSetByIndex(Data.getDataSetCount() - 1));
				} else {
					break;
				}
			}
			Data.resetLimitLines();
		}
	}

}
