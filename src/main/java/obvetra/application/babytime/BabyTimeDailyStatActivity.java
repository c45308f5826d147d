/*
 * An activity that shows baby-care statistics one day per ViewPager page and can export every
 * recorded day to a text file and a CSV file. onCreate works out how many day pages there are,
 * either from the birthday in settings or from the last item passed in the intent, and opens on
 * the last page. updateUI, driven from outside this class, moves the date label and the prev/next
 * buttons to the page in view. Scroll callbacks slide the header with the content and snap it
 * shown or hidden when scrolling stops, sharing mToolbarOffset and mIsToolbarVisible. The save
 * menu item runs exportToFile on a worker thread, which walks back one day at a time through
 * getStatOfDay, and every UI change from that thread is posted with runOnUiThread.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import obvetra.application.babytime.babytimescrollview.ObservableScrollView;
import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;

public class BabyTimeDailyStatActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    private final String TAG = "DailyStatActivity";

    /**
     * Pager whose adapter is built with this activity; its current item is set to the last page at
     * the end of onCreate.
     */
    ViewPager mViewPager;
    /**
     * Days from the birthday to the start of today, or -1 when no birthday is set or the birthday
     * is not before now.
     */
    int mDays = 0;
    /**
     * Number of day pages; updateUI counts a page's distance from today as this value minus its
     * argument.
     */
    int mCountOfDaysForViewPager;
    /**
     * Wall-clock time taken once in onCreate and reused for every date it derives.
     */
    long mMillisOfToday = 0;
    /**
     * Start of the day the page range begins at, which is the birthday's day or the last item's
     * day.
     */
    long mLastMillisForViewPager;

    private TextView tvMsg, tvDays;
    private ImageButton ibPrev, ibNext;
    private long birthMillis = 0;
    private boolean bBirthdaySet = false;
    /**
     * Both values come from intent extras; a missing or non-positive millis extra is replaced by
     * the current time in onCreate.
     */
    private String lastItemType = null;
    private long lastItemMillis = 0;
    private ObservableScrollView mScrollView;
    private View mHeader;
    private Toolbar mToolbar;
    /**
     * How far the header is pushed up, kept between 0 and mToolbarHeight; the header's
     * translationY is its negative.
     */
    private int mToolbarOffset = 0;
    /**
     * Theme actionBarSize in pixels, which is both the full hide distance and the near-top
     * threshold in onStopScroll.
     */
    private int mToolbarHeight;
    /**
     * The dismiss and update helpers skip their work while this is null.
     */
    ProgressDialog mProgressDlg;
    private int mHeaderHeight;
    /**
     * Last absolute scroll position, read by onStopScroll.
     */
    private int mTotalScrolledDistance;
    /**
     * Whether the last snap showed the header; it picks which threshold onStopScroll applies.
     */
    private boolean mIsToolbarVisible = true;

    Toast mToast = null;
    /**
     * Start of today after onCreate; updateUI later sets it to the current time minus the page's
     * day distance, floored at 0.
     */
    long dayMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContents(R.layout.baby_time_daily_stat_layout);
        setAdsContainer(R.id.activity_daily_stat_container);

        // Must run before the SettingsUtil.getInstance calls further down in onCreate.
        SettingsUtil.initializeInstance(this);

        tvMsg = (TextView) findViewById(R.id.tvMsg);
        ibPrev = (ImageButton) findViewById(R.id.ibPrev);
        ibNext = (ImageButton) findViewById(R.id.ibNext);

        // Borderless ripple backgrounds are resolved only on Lollipop and newer; older devices
        // keep the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
            int backgroundId = outValue.resourceId;
            ibPrev.setBackgroundResource(backgroundId);
            ibNext.setBackgroundResource(backgroundId);
        }
        tvDays= (TextView) findViewById(R.id.tvDays);

        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        // Below Ice Cream Sandwich no scroll callbacks are registered, so the header stays where
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mScrollView.addCallbacks(this);
        }
        mHeader = findViewById(R.id.layout_header);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Reads the action bar height from the theme; the TypedArray is recycled once the value is
        // read.
        final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{ R.attr.actionBarSize });
        mToolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        ibPrev.setOnClickListener(onPrev);
        ibNext.setOnClickListener(onNext);

        mMillisOfToday = System.currentTimeMillis();

        Intent i = getIntent();
        lastItemType = i.getStringExtra("last_item_type");
        lastItemMillis = i.getLongExtra("last_item_millis", 0);

        if(lastItemMillis <=0 )
            lastItemMillis = mMillisOfToday;

        birthMillis = SettingsUtil.getInstance().getBirthdayMillis();
        bBirthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();

        dayMillis = BabyTimeUtils.getStartMillisFromDayMillis(mMillisOfToday);

        // The birthday range is used only when a birthday is set and lies in the past; otherwise
        // the pages span from the last item's day to now.
        if(bBirthdaySet && birthMillis < mMillisOfToday) {
            mDays = (int) BabyTimeUtils.getDaysBetween(birthMillis, dayMillis);
            mCountOfDaysForViewPager = mDays;
            mLastMillisForViewPager = BabyTimeUtils.getStartMillisFromDayMillis(birthMillis);
        } else {
            mDays = -1;
            mCountOfDaysForViewPager = (int) BabyTimeUtils.getDaysBetween(lastItemMillis, mMillisOfToday);
            mLastMillisForViewPager = BabyTimeUtils.getStartMillisFromDayMillis(lastItemMillis);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new BabyTimeDailyStatActivity$DailyStatAdapter(this));
        mViewPager.setPageMargin(0);
        // Keeps one neighbouring page on each side alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        // Opens on the last page, the one closest to today.
        mViewPager.setCurrentItem(mCountOfDaysForViewPager - 1);

        String day = BabyTimeUtils.getDateStringFromMillis(getApplicationContext(), mMillisOfToday);

        if(mDays < 0)
            tvMsg.setText(getString(R.string.till) + ": " + day);
        else
            tvMsg.setText(getString(R.string.till) + ": " + day);

        // The click listeners are instance field initialisers at the bottom of the class, so they
        // already exist when onCreate runs.
        tvMsg.setOnClickListener(onTodayButtonClickListener);

        tvDays.setText(day);
        tvDays.setOnClickListener(onDayButtonClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated after the superclass adds its own items, and the superclass's
        // return value is kept.
        boolean retval = super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_daily_stat_activity, menu);
        return retval;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // Save logs an analytics event and starts the export; every other item, including
            // home/up, goes to the superclass.
            case R.id.menuDailyStatItemSave:
                Util.sendGAEvent(getApplication(), TAG, "Click Menu", "Save All Stat");
                saveToFile();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has installed the toolbar as the support action bar, so
        // getSupportActionBar returns it here.
        mToolbar.setTitle(getString(R.string.sub_menu_daily_stat));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getCurrentNavItemID() {
        return R.id.nav_item_show_daily_stat;
    }

    @Override
    public void onScrollChanged(int scrollY, int dy) {
        // The offset changes only while it can still move in the scroll direction. Example: height
        // 168, offset 150, dy 30 gives 180, which is clipped to 168 and fully hides the header.
        if((mToolbarOffset < mToolbarHeight && dy > 0) || (mToolbarOffset > 0 && dy < 0))
            mToolbarOffset += dy;

        mTotalScrolledDistance = scrollY;
        clipToolbarOffset();

        ViewHelper.setTranslationY(mHeader, -mToolbarOffset);
    }

    @Override
    public void onStopScroll() {
        // Near the top of the content the header is always shown.
        if (mTotalScrolledDistance < mToolbarHeight) {
            showToolbar();
            return;
        }

        // A visible header hides only after being pushed more than 10 px; a hidden one reappears
        // once more than 70 px of it has been pulled back. Example: height 168 and offset 80 leave
        // 88 px, so it shows.
        if (mIsToolbarVisible) {
            if (!(mToolbarOffset > 10.0F)) {
                showToolbar();
                return;
            }
        } else if ((mToolbarHeight - mToolbarOffset) > 70.0F) {
            showToolbar();
            return;
        }

        hideToolbar();
    }

    private void clipToolbarOffset() {
        if(mToolbarOffset > mToolbarHeight)
            mToolbarOffset = mToolbarHeight;
        else if(mToolbarOffset < 0)
            mToolbarOffset = 0;
    }

    private void showToolbar() {
        if(mToolbarOffset > 0) {
            // Cancelling first stops a hide animation still running from fighting the new one.
            ViewPropertyAnimator.animate(mHeader).cancel();

            ViewPropertyAnimator.animate(mHeader).translationY(0).setInterpolator(new DecelerateInterpolator(2.0F)).start();
            mToolbarOffset = 0;
        }

        mIsToolbarVisible = true;
    }

    private void hideToolbar() {
        // Already fully hidden means no animation; the flag is still updated.
        if(mToolbarOffset < mToolbarHeight) {
            ViewPropertyAnimator.animate(mHeader).cancel();

            ViewPropertyAnimator.animate(mHeader).translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2.0F)).start();
            mToolbarOffset = mToolbarHeight;
        }

        mIsToolbarVisible = false;
    }

    private void saveToFile() {
        // Checks on the UI thread that at least one item exists before starting the background
        // export.
        if(getTimeOfFirstItem() <= 0) {
            showToast(getString(R.string.msg_no_item));
        } else {
            showProgressDialog(getString(R.string.saving), getString(R.string.will_be_saved_text));
            new Thread(new Runnable() {
                public void run() {
                    exportToFile();
                    // Dismissal is requested again after the export returns, which also covers its
                    // early returns where no dismissal was posted.
                    dismissProgressDialog();
                }
            }).start();
        }
    }

    /**
     * newDays is the page's day number. Example: 30 pages and newDays 28 give delta 2, so the
     * label shows now minus two days, keeping the current time of day.
     */
    final void updateUI(int newDays) {
        int delta_days = mCountOfDaysForViewPager - newDays;

        if(delta_days < 0 || mCountOfDaysForViewPager < newDays) {
            Util.showToast(this, "에러?");
            return;
        }

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -delta_days);
        dayMillis = c.getTimeInMillis();
        if(dayMillis < 0)
            dayMillis = 0;

        tvDays.setText(BabyTimeUtils.getDateStringFromMillis(getApplicationContext(), dayMillis));

        enablePrevNextButton(true);
        // Prev is dimmed on the first page and next on the last; both are re-enabled first so only
        // the edge buttons end up disabled.
        if(newDays <= 1)
            enablePrevButton(false);
        if(newDays >= mCountOfDaysForViewPager)
            enableNextButton(false);
    }

    private void showToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Posting to the UI thread lets the export worker thread show toasts.
     */
    private void showToast(String msg, int duration) {
        runOnUiThread(new BabyTimeDailyStatActivityShowToastRunnable(this, msg, duration));
    }

    private void showProgressDialog(String title, String msg) {
        showProgressDialog(title, msg, true);
    }

    private void showProgressDialog(String title, String msg, boolean indeterminate) {
        // Any existing dialog is dismissed directly on the calling thread, and the new one is
        // created by a runnable posted to the UI thread.
        if(mProgressDlg != null) {
            mProgressDlg.dismiss();
        }

        runOnUiThread(new BabyTimeDailyStatActivityShowProgressRunnable(this, title, msg, indeterminate));
    }

    private void updateProgressDialog(final int progress) {
        if(mProgressDlg != null) {
            runOnUiThread(new BabyTimeDailyStatActivityUpdateProgressRunnable(this, progress));
        }
    }

    final void dismissProgressDialog() {
        if(mProgressDlg != null) {
            runOnUiThread(new BabyTimeDailyStatActivityDismissProgressRunnable(this));
        }
    }

    /**
     * Returns the smallest millis in the table, or -1 when the table is empty or the query fails.
     * The query runs under BabyTime.dbLock, and every Throwable is caught so that a failure
     * becomes a toast.
     */
    private long getTimeOfFirstItem() {
        boolean error = false;
        final String[] cols = new String[]{"millis", "type"};
        SQLiteDatabase db = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getReadableDatabase();
        Cursor cursor = null;
        long retval = -1;

        synchronized (BabyTime.dbLock) {
            try {
                cursor = db.query("baby_time_table", cols, null, null, null, null, "millis ASC");
            } catch (Exception e) {
                error = true;
                Log.e(TAG, "LastItem Exception: " + e.getMessage());
            } catch (StackOverflowError soe) {
                error = true;
                Log.e(TAG, "StackOverflowError");
            } catch (Error ee) {
                error = true;
                Log.e(TAG, "Error");
            } catch (Throwable ee) {
                error = true;
                Log.e(TAG, "Throwable");
            }

            if(!error) {
                // Rows are sorted ascending, so the first row holds the earliest item.
                if(cursor.moveToFirst()) {
                    retval = cursor.getLong(cursor.getColumnIndex("millis"));
                }

                cursor.close();
            } else {
                showToast(getString(R.string.error_while_loading_data));
            }
        }

        return retval;
    }

    private void enablePrevNextButton(boolean enable) {
        enablePrevButton(enable);
        enableNextButton(enable);
    }

    final void enablePrevButton(boolean enable) {
        ibPrev.setEnabled(enable);
        // setAlpha takes 0 to 255; disabled prev is drawn at 128 and disabled next at 160.
        if(enable)
            ibPrev.setAlpha(255);
        else
            ibPrev.setAlpha(128);
    }

    private void enableNextButton(boolean enable) {
        ibNext.setEnabled(enable);
        if(enable)
            ibNext.setAlpha(255);
        else
            ibNext.setAlpha(160);
    }

    /**
     * Writes stats backwards from now to the earliest item's day, giving 29 values per day with
     * differences against the previous day. It stops past that day, on an invalid day before the
     * birthday, or on the eighth invalid day in a row.
     */
    public void exportToFile() {
        long birthMillis = SettingsUtil.getInstance().getBirthdayMillis();
        boolean birthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();

        if(birthdaySet) {
            long current_millis = System.currentTimeMillis();
            String to_text = getString(R.string.daily_stat_title) + "\r\n";
            String timeString = BabyTimeUtils.getDateTimeNumberStringFromMillis(current_millis);

            String fileName = String.format("babytime_statistics_%s.txt", timeString);
            String fileNameCSV = String.format("babytime_statistics_MS949_%s.csv", timeString);

            // Both files go into a baby_time folder on external storage and are written in the
            // MS949 charset.
            File root = Environment.getExternalStorageDirectory();
            File saveFolder = new File(root.toString() + "/baby_time");
            saveFolder.mkdirs();
            File outTxt = new File(saveFolder, fileName);
            File outCSV = new File(saveFolder, fileNameCSV);

            BufferedWriter bw = null;
            BufferedWriter bwCSV = null;

            try {
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(outTxt), "MS949"));

                bwCSV = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(outCSV), "MS949"));
            } catch (Throwable e) {
                showToast("Exception: " + e.toString());
                return;
            }

            try {
                saveFolder.mkdirs();
                // Only the CSV starts with the title line.
                bwCSV.write(to_text);
            } catch (Throwable e) {
                showToast("Exception: " + e.toString());
            }

            int invalidCount = 0;
            // The loop also stops when this start value is not positive.
            long stopMillis = BabyTimeUtils.getStartMillisFromDayMillis(getTimeOfFirstItem());

            while(true) {
                // The first pass uses the current time; later passes use day starts from
                // getPrevDayStartMillis.
                if(current_millis < stopMillis || stopMillis <= 0) {
                    Log.w(TAG, "No more data!!! stop!");
                    break;
                }

                StatInfo statInfo = getStatOfDay(current_millis);

                if(!statInfo.isValid) {
                    if(current_millis < birthMillis) {
                        Log.w(TAG, "statInfo is not valid and before birthday!!! stop!");
                        break;
                    }

                    invalidCount++;
                    Log.w(TAG, "invalidCount=" + invalidCount);

                    // A valid day resets the counter, so only consecutive empty days count toward
                    // the stop after seven.
                    if(invalidCount > 7) {
                        Log.w(TAG, "the number of continuous invalid statInfo is too large!!! stop!");
                        break;
                    }
                } else {
                    invalidCount = 0;
                }

                StatInfo statInfoPrev = new StatInfo(this);
                // 86400000 ms is one day; the previous day is fetched only when current_millis
                // lies beyond the first day after the epoch.
                if(current_millis > 86400000L)
                    statInfoPrev = getStatOfDay(BabyTimeUtils.getPrevDayStartMillis(current_millis));

                if(!statInfoPrev.isValid) {
                    Log.e(TAG, "statInfoPrev is not valid!!! The last day!");
                    // With no previous-day data the day is compared with itself.
                    statInfoPrev = statInfo;
                }

                String str = BabyTimeUtils.getDateStringFromMillis(getApplicationContext(), current_millis) + "\r\n";
                String strCSV = BabyTimeUtils.getDateStringFromMillis(getApplicationContext(), current_millis) + ",";

                // Indices 0 to 28 give 29 entries. Text lines read title: value(diff), and CSV
                // values are joined by commas with CRLF after the last. At index 28 the text gets
                // a dashed separator and then two blank lines.
                for(int i = 0; i <= 28; i++) {
                    str = str + statInfo.getInfoTitle(i) + ": " + statInfo.getDataStringWithUnit(i)
                            + "(" + statInfo.getDiffDataStringWithUnit(i, statInfoPrev) + ")"
                            + "\r\n";
                    strCSV += statInfo.getData(i);
                    if (i != 28) {
                        strCSV += ",";
                    } else {
                        str += "-----------------\r\n";
                        str += "\r\n";
                        strCSV += "\r\n";
                    }

                    // blank line after each group of items
                    if(i == 4 || i == 7
                            || i == 10
                            || i == 13
                            || i == 16
                            || i == 19
                            || i == 28)
                        str += "\r\n";
                }

                // A failed write shows a toast but the loop goes on to the next day.
                try {
                    saveFolder.mkdirs();
                    bw.write(str);
                    bwCSV.write(strCSV);
                } catch (Throwable e) {
                    showToast("Exception: " + e.toString());
                }

                current_millis = BabyTimeUtils.getPrevDayStartMillis(current_millis);
            }

            try {
                bw.close();
                bwCSV.close();

                // Scanning adds the new files to the media store so other apps can list them.
                MediaScannerConnection.scanFile(this, new String[]{outTxt.getAbsolutePath()}, null, null);
                MediaScannerConnection.scanFile(this, new String[]{outCSV.getAbsolutePath()}, null, null);

                dismissProgressDialog();

                // The done dialog receives the folder, both names and the millis where the walk
                // stopped.
                runOnUiThread(new BabyTimeDailyStatActivityExportDoneDialogRunnable(this, saveFolder, fileName, fileNameCSV, current_millis));
            } catch (Throwable e) {
                Log.w(TAG, "Exception: " + e);
                showToast("Exception: " + e.toString());
            }
        }
        else {
            showToast(getString(R.string.msg_birthday_not_set));
        }
    }

    /**
     * Synchronized on the activity. One query fills general stats for the day, and a second fills
     * sleep stats over a shifted window; the result is valid if either query returned rows.
     */
    public synchronized StatInfo getStatOfDay(long currentMillis) {
        StatInfo statInfo = new StatInfo(this);

        long current_startMillis = BabyTimeUtils.getStartMillisFromDayMillis(currentMillis);
        long current_endMillis = BabyTimeUtils.getEndMillisFromDayMillis(currentMillis);

        final String[] cols = null;
        // Covers the whole calendar day, and null columns select every column.
        final String sel = "millis>=" +  current_startMillis + " AND " + "millis<=" +  current_endMillis;

        SQLiteDatabase db = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getReadableDatabase();
        boolean errors = false;

        Cursor cursor = null;
        try {
            cursor = db.query("baby_time_table", cols, sel, null, null, null, "millis DESC");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            errors = true;
        }

        // A failed query leaves the general stats unfilled, but the sleep query still runs.
        if(errors == false) {
            if(cursor == null) {
                Log.e(TAG, "cursor is null");
                return null;
            }

            cursor.moveToFirst();
            Log.e(TAG, "cursor.getCount = " + cursor.getCount());
            if(cursor.getCount() > 0)
                statInfo.isValid = true;

            statInfo.initStatInfoByCursor(cursor);

            cursor.close();
        }

        ////////수면
        long prevCurrentStartMillis = BabyTimeUtils.getPrevDayStartMillis(currentMillis);

        long offset = 0;
        boolean autoAdjusterOff = false;
        int iCutSleepMode = SettingsUtil.getInstance().getCutSleepModeInt();
        // Mode 0 turns the adjuster off, and any mode other than 2 leaves offset at 0. In mode 2
        // with auto night sleep on, offset is 24 minus the threshold hour.
        if(iCutSleepMode == 0) {
            autoAdjusterOff = true;
        } else if(iCutSleepMode == 1) {
            offset = 0;
        } else if(iCutSleepMode == 2) {
            long offsetHour = SettingsUtil.getInstance().getAutoNightSleep() ? (24 - SettingsUtil.getInstance().getThresholdOfNightSleepStartInt()) : 0;
            offset = offsetHour * 60 * 60 * 1000;
        }

        // Example: threshold 20 gives a 4 h offset, so the window runs from yesterday 20:00 to
        // today 19:59:59.999, and the lookback moves its start to yesterday 13:00.
        long prevCurrent_startMillis = BabyTimeUtils.getEndMillisFromDayMillis(prevCurrentStartMillis) + 1 - offset;
        long prevCurrent_ForSleepMillis = BabyTimeUtils.getEndMillisFromDayMillis(currentMillis) - offset;
        long realStartMillis = prevCurrent_startMillis;

        // look 7 hours further back for sleep items
        if(autoAdjusterOff == false)
            realStartMillis -= 7 * 60 * 60 * 1000;

        final String selSleep = "type='수면'"
                + " AND " + "millis>=" +  realStartMillis
                + " AND " + "millis<=" +  prevCurrent_ForSleepMillis;

        Cursor cursorForSleep = null;
        errors = false;
        try {
            cursorForSleep = db.query("baby_time_table", cols, selSleep, null, null, null, "millis DESC");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            errors = true;
        }

        if(errors == false) {
            if(cursorForSleep == null) {
                Log.e(TAG, "cursorForSleep is null");
                return null;
            }

            cursorForSleep.moveToFirst();
            if(cursorForSleep.getCount() > 0)
                statInfo.isValid = true;

            // The unextended window bounds and the adjuster flag are passed in, so the items
            // fetched by the 7-hour lookback can be handled against the real day window.
            statInfo.initStatInfoByCursorForSleep(cursorForSleep, prevCurrent_startMillis, prevCurrent_ForSleepMillis, autoAdjusterOff);

            cursorForSleep.close();
        }

        return statInfo;
    }

    /**
     * Each listener is built with this activity as an instance field initialiser, before onCreate
     * runs.
     */
    View.OnClickListener onTodayButtonClickListener = new BabyTimeDailyStatActivityTodayClickListener(this);

    View.OnClickListener onDayButtonClickListener = new BabyTimeDailyStatActivityDateClickListener(this);

    private View.OnClickListener onPrev = new BabyTimeDailyStatActivityPrevDayClickListener(this);

    private View.OnClickListener onNext = new BabyTimeDailyStatActivityNextDayClickListener(this);
}
