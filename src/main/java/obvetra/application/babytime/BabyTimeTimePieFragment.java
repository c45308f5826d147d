/*
 * Shows one day of records from the baby_time_table SQLite table as a 24-hour pie chart with a
 * clock face drawn over it, and lets the user step between days that have records, switch record
 * categories on and off, and save or share a snapshot. onCreate reads the newest and oldest record
 * times, onCreateView builds the category buttons and calls getCursor to find the newest day with
 * records, and createBabyTimeDataFromCursor turns that day's rows, plus the day before, into
 * clipped time intervals in mData. onStart turns mData into per-minute slots, merges them into pie
 * entries and draws them through initPieChart and setData. The day-navigation and category
 * handlers repeat that rebuild, then put a fresh clock face view in mClockFace. Database access is
 * held under BabyTime.dbLock, and category state lives in the "babytime_pref" preferences under
 * PREF_KEY_BT_ENABLE_PREFIX plus a button index.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BabyTimeTimePieFragment extends Fragment {
    private static final String TAG = "BabyTimeTimePieFragment";


    /**
     * Factor from minutes to milliseconds (60000), used for every derived end time.
     */
    private static final long CONST_SCALE_MIN_TO_MILLIS = 60 * 1000;
    private static final int ANIMATION_TIME = 500;

    /**
     * DATA_TYPE values index straight into PIE_COLOR_BY_TYPE and BUTTON_INDEX_BY_DATA_TYPE, so
     * their order must match those arrays; they are bytes so a whole day fits in a 1440-byte slot
     * array.
     */
    private static final byte DATA_TYPE_MOTHER_MILK = 0;
    private static final byte DATA_TYPE_MOTHER_MILK_BOTTLE = 1;
    private static final byte DATA_TYPE_MOTHER_MILK_PUMP = 2;
    private static final byte DATA_TYPE_DRY_MILK = 3;
    private static final byte DATA_TYPE_FOOD = 4;
    private static final byte DATA_TYPE_DIAPER_URINE = 5;
    private static final byte DATA_TYPE_DIAPER_FECES = 6;
    private static final byte DATA_TYPE_SLEEP_DAY = 7;
    private static final byte DATA_TYPE_SLEEP_NIGHT = 8;
    private static final byte DATA_TYPE_BATH = 9;
    private static final byte DATA_TYPE_ETC = 10;
    private static final byte DATA_TYPE_NO_DATA = 11;

    /**
     * Used when a feeding has no recorded time: duration in minutes is amount divided by 10, so
     * 120 gives 12 minutes.
     */
    private static final int DEFAULT_SPEED_OF_AMOUNT_PER_MINUTE = 10;
    /**
     * Fixed length given to every diaper record, whatever its stored time.
     */
    private static final int DEFAULT_TIME_OF_DIAPER_IN_MINUTES = 10;
    /**
     * Bath and etc. lengths apply only when the stored spent_time is not positive.
     */
    private static final int CONST_BATH_MINUTES = 10;
    private static final int CONST_ETC_MINUTES = 5;

    /**
     * Converted to pixels once in onCreate and kept in mTimePieOffsetPx.
     */
    private static final int TIME_PIE_OFFSET_DP = 21;
    /**
     * Buttons with index below 4 go into tableRow1 and the rest into tableRow2, so the nine
     * buttons split 4 and 5.
     */
    private static final int BUTTON_NUM_IN_ROW = 4;

    /**
     * Full key is the prefix plus a button index, for example "enabled_bt_5", which covers both
     * urine and feces records; a missing key reads as enabled.
     */
    public static final String PREF_KEY_BT_ENABLE_PREFIX = "enabled_bt_";

    /**
     * Position in this array is the button index used for view tags, preference keys,
     * BUTTON_BACKGROUND and BUTTON_TEXT_ID, so all four arrays must keep the same order and
     * length.
     */
    private static final int[] BUTTON_VIEW_ID = {
            R.id.bt_mother_milk,
            R.id.bt_mother_milk_bottle,
            R.id.bt_mother_milk_pump,
            R.id.bt_dry_milk,
            R.id.bt_food,
            R.id.bt_diaper_urine,
            R.id.bt_sleep_day,
            R.id.bt_bath,
            R.id.bt_etc


    };

    /**
     * Background shown for an enabled button, indexed by button index; a disabled button uses
     * button_background_no_click instead.
     */
    final static int[] BUTTON_BACKGROUND = {
            R.drawable.light_grey_background_statistics_btn,
            R.drawable.multicolored_background_statistics_btn,
            R.drawable.green_background_statistics_hir_btn,
            R.drawable.yellow_background_statistics_hir_btn,
            R.drawable.red_background_statistics_hir_btn,
            R.drawable.blue_background_statistics_btn,
            R.drawable.orange_background_statistics_btn,
            R.drawable.dark_background_statistics_btn,
            R.drawable.common_green_statistics_hir_btn
    };

    private static final int[] BUTTON_TEXT_ID = {
            R.string.fragment_statistics_mother_milk_bt,
            R.string.fragment_statistics_mother_milk_bottle_bt,
            R.string.fragment_statistics_mother_milk_pump_bt,
            R.string.fragment_statistics_dry_milk_bt,
            R.string.fragment_statistics_food_bt,
            R.string.fragment_statistics_diaper_urine_bt,
            R.string.fragment_statistics_sleep_day_bt,
            R.string.fragment_statistics_bath_bt,
            R.string.fragment_statistics_etc_bt

    };

    /**
     * Indexed by DATA_TYPE value, with twelve entries so DATA_TYPE_NO_DATA also has a colour for
     * empty stretches of the day.
     */
    private static final int[] PIE_COLOR_BY_TYPE = {
            R.color.pie_color_mother_milk,
            R.color.pie_color_mother_milk_bottle,
            R.color.pie_color_mother_milk_pump,
            R.color.pie_color_dry_milk,
            R.color.pie_color_food,
            R.color.pie_color_diaper_urine,
            R.color.pie_color_diaper_feces,
            R.color.pie_color_sleep_day,
            R.color.pie_color_sleep_night,
            R.color.pie_color_bath,
            R.color.pie_color_etc,
            R.color.pie_color_no_data
    };

    // Index of the filter button for each DATA_TYPE_*; -1 for data without a button
    private static final int[] BUTTON_INDEX_BY_DATA_TYPE = {
            0,
            1,
            2,
            3,
            4,
            5,
            5,
            6,
            6,
            7,
            8,
            -1,
    };

    /**
     * Application context, used for the database helper, the chart and buttons, so views do not
     * hold the activity.
     */
    private Context mContext;
    /**
     * Holds a single clock face view, which is removed and recreated after every redraw and in
     * onStop.
     */
    private FrameLayout mClockFace;

    TextView mTvDay;
    private View mRootView;

    private PieChart mPieChart;
    /**
     * Pie entries in clock order: each value is the length in minutes of one run of equal slots,
     * and its x-index is the entry's position.
     */
    private ArrayList<Entry> mPieChartYVal;
    /**
     * Parallel to mPieChartYVal: the DATA_TYPE of each entry, used by setData to pick the slice
     * colour, so both lists must stay the same size.
     */
    private ArrayList<Byte> mPieChartYType;
    /**
     * Intervals for the shown day, including records from the day before that run past midnight,
     * sorted by start minute.
     */
    private ArrayList<BabyTimeTimePieFragment$BabyTimeData> mData;

    /**
     * Set by getCursor for the found day and for the day before it; createBabyTimeDataFromCursor
     * reads and closes them, and onStop closes any left open.
     */
    private Cursor mCurrDayCursor;
    private Cursor mPrevDayCursor;

    /**
     * Bounds of the shown day; getCursor changes them only when it finds a day with records, and
     * every interval is clipped to them.
     */
    private long mEndMillis;
    private long mStartMillis;

    /**
     * Readable database opened in getCursor and left open while its cursors are pending;
     * createBabyTimeDataFromCursor closes it.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Newest and oldest record times, or -1 when the query yields no row; they bound the day
     * search and decide which arrow buttons are enabled.
     */
    long mMaxMillis;
    long mMinMillis;

    int mTimePieOffsetPx;

    ImageButton mIbPrevDay;
    ImageButton mIbNextDay;

    /**
     * Long-pressing the day label shows a toast with the date of the newest record on one line and
     * the oldest on the next.
     */
    View.OnLongClickListener onDayButtonLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            long maxMillis = 0, minMillis = 0;
            SQLiteDatabase dbR = null;

            synchronized (BabyTime.dbLock) {
                Cursor cursor;
                StringBuilder sb = new StringBuilder();
                String maxMillisText = "";
                String minMillisText = "";

                dbR = BabyTimeDBOpenHelper.getInstance(mContext).getReadableDatabase();
                // Aggregate query without GROUP BY, so both bounds come from one row read at
                // column 0 and 1.
                cursor = dbR.rawQuery("SELECT MAX(millis), MIN(millis) FROM baby_time_table", null);

                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    maxMillis = cursor.getLong(0);
                    maxMillisText = getDateString(maxMillis) + "\n";

                    minMillis = cursor.getLong(1);
                    minMillisText = getDateString(minMillis);
                }

                if (cursor != null) {
                    cursor.close();
                }

                sb.append(maxMillisText);
                sb.append(minMillisText);

                Toast.makeText(mContext, sb.toString(), Toast.LENGTH_LONG).show();
            }
            return true;
        }
    };

    /**
     * Tapping the day label jumps back to the newest day with records at or before today, since
     * the search starts from the current time and runs backwards.
     */
    View.OnClickListener onDayButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar cal = Calendar.getInstance();

            moveToPrevItemFromEndOfDay(cal);
            // Needed because moveToPrevItemFromEndOfDay always enables the next button; here it
            // stays enabled only if some record is newer than the shown day's end.
            mIbNextDay.setEnabled(mMaxMillis > mEndMillis);
            redrawCurrentDay();
        }
    };

    /**
     * Both arrows start from the shown day's start moved one day; next searches forward from the
     * start of that day, previous searches backward from its end, so empty days are skipped.
     */
    View.OnClickListener onDateChanged = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mStartMillis);

            switch (view.getId()) {
                case R.id.ib_next_day:
                    BabyTimeUtils.setDaysAfter(cal, 1);
                    moveToNextItemFromStartOfDay(cal);
                    redrawCurrentDay();
                    break;

                case R.id.ib_previous_day:
                    BabyTimeUtils.setDaysBefore(cal, 1);
                    moveToPrevItemFromEndOfDay(cal);
                    redrawCurrentDay();
                    break;
            }
        }
    };

    /**
     * Toggles one category: the tag holds the button index, the preference flag is flipped, and
     * the chart is rebuilt from the existing mData without a new query, because categories are
     * filtered only in getChartDataFromBabyTimeData.
     */
    View.OnClickListener onButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            Button bt = (Button) v;

            String prefKeyToChange = PREF_KEY_BT_ENABLE_PREFIX + index;

            SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // A key that was never written counts as enabled, so the first tap on any button turns
            // it off.
            if ( ( pref.getBoolean( prefKeyToChange, true) ) ) {
                bt.setTextColor(getResources().getColor(R.color.statistics_pie_type_button_text_off));
                bt.setBackgroundResource(R.drawable.button_background_no_click);

                editor.putBoolean(prefKeyToChange, false);
                editor.apply();

                // The old data sets are cleared before setData installs new ones on the same
                // chart, and the clock face is recreated to sit on top of the new pie.
                removeData();
                getChartDataFromBabyTimeData();
                setData();
                mClockFace.removeAllViews();
                mClockFace.addView(new BabyTimeTimePieFragment$ClockFace(BabyTimeTimePieFragment.this, getActivity().getApplicationContext()));
            } else {
                bt.setTextColor(getResources().getColor(R.color.statistics_pie_type_button_text_on));
                bt.setBackgroundResource(BUTTON_BACKGROUND[index]);

                editor.putBoolean(prefKeyToChange, true);
                editor.apply();

                removeData();
                getChartDataFromBabyTimeData();
                setData();
                mClockFace.removeAllViews();
                mClockFace.addView(new BabyTimeTimePieFragment$ClockFace(BabyTimeTimePieFragment.this, getActivity().getApplicationContext()));
            }
        }
    };


    static BabyTimeTimePieFragment newInstance() {
        BabyTimeTimePieFragment babyTimeTimePieFragment = new BabyTimeTimePieFragment();
        return babyTimeTimePieFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mContext = getActivity().getApplicationContext();


        // Settings are initialized here, before any later code in this fragment reads them.
        SettingsUtil.initializeInstance(mContext);

        // Must run before onCreateView, which uses mMaxMillis and mMinMillis to choose the first
        // day and the arrow states.
        getMaxMinMillisFromDB();

        mData = new ArrayList<>();
        mPieChartYVal = new ArrayList<>();
        mPieChartYType = new ArrayList<>();

        // TIME_PIE_OFFSET_DP of 21 dp becomes pixels for the current screen density.
        mTimePieOffsetPx = (int) (Util.dpToPx(mContext, TIME_PIE_OFFSET_DP));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        mClockFace = (FrameLayout) mRootView.findViewById(R.id.fl_clock_face);

        mTvDay = (TextView) mRootView.findViewById(R.id.tv_day);
        mTvDay.setOnClickListener(onDayButtonClickListener);
        mTvDay.setOnLongClickListener(onDayButtonLongClickListener);
        mIbPrevDay = (ImageButton) mRootView.findViewById(R.id.ib_previous_day);
        mIbNextDay = (ImageButton) mRootView.findViewById(R.id.ib_next_day);
        mIbPrevDay.setOnClickListener(onDateChanged);
        mIbNextDay.setOnClickListener(onDateChanged);

        initTypeButtons();


        Calendar currCal = Calendar.getInstance();

        // Starting from the newest record time makes the first shown day the newest day with
        // records; if the table is empty, getCursor returns the no-data text.
        currCal.setTimeInMillis(mMaxMillis);

        String str = getCursor(currCal, true);
        mTvDay.setText(str);

        // Previous is enabled only when some record is older than the shown day's start.
        if ( mMinMillis < mStartMillis ){
            mIbPrevDay.setEnabled(true);
        } else {
            mIbPrevDay.setEnabled(false);
        }
        // The shown day is already the newest, so there is nothing to move forward to.
        mIbNextDay.setEnabled(false);

        // Reads the pending cursors into mData and closes them, so onStart only needs to build the
        // chart.
        createBabyTimeDataFromCursor();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so a fragment coming back from onStop rebuilds the chart from the
        // mData it kept.
        getChartDataFromBabyTimeData();

        initPieChart();
        // Paired with removeAllViews in onStop so the clock face is never added twice.
        mClockFace.addView(new BabyTimeTimePieFragment$ClockFace(this, getActivity().getApplicationContext()));

    }

    @Override
    public void onStop() {
        // Cursors that were not consumed are closed and cleared; mData is kept for the next
        // onStart.
        super.onStop();

        if (mCurrDayCursor != null)       mCurrDayCursor.close();
        mCurrDayCursor = null;

        if (mPrevDayCursor != null)       mPrevDayCursor.close();
        mPrevDayCursor = null;

        mClockFace.removeAllViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_statistics, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context appContext;
        Toast toast;

        long currMillis = System.currentTimeMillis();
        // One timestamped name is used for both the saved and the shared image, so repeated saves
        // do not overwrite each other.
        String fileName = "babytime_PieChart_" + BabyTimeUtils.getDateTimeNumberStringFromMillis(currMillis) + ".png";

        appContext = getActivity().getApplicationContext();

        switch(item.getItemId()) {
            case R.id.menu_item_save_to_gallery:
            {
                Util.sendGAEvent(getActivity().getApplication(), TAG, "SaveToGallery", "24h Pie Chart");

                // Gallery save writes the PNG under DCIM on external storage and then registers it
                // in the media store; if the folder cannot be created, the method returns without
                // a message.
                File pictureSavingPath = Environment.getExternalStorageDirectory();
                File babyTimeDirectory = new File(pictureSavingPath.getAbsolutePath() + File.separator + "DCIM" );
                if (!babyTimeDirectory.exists()) {
                    if (!babyTimeDirectory.mkdirs())
                        return super.onOptionsItemSelected(item);
                }
                String fullPath = babyTimeDirectory.getAbsolutePath() + File.separator + fileName;

                if (!savePieChartViewAsFile(fullPath)) {
                    toast = Toast.makeText(appContext, getString(R.string.fragment_statistics_save_failed), Toast.LENGTH_SHORT);
                    toast.show();

                    break;
                }

                // Size is read after writing so the media store entry matches the file on disk.
                long size = new File(fullPath).length();
                ContentValues values = new ContentValues(8);

                values.put(MediaStore.Images.Media.TITLE, fileName);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // The media store expects DATE_ADDED in seconds, hence the division of the
                // millisecond clock by 1000.
                values.put(MediaStore.Images.Media.DATE_ADDED, currMillis / 1000);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Saved by BabyTime Statistics");
                values.put(MediaStore.Images.Media.ORIENTATION, 0);
                // no DATA (_data) column: since API 29 the media store names the file itself and refuses it
                values.put(MediaStore.Images.Media.SIZE, size);
                // insert returns null when the row cannot be added, which is reported as a failed
                // save even though the PNG file stays on disk.
                if (getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) == null) {
                    Log.e("BabyTimeTimePieFragment", "Failed to insert image information to MediaStore DB!");

                    toast = Toast.makeText(appContext, getString(R.string.fragment_statistics_save_failed), Toast.LENGTH_SHORT);
                    toast.show();

                    break;
                }

                toast = Toast.makeText(appContext, getString(R.string.fragment_statistics_save_complete), Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
            case R.id.menu_item_share_image:
            {
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Share", "24h Pie Chart");

                // Sharing writes the PNG into the baby_time folder from makeBabyTimeDir and then
                // hands it to other apps through a content URI.
                String fullPath = makeBabyTimeDir() + File.separator + fileName;
                if (!savePieChartViewAsFile(fullPath)) {
                    toast = Toast.makeText(appContext, getString(R.string.fragment_statistics_save_failed), Toast.LENGTH_SHORT);
                    toast.show();

                    break;
                }
                toast = Toast.makeText(appContext, getString(R.string.fragment_statistics_save_complete), Toast.LENGTH_SHORT);
                toast.show();

                shareImage(fullPath);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures fl_capture_view from the activity through its drawing cache and writes it as PNG;
     * the quality argument does not affect PNG output because PNG is lossless. Any exception,
     * including a missing cache bitmap, makes the result false.
     */
    private boolean savePieChartViewAsFile(String fullPath) {
        boolean result = true;
        final View capturedView = getActivity().findViewById(R.id.fl_capture_view);
        capturedView.setDrawingCacheEnabled(true);

        Bitmap bitmap = capturedView.getDrawingCache();
        File file = null;

        try {
            file = new File(fullPath);

            FileOutputStream os = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, os);
                os.flush();
            } finally {
                // The stream is closed in its own finally so the file handle is released even when
                // compress or flush throws.
                os.close();
            }

            capturedView.invalidate();

        } catch(Exception e) {
            result = false;

        } finally {
            // Turning the drawing cache off in finally frees the cached bitmap whether or not the
            // write succeeded.
            capturedView.setDrawingCacheEnabled(false);
        }

        return result;
    }

    /**
     * Builds the path of a baby_time folder under external storage, or under the system root
     * folder when external storage is not mounted; the folder is created if missing, and the path
     * is returned even when mkdirs fails.
     */
    private String makeBabyTimeDir() {
        String dir = "";

        String externalStorageState = Environment.getExternalStorageState();
        File externalPath;

        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            externalPath = Environment.getExternalStorageDirectory();
        } else {
            externalPath = Environment.getRootDirectory();
        }

        dir = externalPath.getAbsolutePath() + File.separator + "baby_time";
        File babyTimeDirectory = new File(dir);

        if (!babyTimeDirectory.exists()) {
            babyTimeDirectory.mkdirs();
        }

        return dir;
    }

    private void shareImage(String fullPath) {
        File file = new File(fullPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/*");

        // The authority string must match the one declared for the FileProvider, or getUriForFile
        // throws an IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "obvetra.application.babytime.fileprovider", file);

        // The read grant lets the chosen receiving app open the content URI without storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_image));

        startActivity(Intent.createChooser(shareIntent, getString(R.string.menu_item_share)));
    }

    /**
     * Creates one styled button per BUTTON_VIEW_ID entry, colours it from its saved flag, and
     * places it in one of the two table rows.
     */
    private void initTypeButtons() {
        final int length = BUTTON_VIEW_ID.length;
        final int margin = (int) Util.dpToPx(mContext, 4);
        final int paddingLeftRight = (int) Util.dpToPx(mContext, 8);
        final int minHeight = (int) Util.dpToPx(mContext, 36);

        Button newButton;

        // Width 0 with weight 1 makes the buttons in a row share its width equally; this one
        // params object is reused for every button.
        final TableRow.LayoutParams buttonLayoutParams = new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        buttonLayoutParams.setMargins(margin, margin, margin, margin);


        for (int i = 0; i < length; i++) {
            newButton = new Button(mContext, null, R.attr.tab_button_selector);
            newButton.setId(BUTTON_VIEW_ID[i]);
            newButton.setText(getString(BUTTON_TEXT_ID[i]));
            newButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            newButton.setTypeface(Typeface.DEFAULT_BOLD);
            newButton.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            newButton.setGravity(Gravity.CENTER);
            newButton.setMinHeight(minHeight);

            newButton.setClickable(true);
            newButton.setFocusable(true);
            newButton.setOnClickListener(onButtonClick);
            // The index stored as tag is what onButtonClick uses to build the preference key and
            // pick the background.
            newButton.setTag(i);

            String strKey = PREF_KEY_BT_ENABLE_PREFIX + i;
            SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);

            if ( pref.getBoolean(strKey, true) ) {
                newButton.setTextColor(getResources().getColor(R.color.statistics_pie_type_button_text_on));
                newButton.setBackgroundResource(BUTTON_BACKGROUND[i]);
            } else {
                newButton.setTextColor(getResources().getColor(R.color.statistics_pie_type_button_text_off));
                newButton.setBackgroundResource(R.drawable.button_background_no_click);
            }

            if (i < BUTTON_NUM_IN_ROW) {
                TableRow tr = (TableRow) mRootView.findViewById(R.id.tableRow1);
                tr.addView(newButton, buttonLayoutParams);
            } else {
                TableRow tr = (TableRow) mRootView.findViewById(R.id.tableRow2);
                tr.addView(newButton, buttonLayoutParams);
            }
        }
    }

    /**
     * Moves the calendar to the end of its day and searches backwards for the nearest day with
     * records, then updates the label and arrows.
     */
    final void moveToPrevItemFromEndOfDay(Calendar calendar) {
        long endOfDay = BabyTimeUtils.getEndOfDay(calendar);
        calendar.setTimeInMillis(endOfDay);

        String str = getCursor(calendar, true);

        // mStartMillis changes only when getCursor found a day, so on a failed search this
        // compares against the day shown before.
        if ( mMinMillis < mStartMillis ){
            mIbPrevDay.setEnabled(true);
        } else {
            mIbPrevDay.setEnabled(false);
        }
        // A backward move always leaves a newer day to go to, so next is enabled.
        mIbNextDay.setEnabled(true);

        mTvDay.setText(str);
    }

    /** Draws the pie and the clock face again from the current day's records. */
    final void redrawCurrentDay() {
        removeData();
        // Must follow removeData and precede getChartDataFromBabyTimeData, since it turns the
        // cursors from the latest getCursor into the mData that the chart step reads.
        createBabyTimeDataFromCursor();
        getChartDataFromBabyTimeData();
        setData();
        mClockFace.removeAllViews();
        mClockFace.addView(new BabyTimeTimePieFragment$ClockFace(this, getActivity().getApplicationContext()));
    }

    /**
     * Moves the calendar to the start of its day and searches forward for the nearest day with
     * records.
     */
    final void moveToNextItemFromStartOfDay(Calendar calendar) {
        long startOfDay = BabyTimeUtils.getStartOfDay(calendar);
        calendar.setTimeInMillis(startOfDay);

        String str = getCursor(calendar, false);

        if ( mMaxMillis > mEndMillis ) {
            mIbNextDay.setEnabled(true);
        } else {
            mIbNextDay.setEnabled(false);
        }

        // A forward move always leaves an older day behind, so previous is enabled.
        mIbPrevDay.setEnabled(true);
        mTvDay.setText(str);
    }

    /**
     * Reads the newest and oldest millis values with two queries under the shared lock and closes
     * the database afterwards; a query that yields no row stores -1.
     */
    private void getMaxMinMillisFromDB() {
        synchronized (BabyTime.dbLock) {
            BabyTimeDBOpenHelper dbHelper = BabyTimeDBOpenHelper.getInstance(mContext);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor;

            cursor = db.rawQuery("SELECT MAX(millis) FROM baby_time_table", null);

            if (cursor != null && cursor.getCount() != 0){
                cursor.moveToFirst();
                mMaxMillis = cursor.getLong(0);
            }
            else
                mMaxMillis = -1;

            if (cursor != null)
                cursor.close();

            cursor = db.rawQuery("SELECT MIN(millis) FROM baby_time_table", null);

            if (cursor != null && cursor.getCount() != 0){

                cursor.moveToFirst();
                mMinMillis = cursor.getLong(0);
            }
            else
                mMinMillis = -1;

            if (cursor != null)
                cursor.close();

            db.close();
        }
    }

    /**
     * Returns the chosen columns for rows whose millis lie in the given range, both ends included,
     * newest first.
     */
    private Cursor findDataFromeDB(SQLiteDatabase db, long startTime, long endTime) {
        String[] projection = {
                "type",
                "millis",
                "position",
                "spent_time",
                "spent_time2",
                "amount",
                "waste",
                "reserved1",
                "volume_unit"
        };

        String selectionClause =  "millis>=" + startTime
                + " AND millis<=" + endTime;

        Cursor cursor = db.query(
                "baby_time_table",
                projection,
                selectionClause,
                null,
                null,
                null,
                "millis DESC"
        );

        return cursor;
    }

    // Searches day by day (backwards or forwards) for the nearest day with records
    // and keeps cursors for that day and the day before it.
    private String getCursor(Calendar cal, boolean isPrevious) {
        // Example: with records on Monday and Thursday only, a backward search from the end of
        // Wednesday checks Wednesday, then Tuesday, then stops at Monday.
        long tempStart, tempEnd;
        Cursor cursor;
        String result;

        tempStart = BabyTimeUtils.getStartOfDay(cal);
        tempEnd = BabyTimeUtils.getEndOfDay(cal);

        // The search is skipped when there are no bounds or when the starting day lies wholly
        // outside the oldest-to-newest range.
        if (mMaxMillis != -1 && mMinMillis != -1
                && tempStart <= mMaxMillis && tempEnd >= mMinMillis ) {

            synchronized (BabyTime.dbLock) {
                BabyTimeDBOpenHelper dbHelper = BabyTimeDBOpenHelper.getInstance(mContext);

                mDatabase = dbHelper.getReadableDatabase();

                // Each pass queries one day and stops at the first non-empty one; otherwise it
                // shifts the calendar one day and continues while the day still overlaps the
                // recorded range.
                do {
                    cursor = findDataFromeDB(mDatabase, tempStart, tempEnd);

                    if (cursor != null && cursor.getCount() > 0) {
                        break;
                    }

                    if (cursor != null) cursor.close();

                    if (isPrevious) BabyTimeUtils.setDaysBefore(cal, 1);
                    else BabyTimeUtils.setDaysAfter(cal, 1);

                    tempStart = BabyTimeUtils.getStartOfDay(cal);
                    tempEnd = BabyTimeUtils.getEndOfDay(cal);
                } while (tempEnd >= mMinMillis && tempStart <= mMaxMillis);

                // Shown-day state and cursors change only when a non-empty day was found;
                // otherwise the previous day's bounds stay as they were and only the label
                // changes.
                if (cursor != null && cursor.getCount() > 0) {
                    if (mCurrDayCursor != null) {
                        mCurrDayCursor.close();
                        mCurrDayCursor = null;
                    }
                    mStartMillis = tempStart;
                    mEndMillis = tempEnd;
                    mCurrDayCursor = cursor;
                    mCurrDayCursor.moveToFirst();
                    // The label comes from the calendar, which now points into the found day.
                    result = getDateString(cal.getTimeInMillis());

                    if (mPrevDayCursor != null) {
                        mPrevDayCursor.close();
                        mPrevDayCursor = null;
                    }
                    // The day before is loaded too, so records that started before midnight and
                    // run into the shown day, such as a night's sleep, can be clipped into it.
                    cal.setTimeInMillis(mStartMillis);
                    BabyTimeUtils.setDaysBefore(cal, 1);
                    tempStart = BabyTimeUtils.getStartOfDay(cal);
                    tempEnd = BabyTimeUtils.getEndOfDay(cal);

                    // This cursor may be empty; createBabyTimeDataFromCursor checks its count
                    // before reading it.
                    mPrevDayCursor = findDataFromeDB(mDatabase, tempStart, tempEnd);
                }
                else {
                    result = getString(R.string.fragment_statistics_no_data);
                }
            }
        }
        else {
            result = getString(R.string.fragment_statistics_no_data);
        }

        return result;
    }

    /**
     * Maps one row to a DATA_TYPE and an end time by matching the type string, using stored
     * minutes, an amount-based estimate or a fixed length, then clips the interval to the shown
     * day; returns null when it ends before the day starts.
     */
    private BabyTimeTimePieFragment$BabyTimeData getBabyTimeDataFromCursor(Cursor cursor) {
        String type = cursor.getString(cursor.getColumnIndex("type"));
        long start = cursor.getLong(cursor.getColumnIndex("millis"));
        String position = cursor.getString(cursor.getColumnIndex("position"));
        int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
        int spentTime2 = cursor.getInt(cursor.getColumnIndex("spent_time2"));
        float milkAmount = cursor.getFloat(cursor.getColumnIndex("amount"));
        String waste = cursor.getString(cursor.getColumnIndex("waste"));
        String reserved1 = cursor.getString(cursor.getColumnIndex("reserved1"));
        String volume_unit = cursor.getString(cursor.getColumnIndex("volume_unit"));

        // A null type falls through to the default branch and becomes a zero-length
        // DATA_TYPE_NO_DATA interval.
        if( type == null ) {
            type = "Unknown type";
        }

        // Amounts stored in fl oz are converted with Util.convertOztoMl so the per-minute estimate
        // works on one unit.
        if ( volume_unit != null ) {
            if (volume_unit.equals("fl oz")) {
                milkAmount = Util.convertOztoMl(milkAmount);
            }
        }

        byte dataType = 0;

        long endMillis = 0;

        switch (type) {
            case "\ubaa8\uc720":
            case "\uc720\ucd95\uc800\uc7a5":
                // These two type strings share the duration logic and differ only in the DATA_TYPE
                // they get.
                dataType = (type.equals("\uc720\ucd95\uc800\uc7a5")) ? DATA_TYPE_MOTHER_MILK_PUMP : DATA_TYPE_MOTHER_MILK;

                // For three of the position values both stored times are added (10 and 7 give 17
                // minutes); for one other value only spent_time2 counts; any other position keeps
                // spent_time.
                if ("\uc591\ucabd".equals(position) ||
                        "\uc591\ucabdLR".equals(position) ||
                        "\uc591\ucabdRL".equals(position)) {
                    spentTime += spentTime2;
                } else if ("\uc624\ub978\ucabd".equals(position)) {
                    spentTime = spentTime2;
                }
                endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;

                break;

            case "\uc720\ucd95":
                dataType = DATA_TYPE_MOTHER_MILK_BOTTLE;

                // Recorded minutes win when positive; otherwise 150 of amount gives 150 / 10 = 15
                // minutes, which is 900000 ms.
                if (spentTime > 0)
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;
                else
                    endMillis = start + (long)((milkAmount / DEFAULT_SPEED_OF_AMOUNT_PER_MINUTE * CONST_SCALE_MIN_TO_MILLIS));

                break;

            case "\ubd84\uc720":
                dataType = DATA_TYPE_DRY_MILK;

                if (spentTime > 0)
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;
                else
                    endMillis = start + (long)((milkAmount / DEFAULT_SPEED_OF_AMOUNT_PER_MINUTE * CONST_SCALE_MIN_TO_MILLIS));

                break;

            case "\uc774\uc720\uc2dd":
                dataType = DATA_TYPE_FOOD;

                // Food always uses the amount-based estimate, even when minutes were stored.
                endMillis = start + (long)((milkAmount / DEFAULT_SPEED_OF_AMOUNT_PER_MINUTE * CONST_SCALE_MIN_TO_MILLIS));
                break;

            case "\uae30\uc800\uadc0":
                // The waste value picks urine; any other value, including null, counts as feces.
                if (waste != null && waste.equals("\uc18c\ubcc0")) {
                    dataType = DATA_TYPE_DIAPER_URINE;
                } else {
                    dataType = DATA_TYPE_DIAPER_FECES;
                }

                endMillis = start + CONST_SCALE_MIN_TO_MILLIS * DEFAULT_TIME_OF_DIAPER_IN_MINUTES;
                break;

            case "\uc218\uba74":
                if (reserved1 != null && reserved1.equals("\ub0ae\uc7a0")){
                    // A row with the nap marker that starts before the shown day can only come
                    // from the previous-day cursor, so it is drawn as night sleep.
                    if (start >= mStartMillis) {

                        dataType = DATA_TYPE_SLEEP_DAY;
                    } else {
                        Log.w(TAG, "Nap of previous day was changed to Night sleep!");
                        dataType = DATA_TYPE_SLEEP_NIGHT;
                    }
                } else {
                    dataType = DATA_TYPE_SLEEP_NIGHT;
                }
                // Sleep has no default length, so a stored 0 gives a zero-length interval.
                endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;

                break;

            case "\ubaa9\uc695":
                dataType = DATA_TYPE_BATH;

                if (spentTime > 0)
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;
                else
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * CONST_BATH_MINUTES;

                break;

            case "\uae30\ud0c0":
                dataType = DATA_TYPE_ETC;

                if (spentTime > 0)
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * spentTime;
                else
                    endMillis = start + CONST_SCALE_MIN_TO_MILLIS * CONST_ETC_MINUTES;

                break;

            default:
                dataType = DATA_TYPE_NO_DATA;
                endMillis = start;

                break;
        }

        BabyTimeTimePieFragment$BabyTimeData ret;

        // Example: a sleep starting 23:30 the day before and lasting 90 minutes ends at 01:00, so
        // it is kept with its start moved to 00:00; a previous-day row ending before midnight
        // returns null and is dropped.
        if (endMillis < mStartMillis) {
            ret = null;
        }
        else {
            if (start < mStartMillis) {
                start = mStartMillis;
            }
            if (endMillis > mEndMillis) {
                endMillis = mEndMillis;
            }

            // The chart code later uses this object's getStartMin and getEndMin as indexes into a
            // 1440-slot array.
            ret = new BabyTimeTimePieFragment$BabyTimeData(this, dataType, start, endMillis);
        }

        return ret;
    }

    /**
     * Runs only when the current-day cursor has rows; otherwise mData is left as it was. Both
     * cursors and the database are closed after reading.
     */
    final void createBabyTimeDataFromCursor() {
        BabyTimeTimePieFragment$BabyTimeData babyTimeData;

        if (mCurrDayCursor != null && mCurrDayCursor.getCount() > 0) {
            mData.clear();

            for (int i = 0; i < mCurrDayCursor.getCount(); i++) {
                mCurrDayCursor.moveToPosition(i);

                babyTimeData = getBabyTimeDataFromCursor(mCurrDayCursor);

                if (babyTimeData != null) {
                    mData.add(babyTimeData);
                }
            }

            // Cleared so onStop and the next getCursor do not touch a closed cursor.
            mCurrDayCursor.close();
            mCurrDayCursor = null;


            if (mPrevDayCursor != null && mPrevDayCursor.getCount() > 0) {
                for (int i = 0; i < mPrevDayCursor.getCount(); i++) {
                    mPrevDayCursor.moveToPosition(i);

                    babyTimeData = getBabyTimeDataFromCursor(mPrevDayCursor);

                    if (babyTimeData != null) {
                        mData.add(babyTimeData);
                    }
                }

                mPrevDayCursor.close();
                mPrevDayCursor = null;
            }

            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }

            // Sorting by ascending start minute matters because later intervals overwrite earlier
            // ones in the per-minute slots.
            Collections.sort(mData, new Comparator<BabyTimeTimePieFragment$BabyTimeData>() {
                @Override
                public int compare(BabyTimeTimePieFragment$BabyTimeData lhs, BabyTimeTimePieFragment$BabyTimeData rhs) {
                    return lhs.getStartMin() - rhs.getStartMin();
                }
            });
        }
    }

    // Builds one slot per minute of the day, then merges equal neighbouring slots into pie entries.
    final void getChartDataFromBabyTimeData() {
        byte prevValueIndex;
        int startIndex, endIndex;
        BabyTimeTimePieFragment$BabyTimeData currData;

        // One slot per minute of the day, each holding a DATA_TYPE; slots no record covers stay
        // DATA_TYPE_NO_DATA.
        byte[] tempData = new byte[1440];

        Arrays.fill(tempData, DATA_TYPE_NO_DATA);

        SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);

        for (int i = 0; i < mData.size(); i++) {
            currData = mData.get(i);
            byte type = currData.getType();

            // Types 5 and 6 share button 5, and 7 and 8 share button 6; DATA_TYPE_NO_DATA maps to
            // -1, whose key "enabled_bt_-1" is never written, so it always reads as enabled.
            if (pref.getBoolean(PREF_KEY_BT_ENABLE_PREFIX + BUTTON_INDEX_BY_DATA_TYPE[type], true)) {
                startIndex = currData.getStartMin();
                // The end is capped at 1439 to stay inside the array; the loop includes both end
                // minutes.
                endIndex = Math.min(currData.getEndMin(), 1439);

                for (int j = startIndex; j <= endIndex; j++) {
                    tempData[j] = type;
                }
            }
        }

        mPieChartYVal.clear();
        mPieChartYType.clear();

        // Run-length merge: with slots 0 to 419 empty, 420 to 449 sleep and the rest empty, the
        // entries are 420, 30 and 990 minutes at x-indexes 0, 1 and 2, and the total is 1440.
        prevValueIndex = tempData[0];
        int dataSetIndex = 0;
        float duration = 0;
        for (int i = 0; i < 1440; i++) {
            if (tempData[i] != prevValueIndex) {
                mPieChartYVal.add(new Entry(duration, dataSetIndex));
                mPieChartYType.add(prevValueIndex);

                dataSetIndex++;
                // The slot that ends the old run is the first minute of the new run, so the count
                // starts at 1.
                duration = 1;

                prevValueIndex = tempData[i];
            } else {
                duration++;
            }

            // The last run has no later change to close it, so it is added after the final slot.
            if(i == 1439) {
                mPieChartYVal.add(new Entry(duration, dataSetIndex));
                mPieChartYType.add(prevValueIndex);
            }
        }
    }

    /**
     * Formats a millis value as a day string using the time_format_day string resource.
     */
    private String getDateString(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        Date d = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.time_format_day));

        return sdf.format(d);
    }

    /**
     * Parses a string in the same time_format_day format; when parsing fails, it returns the
     * current date created before the attempt.
     */
    final Date getDate(String dateStr) {
        Date date = new Date();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.time_format_day));
            date = dateFormat.parse(dateStr);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return date;
    }


    /**
     * Creates a new PieChart in fl_pie_chart_area, replacing any chart already there, and fills it
     * from the current entries; onStart calls it before any handler uses mPieChart.
     */
    final void initPieChart() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mPieChart = new PieChart(mContext);
        ViewGroup view = (ViewGroup) mRootView.findViewById(R.id.fl_pie_chart_area);
        view.removeAllViews();
        view.addView(mPieChart, params);

        mPieChart.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setDescription("");
        mPieChart.setNoDataTextDescription(getString(R.string.fragment_statistics_pie_no_data_description));
        mPieChart.setDrawHoleEnabled(false);

        // An angle of 270 puts the first entry, which starts at minute 0, at the top, so the pie
        // reads like a clock.
        mPieChart.setRotationAngle(270);
        mPieChart.setRotationEnabled(false);
        mPieChart.animateXY(ANIMATION_TIME, ANIMATION_TIME);
        mPieChart.setDrawLegend(false);
        mPieChart.setDrawYValues(false);
        // Touch is off so the slices stay fixed under the clock face.
        mPieChart.setTouchEnabled(false);

        setData();
    }

    /**
     * Puts the current entries on the chart with one colour per entry from its DATA_TYPE; every x
     * label is empty but one is still needed per entry.
     */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<>();
        for (int i=0; i < mPieChartYVal.size(); i++)
            xVals.add("");

        PieDataSet dataSet = new PieDataSet(mPieChartYVal, "");
        // No gap between slices, so adjacent runs meet exactly at their minute boundary.
        dataSet.setSliceSpace(0);
        ArrayList<Integer> typeColor = new ArrayList<>();
        for (int j=0; j < mPieChartYType.size(); j++) {
            typeColor.add(getResources().getColor(PIE_COLOR_BY_TYPE[mPieChartYType.get(j)]));
        }
        dataSet.setColors(typeColor);

        PieData data = new PieData(xVals, dataSet);
        mPieChart.setData(data);

        // invalidate makes the chart redraw with the new data.
        mPieChart.invalidate();
    }

    /**
     * Clears data sets from the chart's current data before setData replaces it; mPieChart must
     * already exist, so this only works after initPieChart has run.
     */
    final void removeData() {
        PieData data = mPieChart.getData();

        for (int i =0; i<data.getDataSetCount(); i++)
            data.removeDataSet(data.getDataSetByIndex(i));
    }
}
