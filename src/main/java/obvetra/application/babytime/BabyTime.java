/*
 * Main screen of a daily baby-care log. Records live in the SQLite table baby_time_table and are
 * shown newest first in a ListView through a SimpleCursorAdapter and a custom ViewBinder; button
 * grids add records, a tap opens the detail editor, and a long press offers deletes. A period-page
 * mode, entered from a floating button or the menu and left by ending an action mode, swaps the
 * button grid for type-filter toggles and re-queries by date range, type and memo. All database
 * and cursor work is serialized on the static dbLock: onResume opens the database and builds the
 * cursor, and onPause closes both and schedules a widget reload. A background thread refreshes the
 * elapsed-time header about once a minute and is woken early after each change, while inserts feed
 * counters that trigger file and cloud auto-backups in onStop.
 */
package obvetra.application.babytime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanix.adlib.AdlibConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.askerov.dynamicgrid.DynamicGridView;

import obvetra.application.babytime.adapter.DailyItemReorderAdapter;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.data.TotalAmounts;
import obvetra.application.babytime.model.DailyItemButtons;
import obvetra.application.babytime.widget.BabyTimeWidget;

/**
 * Methods such as getDrawerLayout, inflateContents and setAdsContainer are inherited from
 * BaseActivity and are called from onCreate and the menu handler. State is split between instance
 * fields, which live with one activity object, and static fields such as birthCalendar,
 * birthdaySet, mPeriodPageStatus and the locks, which are reachable without an instance and are
 * overwritten by whichever activity ran onCreate or onResume last.
 */
@SuppressWarnings("WeakerAccess")
public class BabyTime extends BaseActivity{

    private final static String TAG = "BabyTime";

    /**
     * PREF is the general preference file this activity reads and writes (widget position, backup
     * counters, pattern-mode toggles, last feed times, widget error count). PREF_LOCAL is used
     * here only for the first-use flag and the time of the last file auto-backup.
     */
    public static final String PREF = "babytime_pref";
    public static final String PREF_LOCAL = "babytime_pref_local";
    /**
     * Read with a default of true, so a missing key means a fresh install. onCreate uses it twice:
     * first to route the launch through IntroActivity, then, once the intro returns with
     * FromIntro, to show the tutorial and clear the key.
     */
    public static final String PREF_KEY_FIRST_USE_AFTER_INSTALL = "first_use_after_install";
    public static final String PREF_KEY_ACTIVITY_RUNNING = "activity_running";
    public static final String PREF_KEY_HIDE_TIP_MSG_IN_EDIT_ACTIVITY = "hide_tip_msg_in_edit_activity";
    /**
     * onCreate reads this counter; when it is greater than zero it is sent as an analytics event
     * with the count in its label and then removed, so each batch of errors is reported only once.
     */
    public static final String PREF_KEY_NEW_COUNT_OF_WIDGET_UPDATE_ERROR = "new_count_of_widget_update_error";
    /**
     * The feed basis key (together with the same "basis_time_of_sleep" literal used directly) is
     * read only by the one-time migration in convertSharedPreferencesOnce, which then deletes it
     * from PREF.
     */
    public static final String PREF_KEY_BASIS_TIME_OF_FEED = "basis_time";
    public static final String PREF_KEY_BASIS_TIME_OF_SLEEP = "basis_time_of_sleep";

    public static final String PREF_KEY_TOTAL_AMOUNT_OF_TODAY_NURSING_BOTTLE = "total_amount_of_today_dry_milk_float";
    public static final String PREF_KEY_TOTAL_AMOUNT_OF_TODAY_NURSING_BOTTLE_UPDATED_MILLIS = "total_amount_updated_millis";
    public static final String PREF_KEY_TOTAL_AMOUNT_UNIT_OF_TODAY_NURSING_BOTTLE = "total_amount_unit_of_today_dry_milk";
    public static final String PREF_KEY_TODAY_KEY_OF_TODAY_NURSING_BOTTLE = "today_key_of_today_dry_milk_float";

    /**
     * Written with commit() at the end of convertSharedPreferencesOnce; while it is true the
     * migration body is skipped on every later launch.
     */
    private static final String PREF_KEY_PREFERENCE_CONVERTED = "preferences_converted";
    /**
     * Written to PREF_LOCAL by onStop each time a file auto-backup starts, and compared there with
     * the current time to allow at most one such backup per five minutes.
     */
    private static final String PREF_KEY_LAST_AUTO_BACKUP_TIME = "last_auto_backup_time";

    /**
     * Both collapse thresholds are 1 px. onScroll hides the toolbar and button header once the gap
     * it measures between the age header and the first list child is at or below the active
     * threshold; enablePeriodPageView copies one of these into mThresholdOfScrollToCollapse.
     */
    private static final int THRESHOLD_OF_SCROLL_FOR_NORMAL_MODE = 1;
    private static final int THRESHOLD_OF_SCROLL_FOR_PERIOD_PAGE_MODE = 1;

    /**
     * Empty arrays used only as monitors. dbLock guards the database and cursor fields and wraps
     * queries and writes in this class; it is also passed to BabyTimeBackupHelper for the file
     * export and the cloud backup started here.
     */
    public final static Object[] dbLock = new Object[0];
    public final static Object[] backupedDbLock = new Object[0];

    /**
     * REQUEST_CODE_FOR_DETAIL_PAGE marks results from BabyTimeEditActivity in onActivityResult.
     * REQUEST_CODE_FOR_ALARM is the request code of the widget reload broadcast in onPause;
     * keeping it fixed makes every pause reuse the same PendingIntent, so a new alarm replaces the
     * pending one.
     */
    static final int REQUEST_CODE_FOR_DETAIL_PAGE = 1;
    static final int REQUEST_CODE_FOR_ALARM = 1011;
    /**
     * Set in onResume to the saved birthday, or to the current time when none is set;
     * updateAgeText reads it from the checker thread.
     */
    public static Calendar birthCalendar;
    /**
     * Static; created in onCreate, passed to StopWatchManager, and read by the scroll handler, the
     * slide animations and the adapter code to know whether period-page mode and pattern mode are
     * active.
     */
    static PeriodPageStatus mPeriodPageStatus;

    /**
     * BabyTime.PeriodPageStatus, the name StopWatchManager and the stop-watch views use, is the
     * top-level PeriodPageStatus.
     */
    public static class PeriodPageStatus extends obvetra.application.babytime.PeriodPageStatus {
        PeriodPageStatus(BabyTime bt) {
            super(bt);
        }
    }
    private BackupManager mBackupManager = null;
    /**
     * cursor backs mAdaptor. Each setAdaptor call closes the old cursor and builds a new one,
     * updateList and setPositionByRowIdIfUpdated requery it in place, and onPause closes it and
     * sets it to null.
     */
    private CursorAdapter mAdaptor;
    private Cursor cursor = null;
    /**
     * Opened lazily by whichever method needs it first (createDB, setAdaptor, getEventData,
     * insertEvent, updateEventByEventData) and closed in onPause, which is why each user checks
     * isOpen before use.
     */
    private SQLiteDatabase database;

    /**
     * Built once in onCreate and reused for every launch; the days and DailyRecordItem extras are
     * overwritten before each start, so no stale value survives.
     */
    private Intent intentDetail;
    private Intent intentGrowth;
    Intent intentGrowthInfo;

    TextView tvLastFeedType;
    TextView tvLastDiaperType;
    TextView tvLastSleepType;
    TextView tvTimeAfterFeed;
    TextView tvTimeAfterWaste;
    TextView tvTimeAfterSleep;
    ListView mListView;
    FloatingActionButton btActionPeriodicPageMode;
    Toast mToast = null;
    private LinearLayout header;
    private SimpleCursorAdapter.ViewBinder mViewBinder = null;
    /**
     * Loaded in onResume from the widget feed-base setting. In the period-page tip a value of 1
     * measures feeding intervals from a feed's end instead of its start; the view binder also
     * formats it into the combined diaper text.
     */
    int basisTimeType = 0;

    /**
     * Totals per calendar day keyed by BabyTimeUtils.getDateStringForKey.
     * calculateDailyTotalNursingBottleAmount replaces them, and the three getDaily...Amount
     * methods read them, returning 0 for a date that is missing or a map that is unset or empty.
     */
    private HashMap<String, Float> mDailyTotalAmountOfNursingBottle;
    private HashMap<String, Float> mDailyTotalAmountOfDryMilkOnly;
    private HashMap<String, Float> mDailyTotalAmountOfMotherMilkBottleOnly;
    /**
     * Static copies of the birthday setting, refreshed in every onResume. The view binder checks
     * birthdaySet to choose between a date with an age difference and a plain date for each row.
     */
    public static long birthMillis = 0L;
    public static boolean birthdaySet = false;
    /**
     * Loop condition of the time-checker thread: stopTimeChecker sets it to true, while
     * startTimeChecker and updateTimeChecker set it to false.
     */
    boolean doStopTimeChecker = true;
    /**
     * Set by onActivityResult after the editor saves a record; onResume, which runs after the
     * result is delivered, consumes it and calls updateList once.
     */
    private boolean needToUpdateListOnResume = false;
    StopWatchManager mStopWatchManager;
    /**
     * mCurrentCount counts inserts and is saved as current_count after every insert; mSavedCount
     * is loaded from saved_count, which this class only reads. checkAndRequestAutoBackup compares
     * their difference with mThresholdAutoSaveCount, loaded from settings, to decide whether
     * onStop should write a file backup.
     */
    private long mSavedCount = 0;
    private long mCurrentCount = 0;
    private int mThresholdAutoSaveCount = 10;
    /**
     * The thread started by startTimeChecker, kept so stopTimeChecker and updateTimeChecker can
     * interrupt its one-minute wait.
     */
    private Thread mLastTimeCheckerThread = null;
    /**
     * Scroll state from the previous onScroll call. Comparing it with the new first visible item
     * tells whether the list moved down (larger index) or up (smaller index); onResume resets it
     * to 0.
     */
    int mLastFirstVisibleItem = 0;
    int mLastVisibleItemCount = -1;
    long mLastTimeOfListViewTouch;
    private boolean mIsStandardVolumeUnitUsedBySettings;
    String mVolumeUnit;
    int mCountOfLastIncreasingItems = 0;
    /**
     * Resource id of the theme's selectableItemBackground, resolved once in onCreate and applied
     * to every row's layout in the view binder so rows keep the theme's press feedback.
     */
    int mSelectableBackground;
    Toolbar mToolbar;

    /**
     * Non-null only while period-page mode is showing. onBackPressed finishes it, and its
     * onDestroyActionMode clears this field and leaves period-page mode.
     */
    ActionMode mActionMode = null;

    /**
     * Raised by checkAndRequestAutoBackup after an insert and consumed in onStop. Neither is
     * written to preferences, and onCreate resets both to false.
     */
    private boolean mNeedToAutoBackup = false;

    boolean mNeedToAutoCloudBackup = false;
    ProgressDialog mProgressDialogForAutoBackup;
    /**
     * Receives an adapter position, not a row id: setPositionByRowIdIfUpdated stores the found
     * position here when it also shows the update toast; -1 means none.
     */
    int mRowIdToNeedUpdatingAnimation;

    /**
     * True from gotoDetailPage until the next onResume. While it is true onStop skips both
     * auto-backups, and a drawer close consumes it to play the fade transition.
     */
    private boolean mIsGoingToEditActivity = false;

    /**
     * One-shot request filled by requestUpdatingAnimation. The next setPositionByRowIdIfUpdated
     * call scrolls to the row with mRowIdOfUpdatedItemToSelect and resets both fields to false and
     * -1.
     */
    private boolean mNeedToSelectUpdatedItem;
    private int mRowIdOfUpdatedItemToSelect;

    /**
     * Swapped between the two threshold constants by enablePeriodPageView and compared with the
     * measured gap in onScroll.
     */
    int mThresholdOfScrollToCollapse = THRESHOLD_OF_SCROLL_FOR_NORMAL_MODE;

    /**
     * True while the first-run tutorial overlay is up; onResume keeps the floating button hidden
     * until the tutorial's skip button clears it.
     */
    boolean mDisableFABForTutorialScreen = false;

    /**
     * Bookkeeping for the toolbar and header slide animations. The *Shown flags change only in
     * onAnimationEnd, so they describe the last finished slide. The guards in
     * onToolBarAutoShowOrHide and onHeaderLayoutAutoShowOrHide compare a request with these flags
     * to skip slides toward the state already reached; those methods reset the mIsAnimating* flags
     * to false before each slide.
     */
    boolean mIsAnimatingToHideToolbar = false;
    boolean mIsAnimatingToShowToolbar = false;
    boolean mIsToolbarShown = true;
    boolean mIsAnimatingToHideHeaderLayout = false;
    boolean mIsAnimatingToShowHeaderLayout = false;
    boolean mIsHeaderLayoutShown = true;
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles the toolbar and overflow items. ret stays true for every id handled here; only
     * unknown ids are passed to the superclass and return its answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the widget-position and reset cases show this builder; the other cases ignore it.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the navigation drawer instead of navigating up, matching
                // the drawer icon set as home indicator in onCreate.
                getDrawerLayout().openDrawer(Gravity.START);

                break;
            case R.id.menu_item_backup_restore_activity:
                Util.sendGAEvent(getApplication(), "BabyTime", "Click Menu", "Backup Restore");
                Intent intent = new Intent(BabyTime.this, BackupActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_item_set_widget:
                // Asks for a number that picks which two slots the widget shows. The same dialog
                // layout is reused by checkRemoveAllAfter with a different hint.
                LayoutInflater factory = LayoutInflater.from(this);
                View view = factory.inflate(R.layout.dialog_widget_position, null);
                final EditText etPosition = (EditText) view.findViewById(R.id.etPosition);
                etPosition.setHint(String.format(getString(R.string.hint_enter_widget_position), getString(R.string.title_appwidget)));
                alert.setTitle(getString(R.string.set_widget));
                alert.setMessage(Html.fromHtml(String.format(getString(R.string.msg_enter_widget_position), getString(R.string.title_appwidget))));
                alert.setView(view);
                alert.setPositiveButton(getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int position;
                        // Any text that is not an integer, including an empty field, becomes -1,
                        // which matches no case below and ends in the error toast.
                        try {
                            position = Integer.parseInt(etPosition.getText().toString());
                        } catch (NumberFormatException e) {
                            position = -1;
                        }

                        String headerName = "--";
                        int positionOfDate = -1;
                        int positionOfItem = -1;
                        int defaultHeaderSize = getResources().getInteger(R.integer.header_size_of_widget_default);
                        // Zero is replaced by the integer resource header_size_of_widget_default
                        // and then goes through the same switch, so a resource value outside 1..6
                        // would also end in the error toast.
                        if (position == 0) {
                            position = defaultHeaderSize;
                        }

                        // Each choice is an ordered pair of two different slots from 0..2, stored
                        // as the left and right positions. Example: 4 stores left=1 and right=2; 5
                        // stores left=2 and right=0; 7 matches nothing.
                        switch (position) {
                            case 1:
                                positionOfDate = 0;
                                positionOfItem = 1;
                                headerName = getString(R.string.position_header1);
                                break;
                            case 2:
                                positionOfDate = 0;
                                positionOfItem = 2;
                                headerName = getString(R.string.position_header2);
                                break;
                            case 3:
                                positionOfDate = 1;
                                positionOfItem = 0;
                                headerName = getString(R.string.position_header3);
                                break;
                            case 4:
                                positionOfDate = 1;
                                positionOfItem = 2;
                                headerName = getString(R.string.position_header4);
                                break;
                            case 5:
                                positionOfDate = 2;
                                positionOfItem = 0;
                                headerName = getString(R.string.position_header5);
                                break;
                            case 6:
                                positionOfDate = 2;
                                positionOfItem = 1;
                                headerName = getString(R.string.position_header6);
                                break;
                        }

                        // positionOfDate is still -1 only when no case matched, so this single
                        // test covers non-numeric, negative and too-large input.
                        if (positionOfDate < 0) {
                            Util.showToast(BabyTime.this, getString(R.string.toast_enter_correct_number));
                        } else {
                            // Both positions are written in one editor, so they are applied
                            // together and the toast names the chosen header.
                            SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
                            sharedPreferences.edit()
                                    .putInt(PrefUtils.PREF_KEY_WIDGET_POSITION_LEFT, positionOfDate)
                                    .putInt(PrefUtils.PREF_KEY_WIDGET_POSITION_RIGHT, positionOfItem)
                                    .apply();
                            Util.showToast(BabyTime.this, String.format(getString(R.string.toast_update_widget_position_complete), headerName));
                        }
                    }
                });
                alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();

                break;
            case R.id.menu_item_daily_size:
                // Toggles between the two row sizes. The icon set here shows the size now in
                // effect, matching onCreateOptionsMenu, and setAdaptor must run again because the
                // row layout id is chosen there.
                int imageResId;
                PrefUtils.PrefDailyRecordSize newDailySize;
                switch (PrefUtils.getDailyRecordSize(getApplicationContext())) {
                    case SMALL:
                        imageResId = R.drawable.ic_action_normal_size;
                        newDailySize = PrefUtils.PrefDailyRecordSize.NORMAL;
                        break;
                    case NORMAL:
                    default:
                        imageResId = R.drawable.ic_action_small_size;
                        newDailySize = PrefUtils.PrefDailyRecordSize.SMALL;
                        break;
                }
                item.setIcon(getResources().getDrawable(imageResId));
                PrefUtils.setDailyRecordSize(getApplicationContext(), newDailySize);
                setAdaptor();
                updateList();
                break;
            case R.id.menu_item_add_alarm:
                Util.sendGAEvent(getApplication(), "BabyTime", "Click Menu", "Alarm");
                SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
                // Computes a recommended alarm time for AlarmMain. basisDelay is the widget
                // interval in minutes; when it is outside 1..360 the interval comes from the
                // baby's age in days and is added to delayMillis unchanged.
                int basisDelay = SettingsUtil.getInstance().getWidgetIntervalInt();
                final long TIME_MARGIN = 5/*min*/ * 60/*sec*/ * 1000/*mill*/;
                long nowMillis = System.currentTimeMillis();
                // last_feed_millis defaults to 0 when no feed was stored; that always fails the
                // first test below and passes the six-hour test, giving now plus the interval.
                long delayMaxMillis = sharedPreferences.getLong("last_feed_millis", 0);
                long delayMillis = 0;
                if (basisDelay > 0 && basisDelay <= 360) {
                    delayMillis += basisDelay * 60 * 1000;
                } else {
                    long feedDelay = BabyTimeUtils.getFeedIntervalByAge((int) BabyTimeUtils.getDaysFromBirth(getApplicationContext()));
                    delayMillis += feedDelay;
                }

                // Three cases, using a last feed at 10:00, a 180-minute interval and the 5-minute
                // margin: at 12:00 the next feed (13:05) is still ahead, so 13:05 is recommended;
                // at 18:00 the last feed is more than six hours old, so now plus the interval,
                // 21:00; at 14:00 the feed is overdue but the last one is recent, so now.
                if ((delayMaxMillis + delayMillis + TIME_MARGIN) > nowMillis) {
                    delayMaxMillis = delayMaxMillis + delayMillis + TIME_MARGIN;
                } else if ((delayMaxMillis + 6 * 60 * 60 * 1000) < nowMillis) {
                    delayMaxMillis = nowMillis + delayMillis;
                } else {
                    delayMaxMillis = nowMillis;
                }
                Intent intentAlarm = new Intent(this, AlarmMain.class);
                intentAlarm.putExtra("extra_key_recommended_time", delayMaxMillis);
                startActivity(intentAlarm);
                break;
            case R.id.menu_item_period_page:
                Util.sendGAEvent(getApplication(), "BabyTime", "Click Menu", "Period Page View");
                enablePeriodPageView(true);
                break;
            case R.id.menu_item_stopwatch_settings:
                mStopWatchManager.showStopWatchSettingDialog();
                break;
            case R.id.menu_item_reset:
                // Deletes every record once the magic word is typed (BabyTimeResetConfirmListener).
                View resetView = LayoutInflater.from(this).inflate(R.layout.dialog_widget_position, null);
                EditText etResetWord = (EditText) resetView.findViewById(R.id.etPosition);
                alert.setTitle(getString(R.string.menu_reset_daily_records));
                alert.setMessage(String.format(getString(R.string.msg_confirm_reset_daily_records), getString(R.string.magic_word_to_confirm_reset)));
                alert.setView(resetView);
                alert.setPositiveButton(getString(R.string.button_confirm), new BabyTimeResetConfirmListener(this, etResetWord));
                alert.setNegativeButton(getString(R.string.button_cancel), new BabyTimeResetCancelListener(this));
                alert.show();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Moves the period window by its own length, backward when isPrev and forward otherwise,
     * keeping the two windows contiguous. The days field is parsed and clamped to 1..365; text
     * that does not parse counts as 1.
     */
    final void changePeriod(boolean isPrev) {
        // Hides the keyboard the days field may have opened before the dates are changed and
        // redrawn.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        EditText editText = (EditText) findViewById(R.id.etPeriodPageDays);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        long days = 1;

        try {
            days = Integer.parseInt(editText.getText().toString());
            if (days < 1) {
                days = 1;
            } else if (days > 365) {
                days = 365;
            }
        } catch(Exception ex) {
            days = 1;
            if (days < 1) {
                days = 1;
            } else if (days > 365) {
                days = 365;
            }
        }

        // Example with days 7 and a window starting at day D 00:00: going back sets the end to D-1
        // 23:59:59.999 and the start to D-7 00:00. Going forward from an end at D+6 23:59:59.999
        // gives a start of D+7 00:00 and an end of D+13 23:59:59.999.
        if (isPrev) {
            mPeriodPageStatus.mPeriodPageEndMillis = mPeriodPageStatus.mPeriodPageStartMillis - 1;
            mPeriodPageStatus.mPeriodPageStartMillis = mPeriodPageStatus.mPeriodPageStartMillis - (86400000L * days);
        } else {
            mPeriodPageStatus.mPeriodPageStartMillis = mPeriodPageStatus.mPeriodPageEndMillis + 1;
            mPeriodPageStatus.mPeriodPageEndMillis = mPeriodPageStatus.mPeriodPageEndMillis + (86400000L * days);
        }
        // The date buttons and the days field are rewritten so they show the new bounds and the
        // clamped count.
        Button btPeriodStart = (Button)findViewById(R.id.btPeriodPageStartDate);
        Button btPeriodEnd = (Button)findViewById(R.id.btPeriodPageEndDate);
        btPeriodStart.setText(BabyTimeUtils.getFullDateStringFromMillis(this.getApplicationContext(), mPeriodPageStatus.mPeriodPageStartMillis));
        btPeriodEnd.setText(BabyTimeUtils.getFullDateStringFromMillis(this.getApplicationContext(), mPeriodPageStatus.mPeriodPageEndMillis));
        editText.setText(Long.toString(days));
    }

    /**
     * Switches between the normal list and period-page mode. Entering starts an action mode whose
     * onDestroyActionMode calls this method with false, so both the action mode's close control
     * and onBackPressed leave the mode through the same path.
     */
    final void enablePeriodPageView(boolean isEnable) {
        mPeriodPageStatus.isEnabled = isEnable;
        if (isEnable) {
            ActionBar actionBar = getSupportActionBar();
            // isEnabled was set first, so setVisibleActionPeriodicViewButton(false) hides the
            // floating button; the action bar is hidden and the stopwatch header paused while the
            // action mode bar is on screen.
            actionBar.hide();
            setVisibleActionPeriodicViewButton(false);
            btActionPeriodicPageMode.setEnabled(true);
            mStopWatchManager.onPause();
            mThresholdOfScrollToCollapse = THRESHOLD_OF_SCROLL_FOR_PERIOD_PAGE_MODE;
            // BabyTimePeriodPageActionModeCallback titles the mode and shows the close and pattern/list items of the
            // current view; on destroy it leaves period-page mode and clears mActionMode.
            mActionMode = startSupportActionMode(new BabyTimePeriodPageActionModeCallback(this));
            // The initial window ends today at 23:59:59.999 and starts periodDays-1 days before
            // today's midnight, so it covers periodDays whole calendar days. Example: 7 gives six
            // days ago 00:00 through today 23:59:59.999.
            Calendar calendarToday = Calendar.getInstance();
            Calendar calendarEndDate = Calendar.getInstance();
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);
            calendarToday.set(Calendar.MILLISECOND, 0);
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);
            calendarEndDate.set(Calendar.MILLISECOND, 999);
            long startPeriodMillis = calendarToday.getTimeInMillis();
            long periodDays = 1;

            try {
                periodDays = Integer.parseInt(((EditText) findViewById(R.id.etPeriodPageDays)).getText().toString());
                if (periodDays < 1) {
                    periodDays = 1;
                } else if (periodDays > 365) {
                    periodDays = 365;
                }
            } catch(Exception ex) {
                periodDays = 1;
                if (periodDays < 1) {
                    periodDays = 1;
                } else if (periodDays > 365) {
                    periodDays = 365;
                }
            }

            mPeriodPageStatus.mPeriodPageStartMillis = startPeriodMillis - ((periodDays-1) * 86400000L);
            mPeriodPageStatus.mPeriodPageEndMillis = calendarEndDate.getTimeInMillis();
            // Entering always resets the memo-only filter and unticks its checkbox, whatever was
            // chosen last time.
            mPeriodPageStatus.isMemoOnlyChecked = false;

            CheckBox cbItemWithMemo = (CheckBox) findViewById(R.id.cbItemWithMemo);
            cbItemWithMemo.setChecked(mPeriodPageStatus.isMemoOnlyChecked);

            Button btPeriodStart = (Button)findViewById(R.id.btPeriodPageStartDate);
            Button btPeriodEnd = (Button)findViewById(R.id.btPeriodPageEndDate);
            btPeriodStart.setText(BabyTimeUtils.getFullDateStringFromMillis(this.getApplicationContext(), mPeriodPageStatus.mPeriodPageStartMillis));
            btPeriodEnd.setText(BabyTimeUtils.getFullDateStringFromMillis(this.getApplicationContext(), mPeriodPageStatus.mPeriodPageEndMillis));
            ((EditText) findViewById(R.id.etPeriodPageDays)).setText(Long.toString(periodDays));
            findViewById(R.id.head_info_list_of_daily_view_buttons_layout).setVisibility(View.GONE);
            findViewById(R.id.head_info_list_of_daily_view_buttons_for_pattern_mode_layout).setVisibility(View.VISIBLE);
            mPeriodPageStatus.enablePatternMode(true);
        } else {
            // isEnabled is already false here, so setVisibleActionPeriodicViewButton(true) passes
            // its period-mode guard. Leaving restores the action bar, floating button, stopwatch
            // and normal button grid, hides the keyboard, and rebuilds and refreshes the
            // unfiltered list.
            ActionBar actionBar = getSupportActionBar();
            actionBar.show();
            setVisibleActionPeriodicViewButton(true);
            mStopWatchManager.onResume();
            mThresholdOfScrollToCollapse = THRESHOLD_OF_SCROLL_FOR_NORMAL_MODE;
            findViewById(R.id.head_info_list_of_daily_view_buttons_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.head_info_list_of_daily_view_buttons_for_pattern_mode_layout).setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.etPeriodPageDays)).getWindowToken(), 0);
            setAdaptor();
            updateList();
        }

        // In both directions the toolbar slides back into view, because the scroll handler may
        // have hidden it in the previous mode.
        onToolBarAutoShowOrHide(true);
    }

    /**
     * The size item's icon reflects the record size currently stored in PrefUtils;
     * onOptionsItemSelected swaps it on each toggle.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_babytime, menu);

        int res;
        switch (PrefUtils.getDailyRecordSize(getApplicationContext())) {
            case SMALL:
                res = R.drawable.ic_action_small_size;
                break;
            case NORMAL:
            default:
                res = R.drawable.ic_action_normal_size;
                break;
        }
        MenuItem item = menu.findItem(R.id.menu_item_daily_size);
        item.setIcon(getResources().getDrawable(res));

        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * On a fresh install, unless this launch came back from IntroActivity with FromIntro set, the
     * activity only starts the intro and finishes. super.onCreate is still called on that path
     * because an Activity must call through to it even when it finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null && !intent.getBooleanExtra("FromIntro", false) &&
                getSharedPreferences(PREF_LOCAL, MODE_PRIVATE).getBoolean(PREF_KEY_FIRST_USE_AFTER_INSTALL, true)) {
            Intent introIntent = new Intent(BabyTime.this, IntroActivity.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps the intro out of the back stack once the user leaves
            // it.
            introIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(introIntent);
            super.onCreate(savedInstanceState);
            finish();

        } else {
            super.onCreate(savedInstanceState);
            inflateContents(R.layout.activity_baby_time);

            // Resolves the theme attribute once; the view binder reuses the resulting resource id
            // for every row.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mSelectableBackground = typedValue.resourceId;
            mToolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(mToolbar);
            mToolbar.setLogo(R.drawable.ic_action_baby_time_toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable drawable = Util.getTintedDrawable(getResources(), R.drawable.ic_drawer, R.color.icons);
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
            header = (LinearLayout) findViewById(R.id.headerAreaLayout);

            // Registers the ad view classes before setAdsContainer attaches the ad area.
            initAds();
            setAdsContainer(R.id.adViewContainer);

            // SettingsUtil must be initialized before convertSharedPreferencesOnce below and
            // onResume call getInstance().
            SettingsUtil.initializeInstance(this);

            // Clears the scroll request and backup flags so a newly created activity starts with
            // no pending work.
            this.mRowIdToNeedUpdatingAnimation = -1;
            mNeedToSelectUpdatedItem = false;
            mRowIdOfUpdatedItemToSelect = -1;
            mNeedToAutoBackup = false;
            mNeedToAutoCloudBackup = false;

            // Created before the stopwatch manager and the enablePeriodPageView call below, which
            // both use it.
            mPeriodPageStatus = new PeriodPageStatus(this);

            // Inflated into the toolbar itself. A tap opens the growth info screen (BabyTimeAgeClickListener,
            // which first offers the age format when a birthday is set) and a long press opens
            // Growth, both with the age in days; the scroll listener also measures this view.
            final View headerAgeTextView = getLayoutInflater().inflate(R.layout.header_ageinfo, mToolbar);
            View ageInfoView = headerAgeTextView.findViewById(R.id.ageInfoLayout);
            ageInfoView.setOnClickListener(new BabyTimeAgeClickListener(this));
            ageInfoView.setOnLongClickListener(onAgeLongClickListener);

            // Placeholder until onResume loads the birthday or sets the current time.
            birthCalendar = Calendar.getInstance();

            intentDetail = new Intent(BabyTime.this, BabyTimeEditActivity.class);
            intentGrowthInfo = new Intent(BabyTime.this, BabyTimeGrowthInfoActivity.class);
            intentGrowth = new Intent(BabyTime.this, Growth.class);

            tvLastFeedType = (TextView) findViewById(R.id.tvFeedTypeInfo);
            tvLastDiaperType = (TextView) findViewById(R.id.tvDiaperTypeInfo);
            tvLastSleepType = (TextView) findViewById(R.id.tvSleepTypeInfo);
            tvTimeAfterFeed = (TextView) findViewById(R.id.tvFeedTimeInfo);
            tvTimeAfterWaste = (TextView) findViewById(R.id.tvDiaperTimeInfo);
            tvTimeAfterSleep = (TextView) findViewById(R.id.tvSleepTimeInfo);
            btActionPeriodicPageMode = (FloatingActionButton) findViewById(R.id.btActionPeriodicPageMode);
            btActionPeriodicPageMode.setOnClickListener(new BabyTimePeriodPageModeClickListener(this));

            mListView = (ListView) findViewById(R.id.mainListView);
            mListView.setEmptyView(findViewById(R.id.db_table_loading_message_view));
            // Row ids come from the cursor's _id column, so a tap loads that record, merges any
            // stopwatch data, and opens the editor.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                    // header and footer views have no row id
                    if (rowId < 0) {
                        return;
                    }
                    gotoDetailPage(prepareEventDataForDetailEdit(rowId));
                }
            });

            // Long press opens the delete menu for the row; negative ids from the header and
            // footer return false so nothing is consumed.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
                    if (rowId < 0) {
                        return false;
                    }
                    popupCmd(rowId);
                    return true;
                }
            });

            mLastFirstVisibleItem = 0;
            mLastVisibleItemCount = -1;

            // Auto-hides the toolbar and button header while scrolling down past the age header,
            // and shows them again while scrolling up as long as more rows remain below.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "===================onScroll=================");
                        Log.d(TAG, "firstVisibleItem=" + firstVisibleItem + ", visibleItemCount=" + visibleItemCount + ", totalItemCount=" + totalItemCount);
                        Log.d(TAG, "mLastFirstVisibleItem=" + mLastFirstVisibleItem);
                    }

                    int headerViewsCount = mListView.getHeaderViewsCount();
                    // Skips lists with no data rows, so an empty list never hides its controls.
                    if (totalItemCount > headerViewsCount + 1) { // if it is empty, totalItemCount = headerViewsCount + 1

                        // A negative saved position is treated as 0 so the direction test below
                        // still works.
                        if (mLastFirstVisibleItem < 0) {
                            if (BuildConfig.DEBUG) {
                                Log.d(TAG, "scroll is negative value, so mLastFirstVisibleItem to 0");
                            }
                            mLastFirstVisibleItem = 0;
                        }

                        // Scrolling down: top is the age header's position in the toolbar, bottom
                        // the lower edge of the first child inside the first visible list view,
                        // capped at that view's top (plus status and action bar heights in period
                        // mode). Example: age top 20, view top -10, child bottom 50: bottom
                        // becomes 40, is capped to -10, diff is -30, and both bars slide away.
                        if (mLastFirstVisibleItem < firstVisibleItem) {
                            if (mListView.getHeight() > 0 && mToolbar.getVisibility() != View.GONE) {
                                int top = 0, bottom = 0;
                                View headerChild= headerAgeTextView.findViewById(R.id.ageInfoLayout);
                                top = headerAgeTextView.getTop() + headerChild.getTop();

                                View header = mListView.getChildAt(0);
                                if (header != null) {
                                    View first = ((ViewGroup) header).getChildAt(0);
                                    if (first != null) {
                                        bottom = header.getTop() + first.getBottom();
                                        int maxBottom = header.getTop();
                                        if (mPeriodPageStatus.isEnabled) {
                                            maxBottom += Util.getStatusBarHeight(getResources()) + Util.getActionBarHeight(BabyTime.this);
                                        }
                                        if (bottom > maxBottom) {
                                            bottom = maxBottom;
                                        }
                                    }
                                }

                                int diff = bottom - top;
                                if (BuildConfig.DEBUG)
                                    Log.d(TAG, "top=" + top + ", bottom=" + bottom + ", diff=" + diff + ",listView height=" + mListView.getHeight());

                                if (diff <= mThresholdOfScrollToCollapse) {
                                    onToolBarAutoShowOrHide(false);
                                    onHeaderLayoutAutoShowOrHide(false);
                                    if (BuildConfig.DEBUG) Log.d(TAG, "isGone now!!!");
                                }
                            }
                        } else if (mLastFirstVisibleItem > firstVisibleItem) {
                            // Scrolling up shows both bars only while rows remain below the
                            // visible range, so reaching the very bottom does not bring them back.
                            if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
                                onToolBarAutoShowOrHide(true);
                                onHeaderLayoutAutoShowOrHide(true);
                                if (BuildConfig.DEBUG) Log.d(TAG, "isVisible now!!!");
                            }
                        }
                    }

                    // Saved after every call, including calls skipped above, so direction is
                    // always judged against the last reported position.
                    mLastFirstVisibleItem = firstVisibleItem;
                    mLastVisibleItemCount = visibleItemCount;
                }
            });

            // Records the touch time only; returning false leaves scrolling and clicks to the
            // ListView.
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "setOnTouchListener");
                        Log.d(TAG, "firstVisibleItem=" + mLastFirstVisibleItem + ", mLastVisibleItemCount=" + mLastVisibleItemCount);
                    }
                    mLastTimeOfListViewTouch = System.currentTimeMillis();

                    return false;
                }
            });

            // The stopwatch view is a selectable list header, so it scrolls with the records and
            // offsets list positions by getHeaderViewsCount(), which setPositionByRowIdIfUpdated
            // adds back when scrolling to a row.
            mStopWatchManager = new StopWatchManager(getApplicationContext(), getLayoutInflater().inflate(R.layout.header_stopwatch, null, false));
            mListView.addHeaderView(mStopWatchManager.getTargetHeaderView(), null, true);

            // The footer is added as not selectable and has no row id, so the click handlers
            // ignore it.
            View footerView = getLayoutInflater().inflate(R.layout.listview_footer, null, false);
            mListView.addFooterView(footerView, null, false);
            // The stopwatch manager gets the shared PeriodPageStatus and two listeners through
            // which it reads, adds and updates records and shows tips.
            mStopWatchManager.onCreate(this, mPeriodPageStatus, onStopWatchDataListener, onGuideListener);

            // These two buttons switch the period page between pattern and list views and slide
            // the header back into view.
            findViewById(R.id.btPeriodicPageModePattern).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPeriodPageStatus.enablePatternMode(true);
                    onHeaderLayoutAutoShowOrHide(true);
                }
            });
            findViewById(R.id.btPeriodicPageModeList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPeriodPageStatus.enablePatternMode(false);
                    onHeaderLayoutAutoShowOrHide(true);
                }
            });

            findViewById(R.id.btPeriodPageStartDate).setOnClickListener(onClickPeriodPageStart);
            findViewById(R.id.btPeriodPageEndDate).setOnClickListener(onClickPeriodPageEnd);
            // Previous and next period of the same number of days.
            findViewById(R.id.btPeriodPagePrev).setOnClickListener(new BabyTimePeriodPagePrevClickListener(this));
            findViewById(R.id.btPeriodPageNext).setOnClickListener(new BabyTimePeriodPageNextClickListener(this));
            // Every change of the memo checkbox re-queries the period list with the new memo-only
            // flag.
            findViewById(R.id.cbItemWithMemo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = ((CheckBox) view).isChecked();
                    mPeriodPageStatus.isMemoOnlyChecked = checked;
                    mPeriodPageStatus.setAdapterForPeriodPageMode();
                }
            });
            // Starts in normal mode; this already builds the first adapter, opening the database
            // before onResume does.
            enablePeriodPageView(false);

            // When the drawer closes while an edit is being launched (the flag set by
            // gotoDetailPage), the fade transition is applied and the flag consumed.
            getDrawerLayout().setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    if (mIsGoingToEditActivity) {
                        mIsGoingToEditActivity = false;
                        overridePendingTransition(R.anim.anim_next_activity_fade_in, R.anim.anim_prev_activity_fade_out);
                    }
                }
            });
            // Dragging the drawer ends period-page mode.
            getDrawerLayout().addDrawerListener(new BabyTimeDrawerStateListener(this));


            // Migration runs before the first-use check, so moved settings are in place before the
            // tutorial or change log appears.
            convertSharedPreferencesOnce();
            SharedPreferences sharedPreferences = getSharedPreferences(PREF_LOCAL, MODE_PRIVATE);
            // The flag is still true here only when the intro returned with FromIntro. It is
            // cleared at once, the tutorial overlay is shown, and the change log version is
            // recorded rather than displayed; on later launches the change log is offered instead.
            if (sharedPreferences.getBoolean(PREF_KEY_FIRST_USE_AFTER_INSTALL, true)) {
                Log.w(TAG, "First time after installation!!!");
                mDisableFABForTutorialScreen = true;
                sharedPreferences.edit().putBoolean(PREF_KEY_FIRST_USE_AFTER_INSTALL, false).apply();
                showTutorialForFirstUsage();
                new ChangeLog(getApplicationContext()).updateVersionInPreferences();
            } else {
                mDisableFABForTutorialScreen = false;
                Util.showChangeLog(this);
            }

            // Google Analytics
            SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
            // The widget error counter is reported once with its count in the event label and then
            // removed.
            long errorCountTodayOfWidgetUpdate = pref.getLong(PREF_KEY_NEW_COUNT_OF_WIDGET_UPDATE_ERROR, 0);
            if (errorCountTodayOfWidgetUpdate > 0) {
                Util.sendGAEvent(getApplication(), "BabyTime", "Error", "위젯에러수 " + errorCountTodayOfWidgetUpdate);
                pref.edit().remove(PREF_KEY_NEW_COUNT_OF_WIDGET_UPDATE_ERROR).apply();
            }
        }
    }

    /**
     * Opens the growth info screen for the current age in days; the same intent object is reused
     * on each tap.
     */
    private View.OnClickListener onAgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int days = (int) BabyTimeUtils.getDaysFromBirth(getApplicationContext());
            intentGrowthInfo.putExtra("days", days);
            startActivity(intentGrowthInfo);
        }
    };

    /**
     * Long press opens the Growth screen with the age in days and consumes the event so no tap
     * follows.
     */
    private View.OnLongClickListener onAgeLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int days = (int) BabyTimeUtils.getDaysFromBirth(getApplicationContext());
            intentGrowth.putExtra("days", days);
            startActivity(intentGrowth);
            return true;
        }
    };

    /**
     * When the stopwatch guide is dismissed, the header and the toolbar are shown again.
     */
    StopWatchManager.OnGuideListener onGuideListener = new BabyTimeStopWatchGuideDismissListener(this);

    /**
     * Callbacks handed to StopWatchManager in onCreate; they route its record reads and updates and
     * the "detail" button to this activity's database methods and the editor.
     */
    StopWatchManager.OnStopWatchDataListener onStopWatchDataListener = new BabyTimeStopWatchDataListener(this);

    View.OnClickListener onPeriodicPageMode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enablePeriodPageView(true);
        }
    };

    /**
     * Opens a date picker at today's date. The chosen date becomes the new start at 00:00; if that
     * falls after the current end, the end is moved to exactly six days after the new start's
     * midnight and a toast explains it. The days field is then recomputed from both bounds and the
     * list re-queried.
     */
    View.OnClickListener onClickPeriodPageStart = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final DatePickerDialog pickerDialog = new DatePickerDialog(BabyTime.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // The dialog was stored as the button's tag before show(), so the
                            // listener can reach its DatePicker; the start is built from the
                            // picker's own fields.
                            DatePicker picker = ((DatePickerDialog) v.getTag()).getDatePicker();
                            Calendar startCalendar = Calendar.getInstance();
                            startCalendar.set(Calendar.YEAR, picker.getYear());
                            startCalendar.set(Calendar.MONTH, picker.getMonth());
                            startCalendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
                            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            startCalendar.set(Calendar.MINUTE, 0);
                            startCalendar.set(Calendar.SECOND, 0);
                            startCalendar.set(Calendar.MILLISECOND, 0);

                            long start = startCalendar.getTimeInMillis();

                            if (mPeriodPageStatus.mPeriodPageEndMillis < start) {
                                Toast.makeText(BabyTime.this,
                                        R.string.toast_change_end_date_by_start_date,
                                        Toast.LENGTH_LONG).show();
                                calendar.setTimeInMillis(start + (86400000L * 6));
                                mPeriodPageStatus.mPeriodPageEndMillis = start + (86400000L * 6);
                                ((Button) findViewById(R.id.btPeriodPageEndDate))
                                        .setText(BabyTimeUtils.getFullDateStringFromMillis(BabyTime.this, mPeriodPageStatus.mPeriodPageEndMillis));
                            }
                            mPeriodPageStatus.mPeriodPageStartMillis = start;
                            ((Button) v).setText(BabyTimeUtils.getFullDateStringFromMillis(BabyTime.this, mPeriodPageStatus.mPeriodPageStartMillis));

                            long days = (mPeriodPageStatus.mPeriodPageEndMillis - mPeriodPageStatus.mPeriodPageStartMillis) / 86400000L + 1;
                            ((EditText) findViewById(R.id.etPeriodPageDays)).setText(Long.toString(days));

                            mPeriodPageStatus.setAdapterForPeriodPageMode();
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            v.setTag(pickerDialog);
            pickerDialog.show();
        }
    };

    /**
     * Mirror of the start picker: the chosen date becomes the end at 23:59:59.999. If the current
     * start falls after it, a toast explains the change, the end is first reduced by 999 ms, and
     * the start is set six days before that reduced end.
     */
    View.OnClickListener onClickPeriodPageEnd = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final DatePickerDialog pickerDialog = new DatePickerDialog(BabyTime.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // As in the start picker, the dialog stored in the view's tag supplies
                            // the DatePicker whose fields build the end.
                            DatePicker picker = ((DatePickerDialog) v.getTag()).getDatePicker();
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.set(Calendar.YEAR, picker.getYear());
                            endCalendar.set(Calendar.MONTH, picker.getMonth());
                            endCalendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
                            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                            endCalendar.set(Calendar.MINUTE, 59);
                            endCalendar.set(Calendar.SECOND, 59);
                            endCalendar.set(Calendar.MILLISECOND, 999);
                            long end = endCalendar.getTimeInMillis();

                            if (mPeriodPageStatus.mPeriodPageStartMillis > end) {
                                Toast.makeText(BabyTime.this,
                                        R.string.toast_change_start_date_by_end_date,
                                        Toast.LENGTH_LONG).show();
                                calendar.setTimeInMillis(end - (86400000L * 6));
                                end -= 999;
                                mPeriodPageStatus.mPeriodPageStartMillis = end - (86400000L * 6);
                                ((Button) findViewById(R.id.btPeriodPageStartDate))
                                        .setText(BabyTimeUtils.getFullDateStringFromMillis(BabyTime.this, mPeriodPageStatus.mPeriodPageStartMillis));
                            }

                            mPeriodPageStatus.mPeriodPageEndMillis = end;
                            ((Button) v).setText(BabyTimeUtils.getFullDateStringFromMillis(BabyTime.this, mPeriodPageStatus.mPeriodPageEndMillis));

                            long days = (mPeriodPageStatus.mPeriodPageEndMillis - mPeriodPageStatus.mPeriodPageStartMillis) / 86400000L + 1;
                            ((EditText) findViewById(R.id.etPeriodPageDays)).setText(Long.toString(days));

                            mPeriodPageStatus.setAdapterForPeriodPageMode();
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            v.setTag(pickerDialog);
            pickerDialog.show();
        }
    };

    /**
     * Dispatches a normal tap on the record grid. The ids are the tapped buttons' buttonId (the
     * adapter's item ids are only their positions); ids outside 0..8 only show a toast.
     */
    final void handleDailyItemButtonClickEvent(int buttonId) {
        switch (buttonId) {
            case 0:
                this.addMMEvent();
                break;
            case 1:
                this.addMMBEvent();
                break;
            case 2:
                this.addMMPEvent();
                break;
            case 3:
                this.addDMEvent();
                break;
            case 4:
                this.addFDEvent();
                break;
            case 5:
                this.addDPEvent();
                break;
            case 6:
                this.addSLEvent();
                break;
            case 7:
                this.addBathEvent();
                break;
            case 8:
                this.addEtcEvent();
                break;
            default:
                Util.showToast(this, "Unknown Button Id!");
                break;
        }
    }

    /**
     * Long presses reuse the same ids: 3 and 7 repeat the tap action, 0 records the "유축" type, 5
     * records a diaper with the "대변" key, 6 a night sleep, 8 opens the Growth screen, and 1, 2 and
     * 4 do nothing.
     */
    final void handleDailyItemButtonLongClickEvent(int buttonId) {
        switch (buttonId) {
            case 0:
                this.addMMBEvent();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                this.addDMEvent();
                break;
            case 4:
                break;
            case 5:
                this.addDPFecesEvent();
                break;
            case 6:
                this.addSLNightEvent();
                break;
            case 7:
                this.addBathEvent();
                break;
            case 8:
                this.addEtcEvent2();
                break;
            default:
                Util.showToast(this, "Unknown Button Id!");
                break;
        }
    }

    /**
     * Rebuilt in every onResume, so the order returned by DailyItemButtons.getOrderedButtons is
     * read again on each return. BabyTimeDailyButtonLongClickListener and BabyTimeDailyButtonClickListener pass the tapped button's
     * buttonId to the two handlers; the "more" button opens the popup of all buttons.
     */
    private void setupGridView() {
        int colCount = getResources().getInteger(R.integer.daily_btn_col_count);
        DynamicGridView gridView = (DynamicGridView) findViewById(R.id.dynamic_grid_of_daily_view_buttons);
        DailyItemReorderAdapter adapter = new DailyItemReorderAdapter(BabyTime.this, new ArrayList<>(Arrays.asList(DailyItemButtons.getOrderedButtons(getApplicationContext(), (colCount - 1)))), colCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new BabyTimeDailyButtonLongClickListener(this));
        gridView.setOnItemClickListener(new BabyTimeDailyButtonClickListener(this));
    }

    /**
     * Overlays the tutorial inside tutorialContentView. The skip button removes it, clears
     * mDisableFABForTutorialScreen and shows the change log that onCreate held back on first use;
     * the floating button itself reappears on the next onResume.
     */
    private void showTutorialForFirstUsage() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View tutorialView = layoutInflater.inflate(R.layout.babytime_tutorial_screen, null);
        final FrameLayout tutorialContentsLayout = (FrameLayout) findViewById(R.id.tutorialContentView);
        tutorialContentsLayout.addView(tutorialView);

        View skipTutorialText = tutorialView.findViewById(R.id.btnSkipTutorial);
        skipTutorialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialContentsLayout.removeView(tutorialView);
                mDisableFABForTutorialScreen = false;
                Util.showChangeLog(BabyTime.this);
            }
        });
    }


    /**
     * Flips the filter flag for one record type, stores the new value under the per-button key,
     * redraws that button (and all buttons when updateOtherViews is true), then re-queries the
     * period list. Example: tapping button 3 when its flag is false stores true under
     * status_of_button_3_in_pattern_mode and adds the "분유" type to the query.
     */
    final void handleDailyItemButtonClickEventForPatternMode(int buttonId, View v, boolean updateOtherViews) {
        boolean isButtonSelected;
        switch (buttonId) {
            case 0:
                mPeriodPageStatus.isMMChecked = !mPeriodPageStatus.isMMChecked;
                isButtonSelected = mPeriodPageStatus.isMMChecked;
                break;
            case 1:
                mPeriodPageStatus.isMMBChecked = !mPeriodPageStatus.isMMBChecked;
                isButtonSelected = mPeriodPageStatus.isMMBChecked;
                break;
            case 2:
                mPeriodPageStatus.isMMPChecked = !mPeriodPageStatus.isMMPChecked;
                isButtonSelected = mPeriodPageStatus.isMMPChecked;
                break;
            case 3:
                mPeriodPageStatus.isDMChecked = !mPeriodPageStatus.isDMChecked;
                isButtonSelected = mPeriodPageStatus.isDMChecked;
                break;
            case 4:
                mPeriodPageStatus.isFDChecked = !mPeriodPageStatus.isFDChecked;
                isButtonSelected = mPeriodPageStatus.isFDChecked;
                break;
            case 5:
                mPeriodPageStatus.isDPChecked = !mPeriodPageStatus.isDPChecked;
                isButtonSelected = mPeriodPageStatus.isDPChecked;
                break;
            case 6:
                mPeriodPageStatus.isSLChecked = !mPeriodPageStatus.isSLChecked;
                isButtonSelected = mPeriodPageStatus.isSLChecked;
                break;
            case 7:
                mPeriodPageStatus.isBathChecked = !mPeriodPageStatus.isBathChecked;
                isButtonSelected = mPeriodPageStatus.isBathChecked;
                break;
            case 8:
                mPeriodPageStatus.isEtcChecked = !mPeriodPageStatus.isEtcChecked;
                isButtonSelected = mPeriodPageStatus.isEtcChecked;
                break;
            // Unknown ids store false under their own key and still trigger the redraw and the
            // re-query.
            default:
                Util.showToast(this, "Unknown Button Id!");
                isButtonSelected = false;
                break;
        }

        // Each button's state is saved to PREF immediately, so the toggles survive leaving and
        // re-entering the period page.
        String prefKey = getPrefKeyDailyButtonsStatusInPatterMode(buttonId);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);

        sharedPreferences.edit().putBoolean(prefKey, isButtonSelected).apply();
        mPeriodPageStatus.refreshItemButtonUI(buttonId, v);

        if (updateOtherViews) {
            mPeriodPageStatus.refreshItemButtonsUI();
        }
        mPeriodPageStatus.setAdapterForPeriodPageMode();
    }

    /**
     * Builds the per-button key; for example id 5 gives status_of_button_5_in_pattern_mode.
     */
    final String getPrefKeyDailyButtonsStatusInPatterMode(int buttonId) {
        return String.format("status_of_button_%d_in_pattern_mode", buttonId);
    }

    /**
     * Picks the on or off toggle icon from the stored state, falling back to
     * PeriodPageStatus.getDefaultCheckValue when the key was never written. Ids outside 0..8
     * return -1, which setupGridViewForPatternMode treats as keeping the button's normal icon.
     */
    final int getToggleResIdForDailyButtons(int buttonId) {
        String prefKey = getPrefKeyDailyButtonsStatusInPatterMode(buttonId);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
        boolean isButtonSelected = sharedPreferences.getBoolean(prefKey, mPeriodPageStatus.getDefaultCheckValue(buttonId));

        int resId = -1;

        switch (buttonId) {
            case 0:
                resId = isButtonSelected ? R.drawable.toggle_icon_mother_milk_on
                        : R.drawable.toggle_icon_mother_milk_off;
                break;
            case 1:
                resId = isButtonSelected ? R.drawable.toggle_icon_nursing_bottle_on
                        : R.drawable.toggle_icon_nursing_bottle_off;
                break;
            case 2:
                resId = isButtonSelected ? R.drawable.toggle_icon_pumping_on
                        : R.drawable.toggle_icon_pumping_off;
                break;
            case 3:
                resId = isButtonSelected ? R.drawable.toggle_icon_dry_milk_on
                        : R.drawable.toggle_icon_dry_milk_off;
                break;
            case 4:
                resId = isButtonSelected ? R.drawable.toggle_icon_potty_on
                        : R.drawable.toggle_icon_potty_off;
                break;
            case 5:
                resId = isButtonSelected ? R.drawable.toggle_icon_diaper_on
                        : R.drawable.toggle_icon_diaper_off;
                break;
            case 6:
                resId = isButtonSelected ? R.drawable.toggle_icon_sleep_on
                        : R.drawable.toggle_icon_sleep_off;
                break;
            case 7:
                resId = isButtonSelected ? R.drawable.toggle_icon_bath_on
                        : R.drawable.toggle_icon_bath_off;
                break;
            case 8:
                resId = isButtonSelected ? R.drawable.toggle_icon_etc_on
                        : R.drawable.toggle_icon_etc_off;
                break;
            default:
                break;
        }

        return resId;
    }

    /**
     * Builds the pattern-mode grid from the same ordered buttons as the normal grid, with the
     * icons swapped for toggle icons. A tap toggles a type filter (BabyTimePatternButtonClickListener, whose "more"
     * button opens the popup of all toggles); a long press records a new event exactly like a
     * normal tap.
     */
    final void setupGridViewForPatternMode() {
        int colCount = getResources().getInteger(R.integer.daily_btn_col_count);
        DynamicGridView gridView = (DynamicGridView) findViewById(R.id.grid_view);

        // Only icons with a positive resource id replace the default, so unknown button ids keep
        // their normal icon.
        DailyItemButtons.DailyItemButton[] buttonsArray = DailyItemButtons.getOrderedButtons(getApplicationContext(), colCount - 1);
        for (DailyItemButtons.DailyItemButton button : buttonsArray) {
            int res = getToggleResIdForDailyButtons(button.buttonId);
            if (res > 0) {
                button.resIcon = res;
            }
        }
        DailyItemReorderAdapter adapter = new DailyItemReorderAdapter(BabyTime.this, new ArrayList<>(Arrays.asList(buttonsArray)), colCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItemId(position) >= 0) {
                    handleDailyItemButtonClickEvent(((DailyItemButtons.DailyItemButton) parent.getAdapter().getItem(position)).buttonId);
                    return true;
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new BabyTimePatternButtonClickListener(this));
    }

    final void setVisibleActionPeriodicViewButton(boolean enable) {
        setVisibleActionPeriodicViewButton(enable, false);
    }

    /**
     * Hiding always applies; a request to show is ignored while period-page mode is on. Before API
     * 11 (HONEYCOMB) View.setAlpha does not exist, so visibility is switched instead; from API 11
     * the button stays in the layout at alpha 0, and setClickable and setFocusable stop it taking
     * input.
     */
    final void setVisibleActionPeriodicViewButton(boolean enable, boolean force) {
        // Empty branch: showing while period-page mode is active is a no-op.
        if (enable && mPeriodPageStatus.isEnabled) {
        } else {
            btActionPeriodicPageMode.setEnabled(enable);
            btActionPeriodicPageMode.setFocusable(enable);
            btActionPeriodicPageMode.setClickable(enable);
            if (enable) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    btActionPeriodicPageMode.setVisibility(View.VISIBLE);
                } else {
                    btActionPeriodicPageMode.setAlpha(1.0f);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    btActionPeriodicPageMode.setVisibility(View.INVISIBLE);
                } else {
                    btActionPeriodicPageMode.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * Slides headerAreaLayout, which holds the toolbar, up by the toolbar's bottom edge or back to
     * 0. A show passes the guard only if the bar is hidden or being hidden, and a hide only if it
     * is shown or being shown, so repeated onScroll calls do not restart the slide. Example:
     * toolbar bottom 56 px gives translationY -56; in period mode with a 24 px status bar, -80.
     */
    final void onToolBarAutoShowOrHide(boolean isVisible) {
        if (isVisible && (mIsAnimatingToHideToolbar || !mIsToolbarShown) && !mIsAnimatingToShowToolbar ||
                (!isVisible && (mIsAnimatingToShowToolbar || mIsToolbarShown) && !mIsAnimatingToHideToolbar)) {
            // Sliding runs only from API 14 (ICE_CREAM_SANDWICH); on older devices the bars stay
            // in place and the *Shown flags never change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (isVisible) {
                    header.clearAnimation();
                    mIsAnimatingToShowToolbar = false;
                    header.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsToolbarShown = true;
                                }
                            });
                } else {
                    int margin;
                    // In period mode the status bar height is added because the action mode bar
                    // sits over the area the header slides into.
                    if (mPeriodPageStatus.isEnabled) {
                        margin = -mToolbar.getBottom() - Util.getStatusBarHeight(getResources());
                    } else {
                        margin = -mToolbar.getBottom();
                    }
                    header.clearAnimation();
                    mIsAnimatingToHideToolbar = false;
                    header.animate()
                            .translationY(margin)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsToolbarShown = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * Same guarded slide for the button area below the toolbar: headerLayout is the container that
     * moves and headerInfoLayout the inner view whose bottom sets the distance (normal grid,
     * pattern grid, or period list header). Example: inner bottom 300 px moves to -300 in normal
     * mode; in period mode with a drag size of 40 px it moves to -260, leaving 40 px of the area
     * on screen.
     */
    final void onHeaderLayoutAutoShowOrHide(boolean isVisible) {
        if (isVisible && (mIsAnimatingToHideHeaderLayout || !mIsHeaderLayoutShown) && !mIsAnimatingToShowHeaderLayout ||
                (!isVisible && (mIsAnimatingToShowHeaderLayout || mIsHeaderLayoutShown) && !mIsAnimatingToHideHeaderLayout)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewGroup headerLayout;
                ViewGroup headerInfoLayout;
                // The container and the measured inner view depend on the mode: the normal grid,
                // or the period-page container with either the pattern grid or the list header
                // inside it.
                if (!mPeriodPageStatus.isEnabled) {
                    headerLayout = (ViewGroup) findViewById(R.id.head_info_list_of_daily_view_buttons_layout);
                    headerInfoLayout = (ViewGroup) findViewById(R.id.dynamic_grid_of_daily_view_buttons);
                } else {
                    if (mPeriodPageStatus.isPatternMode) {
                        headerLayout = (ViewGroup) findViewById(R.id.head_info_list_of_daily_view_buttons_for_pattern_mode_layout);
                        headerInfoLayout = (ViewGroup) findViewById(R.id.grid_view);
                    } else {
                        headerLayout = (ViewGroup) findViewById(R.id.head_info_list_of_daily_view_buttons_for_pattern_mode_layout);
                        headerInfoLayout = (ViewGroup) findViewById(R.id.head_info_list_of_periodpage_id);
                    }
                }

                if (isVisible) {
                    headerLayout.clearAnimation();
                    mIsAnimatingToShowHeaderLayout = false;
                    headerLayout.animate()
                            .translationY(0)
                            .setDuration(400)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsHeaderLayoutShown = true;
                                }
                            });
                } else {
                    // The drag-size dimension is added in period mode so part of the area stays
                    // reachable after the slide.
                    float margin = mPeriodPageStatus.isEnabled ?
                            getResources().getDimension(R.dimen.drag_size_of_daily_button_area_for_period_page) + -headerInfoLayout.getBottom()
                            : -headerInfoLayout.getBottom();
                    headerLayout.clearAnimation();
                    mIsAnimatingToHideHeaderLayout = false;
                    headerLayout.animate()
                            .translationY(margin)
                            .setDuration(400)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mIsHeaderLayoutShown = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * One-time migration of older settings into SettingsUtil. Baby name and sex are moved from
     * babytime_growth_pref only when non-empty; widget background, second item and interval are
     * copied as strings with 0 for missing keys, and the old keys are removed afterwards. The
     * completion flag is written last.
     */
    private void convertSharedPreferencesOnce() {
        SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);

        // The flag from an earlier run makes the whole migration a no-op.
        if (sharedPreferences.getBoolean(PREF_KEY_PREFERENCE_CONVERTED, false)) {
            // Nothing to do!!
        } else {
            // move the setting from Existing Preference
            SharedPreferences prefOld = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences prefGrowth = getSharedPreferences("babytime_growth_pref", MODE_PRIVATE);

            // An empty default means a missing name or sex is simply left out of the move.
            String babyName = prefGrowth.getString("pref_name", "");
            String babySex = prefGrowth.getString("pref_sex", "");

            if (!TextUtils.isEmpty(babyName)) {
                Log.w(TAG, "move the Name from Growth to BabyTime");
                SettingsUtil.getInstance().setBabyName(babyName);
                prefGrowth.edit().remove("pref_name").apply();
            }
            if (!TextUtils.isEmpty(babySex)) {
                Log.w(TAG, "move the Sex from Growth to BabyTime");
                SettingsUtil.getInstance().setBabySex(babySex);
                prefGrowth.edit().remove("pref_sex").apply();
            }

            // Missing integers default to 0 and are still written to SettingsUtil, so the new
            // settings always receive a value.
            int bgType = prefOld.getInt("bgType", 0);
            int favoriteItem = prefOld.getInt("favorite_item_on_widget", 0);
            int interval = sharedPreferences.getInt("feed_interval", 0);
            int basis = sharedPreferences.getInt(PREF_KEY_BASIS_TIME_OF_FEED, 0);
            int basisOfSleep = sharedPreferences.getInt("basis_time_of_sleep", 1);

            SettingsUtil.getInstance().setWidgetBackground(Integer.toString(bgType));
            SettingsUtil.getInstance().setWidgetSecondItem(Integer.toString(favoriteItem));
            SettingsUtil.getInstance().setWidgetInterval(Integer.toString(interval));
            // The old integer feed basis becomes a boolean: only 1 maps to true.
            SettingsUtil.getInstance().setWidgetFeedBase((basis == 1));

            prefOld.edit().remove("bgType").apply();
            prefOld.edit().remove("favorite_item_on_widget").apply();
            sharedPreferences.edit().remove("feed_interval").apply();
            sharedPreferences.edit().remove(PREF_KEY_BASIS_TIME_OF_FEED).apply();
            sharedPreferences.edit().remove("basis_time_of_sleep").apply();

            // commit() writes the flag synchronously, so it is on disk before this method returns,
            // unlike the apply() calls above.
            sharedPreferences.edit().putBoolean(PREF_KEY_PREFERENCE_CONVERTED, true).commit();
            Log.w(TAG, "Preferences have been converted!!");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads settings, reopens the database and cursor that onPause closed, rebuilds both grids
     * and the adapter, recomputes the bottle totals, and restarts the checker thread and
     * stopwatch. The order matters: calculateDailyTotalNursingBottleAmount only logs an error
     * without the cursor setAdaptor creates, and setPositionByRowIdIfUpdated needs the new
     * adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Settings can change while another screen is in front, so they are re-read on every
        // resume.
        mIsStandardVolumeUnitUsedBySettings = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
        mLastTimeOfListViewTouch = 0;

        basisTimeType = SettingsUtil.getInstance().getWidgetFeedBaseInt();
        mLastFirstVisibleItem = 0;
        mCountOfLastIncreasingItems = 0;

        // The bars are shown again on return, matching mLastFirstVisibleItem reset to 0 above.
        onToolBarAutoShowOrHide(true);
        if (mDisableFABForTutorialScreen) {
            setVisibleActionPeriodicViewButton(false);
        } else {
            setVisibleActionPeriodicViewButton(true);
        }
        mIsGoingToEditActivity = false;


        // The list's empty view shows the loading text until rows are bound; onPause blanks it
        // again.
        TextView textView = (TextView) findViewById(R.id.db_table_loading_message_view);
        textView.setText(R.string.msg_loading);

        mVolumeUnit = SettingsUtil.getInstance().getVolumeUnit();

        // get birthday
        SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
        birthMillis = SettingsUtil.getInstance().getBirthdayMillis();
        birthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();
        // Without a birthday, birthCalendar becomes the current time and updateAgeText falls back
        // to the due date or a prompt.
        if (birthdaySet) {
            birthCalendar.setTimeInMillis(birthMillis);

        } else {
            birthCalendar = Calendar.getInstance(); // today
        }
        // The backup interval setting is the number of inserts between file auto-backups; 0 or
        // less disables them in checkAndRequestAutoBackup.
        mThresholdAutoSaveCount = SettingsUtil.getInstance().getDailyRecordBackupIntervalInt();

        mSavedCount = sharedPreferences.getLong("saved_count", 0);
        mCurrentCount = sharedPreferences.getLong("current_count", 0);

        // Opens the database if needed and creates the table when it does not exist; on an open
        // failure the activity finishes and redirects to BackupActivity.
        createDB(false);
        getSharedPreferences(PREF, MODE_PRIVATE);
        setAdaptor();
        setupGridView();

        // The totals are rebuilt under dbLock like the other reads in this method.
        synchronized (dbLock) {
            this.calculateDailyTotalNursingBottleAmount();
        }

        // Deferred refresh requested by onActivityResult after the editor saved a record.
        if (needToUpdateListOnResume) {
            needToUpdateListOnResume = false;
            updateList();
        }
        startTimeChecker();
        mStopWatchManager.onResume();
        // Shows the update toast and scrolls to a row saved in the editor, if
        // requestUpdatingAnimation marked one.
        setPositionByRowIdIfUpdated(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Pauses the stopwatch and stops the checker thread, closes the cursor and then the database
     * under dbLock, and schedules a widget reload broadcast.
     */
    @Override
    public void onPause() {
        super.onPause();

        mStopWatchManager.onPause();

        TextView textView = (TextView) findViewById(R.id.db_table_loading_message_view);
        textView.setText("");
        stopTimeChecker();
        // Both fields are set to null after closing so later calls reopen instead of using closed
        // objects.
        synchronized (dbLock) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        }

        // reload the widget shortly after pausing
        final long TIME_DIFF = 500;
        Intent intentReload = new Intent(getApplicationContext(), BabyTimeWidget.class);
        intentReload.setAction("RELOAD_ON_PAUSE");
        long atTime = System.currentTimeMillis() + TIME_DIFF;
        // The fixed request code with flags 0 makes every pause reuse one PendingIntent, and
        // setting an alarm for an existing PendingIntent replaces the one already pending. RTC
        // alarms do not wake the device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE_FOR_ALARM, intentReload, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // From KitKat on, set() may be delayed by the system, so setExact is used to keep the 500
        // ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC, atTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, atTime, pendingIntent);
        }

    }

    /**
     * Recursively deletes the files under dir, or under the app cache directory when dir is null,
     * and returns the bytes freed by successful deletions. Directories themselves are left in
     * place. Any exception, including one from a null listing, is logged and ends the walk with
     * the size counted so far.
     */
    private long clearApplicationCache(java.io.File dir) {
        if (dir == null) {
            dir = getCacheDir();
            if (dir == null) {
                Log.e(TAG, "directory is empty!");
                return 0;
            }
        }

        File[] files = dir.listFiles();
        long size = 0;
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += clearApplicationCache(files[i]);
                } else {
                    long len = files[i].length();
                    if (files[i].delete()) {
                        size += len;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }

        return size;
    }

    /**
     * Runs the pending file backup at most once per five minutes, then the cloud backup check;
     * both are skipped while an edit is being launched. Example: a stop three minutes after the
     * last export keeps mNeedToAutoBackup true for a later stop; a stop after six minutes starts
     * the export and saves the time.
     */
    @Override
    public void onStop() {

        if (mNeedToAutoBackup && !mIsGoingToEditActivity) {
        	SharedPreferences sharedPreferences = getSharedPreferences(PREF_LOCAL, MODE_PRIVATE);
            final long AUTO_BACKUP_MARGIN = 1000L * 60 * 5; // 5 minutes

            long lastBackupTime = sharedPreferences.getLong(PREF_KEY_LAST_AUTO_BACKUP_TIME, 0l);

            // The flag is cleared only when the export actually starts, so a throttled request
            // survives until a later stop.
            if (System.currentTimeMillis() - lastBackupTime > AUTO_BACKUP_MARGIN) {
                mNeedToAutoBackup = false;
                exportToFileViaAuto();
                sharedPreferences.edit().putLong(PREF_KEY_LAST_AUTO_BACKUP_TIME, System.currentTimeMillis()).apply();
            } else {
                Log.w(TAG, "Skip Auto Backup because of too frequent call");
            }

        }

        // checkAndDoAutoCloudBackup applies its own interval and account checks; this only decides
        // whether to ask.
        if (mNeedToAutoCloudBackup && !mIsGoingToEditActivity) {
            checkAndDoAutoCloudBackup();
        }

        super.onStop();
    }

    /**
     * A progress dialog still attached when the activity is destroyed would leak its window, so it
     * is dismissed here; exceptions from dismissing are logged and ignored.
     */
    @Override
    public void onDestroy() {
        try {
            if (mProgressDialogForAutoBackup != null && mProgressDialogForAutoBackup.isShowing()) {
                Log.w(TAG, "ProgressDialog dismiss()");
                mProgressDialogForAutoBackup.dismiss();
            }
        } catch (Exception ex) {
            Log.w(TAG, Log.getStackTraceString(ex));
        }

        super.onDestroy();
    }

    /**
     * While period-page mode is showing, Back finishes the action mode, which returns to the
     * normal list through onDestroyActionMode instead of closing the activity.
     */
    @Override
    public void onBackPressed() {

        if (mActionMode != null) {
            mActionMode.finish();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Only RESULT_OK from the detail page is handled: the returned item is written, its stopwatch
     * is cleared when a row changed, and the list refresh is left to onResume, which runs after
     * this callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_CODE_FOR_DETAIL_PAGE) {
                    DailyRecordItem eventData = (DailyRecordItem)data.getSerializableExtra("DailyRecordItem");
                    long updatedRowCount = updateEventByEventData(eventData);
                    if (updatedRowCount > 0) {
                        long rowId = eventData.getRowId();

                        // Clearing by row id stops the stopwatch view from showing values the
                        // editor has already saved.
                        mStopWatchManager.clearStopWatchByRowId(rowId);
                    }
                    needToUpdateListOnResume = true;
                }
                break;
        }
    }

    @Override
    protected int getCurrentNavItemID() {
        return R.id.navigation_drawer_item_baby_time;
    }

    /**
     * Defaults to a long toast.
     */
    private void showToast(String text) {
        this.showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Posts to the UI thread so worker threads may call it; the previous toast is cancelled first
     * so messages replace each other instead of queuing.
     */
    private void showToast(final String text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(BabyTime.this, text, duration);
                mToast.show();
            }
        });
    }

    /**
     * Used before opening the editor so a toast from this screen is not left on top of it.
     */
    private void cancelToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
            }
        });
    }

    /**
     * Builds a non-cancelable progress dialog, shows it only if the activity is still alive, and
     * runs the file export on a new thread. The dialog and dbLock are passed to
     * BabyTimeBackupHelper; onDestroy dismisses the dialog if it is still showing.
     */
    public void exportToFileViaAuto() {
        mProgressDialogForAutoBackup = new ProgressDialog(this);
        mProgressDialogForAutoBackup.setTitle(getString(R.string.export_to_file_via_auto_progress_title));
        mProgressDialogForAutoBackup.setMessage(getString(R.string.export_to_file_via_auto_progress_msg));
        mProgressDialogForAutoBackup.setIndeterminate(true);
        mProgressDialogForAutoBackup.setCancelable(false);
        if (Util.isActivityAlive(this)) {
            mProgressDialogForAutoBackup.show();
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                BabyTimeBackupHelper backupHelper = new BabyTimeBackupHelper(BabyTime.this);
                backupHelper.setDefaultBackupInfo();
                backupHelper.exportToExternalFile(dbLock, mProgressDialogForAutoBackup);
            }
        });
        t.start();
    }

    /**
     * Starts a cloud backup on a background thread when Wi-Fi is connected, or when the setting
     * allows backups without Wi-Fi. The minimum interval in minutes comes from the setting for the
     * current connection state; 0 or less disables the backup, and a missing account also skips
     * it. Example: interval 60 and a last backup 45 minutes ago returns early; after 61 minutes
     * the backup starts.
     */
    public void checkAndDoAutoCloudBackup() {
        boolean active = Util.isWifiConnected(getApplicationContext());

        if (SettingsUtil.getInstance().getUseAutoCloudBackupOnWifiDisconnected() || active) {

            SharedPreferences sharedPreferences = getSharedPreferences("backupActivityPref_Local", MODE_PRIVATE);
            String backupAccount = sharedPreferences.getString("account_for_cloud", null);
            int minimum_interval = 0;
            // Wi-Fi and non-Wi-Fi use separate interval settings.
            if (active) {

                minimum_interval = SettingsUtil.getInstance().getDailyRecordCloudBackupIntervalInt();
            } else {
                minimum_interval = SettingsUtil.getInstance().getDailyRecordCloudBackupIntervalOnWifiDisconnectedInt();
            }

            long lastCloudBackupTime = sharedPreferences.getLong("last_time_daily_record_auto_backup_to_cloud", 0l);
            long nowTime = System.currentTimeMillis();

            if (minimum_interval > 0) {
                // Intervals of 1 to 10 minutes go through the same time check as larger ones, but
                // are logged.
                if (minimum_interval > 10) {
                    if ((nowTime - lastCloudBackupTime) < (60l * 1000l * minimum_interval)) {
                        return;
                    }
                } else {
                    Log.w(TAG, "Unknown Case: TESTING?");
                    if ((nowTime - lastCloudBackupTime) < (60l * 1000l * minimum_interval)) {
                        Log.w(TAG, "Skip because of too small interval! " + ": minimum interval = " + minimum_interval);
                        return;
                    }
                }

                // The account is checked only after the interval test passes.
                if (backupAccount == null) {
                    Log.w(TAG, "Account is not set for AutoCouldBackup!");
                    return;
                }
            } else {
                return;
            }

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    BabyTimeBackupHelper backupHelper = new BabyTimeBackupHelper(BabyTime.this);
                    backupHelper.setDefaultBackupInfo();
                    backupHelper.createBackupFileWithMetaInfoForCloudAutomaticBackup(dbLock, null);
                }
            });
            t.start();
        }
    }

    /**
     * Reads one row by _id into a new DailyRecordItem, reopening the database if onPause closed
     * it. A missing row yields an empty item without an id rather than null. The reserved1 column
     * holds the sleep value.
     */
    final DailyRecordItem getEventData(long rowId) {
        DailyRecordItem newItem = new DailyRecordItem();
        synchronized (dbLock) {
            if (database == null || !database.isOpen()) {
                database = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getWritableDatabase();
            }
            Cursor cursor = database.query(true, "baby_time_table", null, "_id=" + rowId, null, null, null, null, null);
            if (cursor != null) {
                // The cursor is closed on both paths, so the query never outlives the lock.
                if (!cursor.moveToFirst()) {
                    Log.w("BabyTime DB", "moveToFirst() returned false!");
                    cursor.close();
                    return newItem;
                }
                long millis = cursor.getLong(cursor.getColumnIndex("millis"));
                long endMillis = cursor.getLong(cursor.getColumnIndex("end_millis"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
                int spentTime2 = cursor.getInt(cursor.getColumnIndex("spent_time2"));
                String position = cursor.getString(cursor.getColumnIndex("position"));
                float amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                String food = cursor.getString(cursor.getColumnIndex("food"));
                String waste = cursor.getString(cursor.getColumnIndex("waste"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                String sleep = cursor.getString(cursor.getColumnIndex("reserved1"));
                String volumeUnit = cursor.getString(cursor.getColumnIndex("volume_unit"));

                newItem.setData(millis, endMillis, type, spentTime, spentTime2, position, amount, food, waste, memo, sleep, volumeUnit);
                newItem.setId(rowId);

                cursor.close();
            }
        }
        return newItem;
    }

    /**
     * Sets the stop flag, then interrupts the thread so its wait ends at once and the loop exits.
     * The reference is dropped, so updateTimeChecker has nothing to wake until startTimeChecker
     * runs again.
     */
    private void stopTimeChecker() {
        doStopTimeChecker = true;
        if (mLastTimeCheckerThread != null) {
            mLastTimeCheckerThread.interrupt();
            mLastTimeCheckerThread = null;
        }
    }

    /**
     * Wakes the running checker for an immediate refresh after a change; the loop keeps going
     * because the flag stays false.
     */
    private void updateTimeChecker() {

        doStopTimeChecker = false;
        if (mLastTimeCheckerThread != null) {
            mLastTimeCheckerThread.interrupt();
        }
    }

    /**
     * Starts a new checker thread on every call; onPause's stopTimeChecker ends the previous one,
     * so one normally runs at a time.
     */
    private void startTimeChecker() {

        doStopTimeChecker = false;
        mLastTimeCheckerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass caches the latest feed times, updates the age text, reads the latest
                // feed, waste and sleep events, formats the elapsed-time strings off the UI thread
                // and posts them to the header views.
                while (!doStopTimeChecker) {

                    // The helper is fetched through getInstance on each pass rather than using
                    // this activity's database field, which onPause may have closed.
                    final BabyTimeDBOpenHelper DBHelper = BabyTimeDBOpenHelper.getInstance(getApplicationContext());
                    updateLastNursingTime(DBHelper);
                    updateAgeText();
                    // The widget's bottle total and fullness time, kept as BabyTimeTimeCheckerRunnable keeps them
                    DBHelper.getTotalAmountOfTodayNursingBottle();
                    BabyTimeUtils.getFeedFullPeriodByAge(getApplicationContext(), (int) BabyTimeUtils.getDaysFromBirth(getApplicationContext()));

                    String feedMillis = getString(R.string.last_feed_time_so_far);
                    String wasteMillis = getString(R.string.last_waste_time_so_far);
                    String sleepMillis = getString(R.string.last_sleep_time_so_far);

                    String timeStrFeedType = "";

                    // get Last Feed Time
                    BabyTimeDBOpenHelper.LastEventInfo lastFeedInfo = DBHelper.getLastFeedTime();
                    // A positive millis marks a found event (the helper leaves -1 when there is
                    // none, with errorCode 0); otherwise the placeholder strings loaded above stay.
                    if (lastFeedInfo != null && lastFeedInfo.millis > 0) {
                        feedMillis = BabyTimeUtils.getShortTimeIntervalStringFromMillis(getApplicationContext(), lastFeedInfo.millis, lastFeedInfo.endMillis);
                        timeStrFeedType = String.format("(%s)", lastFeedInfo.type);
                    }

                    // get Last Waste Time
                    BabyTimeDBOpenHelper.LastEventInfo lastWasteInfo = DBHelper.getLastWasteTime();
                    if (lastWasteInfo != null && lastWasteInfo.millis > 0) {
                        wasteMillis = BabyTimeUtils.getShortTimeIntervalStringFromMillis(getApplicationContext(), lastWasteInfo.millis);
                    }

                    // get Last Sleep Time
                    String timeStrSleep = "";
                    BabyTimeDBOpenHelper.LastEventInfo lastSleepInfo = DBHelper.getLastSleepTime();
                    if (lastSleepInfo != null && lastSleepInfo.millis > 0) {
                        sleepMillis = BabyTimeUtils.getShortTimeIntervalStringFromMillis(getApplicationContext(), lastSleepInfo.millis);
                        timeStrSleep = String.format("(%s)", lastSleepInfo.type);
                    }

                    // An empty type string means no event was found, so the "no information" text
                    // is shown in the brackets instead.
                    final String timeStrFinalFeedType = String.format("[ %s ]", !"".equals(timeStrFeedType) ? timeStrFeedType : getString(R.string.no_nursing_information));
                    final String timeStrFinalSleepType = String.format("[ %s ]", !"".equals(timeStrSleep) ? timeStrSleep : getString(R.string.no_sleep_information));
                    // Only non-empty strings are wrapped in the template, so a blank value stays
                    // blank.
                    final String feedMillisFinal = !TextUtils.isEmpty(feedMillis) ?
                            String.format(
                                    getString(R.string.msg_usual_time_so_far),
                                    feedMillis) : feedMillis;
                    final String wasteMillisFinal = !TextUtils.isEmpty(wasteMillis) ?
                            String.format(
                                    getString(R.string.msg_usual_time_so_far),
                                    wasteMillis) : wasteMillis;
                    final String sleepMillisFinal = !TextUtils.isEmpty(sleepMillis) ?
                            String.format(
                                    getString(R.string.msg_usual_time_so_far),
                                    sleepMillis) : sleepMillis;

                    // All view updates happen on the UI thread; the strings were made final above
                    // so the Runnable can capture them.
                    BabyTime.this.runOnUiThread(new Runnable() {
                        public void run() {
                            //update UI
                            tvLastFeedType.setText(timeStrFinalFeedType);
                            tvLastSleepType.setText(timeStrFinalSleepType);
                            tvTimeAfterFeed.setText(feedMillisFinal);
                            tvTimeAfterWaste.setText(wasteMillisFinal);
                            tvTimeAfterSleep.setText(sleepMillisFinal);
                        }
                    });
                    // Waits on the thread's own monitor for up to 60 s. An interrupt from
                    // updateTimeChecker or stopTimeChecker ends the wait early, and the exception
                    // is swallowed so the loop re-checks doStopTimeChecker.
                    synchronized (Thread.currentThread()) {
                        try {
                            Thread.currentThread().wait(60000);
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                    }
                }
            }
        });

        this.mLastTimeCheckerThread.start();
    }

    /**
     * Caches the start time of the latest "유축" and "분유" feeds in PREF under
     * last_mother_milk_bottle_feed_millis and last_dry_milk_feed_millis; a key is left as it was
     * when no such feed exists. Runs on the checker thread on every pass.
     */
    final void updateLastNursingTime(BabyTimeDBOpenHelper DBHelper) {

        BabyTimeDBOpenHelper.LastEventInfo lastFeedInfo = DBHelper.getLastFeedTime(new String[]{"유축"});
        if (lastFeedInfo != null && lastFeedInfo.errorCode == 0) {
            SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
            pref.edit().putLong("last_mother_milk_bottle_feed_millis", lastFeedInfo.millis).apply();
        }

        BabyTimeDBOpenHelper.LastEventInfo lastFeedInfo2 = DBHelper.getLastFeedTime(new String[]{"분유"});
        if (lastFeedInfo2 != null && lastFeedInfo2.errorCode == 0) {
            SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
            pref.edit().putLong("last_dry_milk_feed_millis", lastFeedInfo2.millis).apply();
        }
    }

    /**
     * A birthday takes priority over a due date; without either, a prompt to set the birthday is
     * shown. The age expression setting picks the format: 0 by days of month, 1 by 30-day months,
     * any other value by total days.
     */
    final void updateAgeText() {
        long nowMillis = System.currentTimeMillis();
        int typeOfAgeDescription = SettingsUtil.getInstance().getTypeOfAgeExpressionInt();
        boolean dueDateSet = SettingsUtil.getInstance().getDueDateMillisSet();
        long dueDateMillis = SettingsUtil.getInstance().getDueDateMillis();
        final String strAge = birthdaySet ? (typeOfAgeDescription == 0 ? BabyTimeUtils.getDaysBasedOnDaysOfMonthString(getApplicationContext(), birthCalendar.getTimeInMillis(), nowMillis) :
                typeOfAgeDescription == 1 ? BabyTimeUtils.getDaysBasedOn30DdaysString(getApplicationContext(), birthCalendar.getTimeInMillis(), nowMillis)
                        : BabyTimeUtils.getDaysBasedOnTotalDaysString(getApplicationContext(), birthCalendar.getTimeInMillis(), nowMillis))
                : dueDateSet ? (typeOfAgeDescription == 0 ? BabyTimeUtils.getDaysBasedOnDaysOfMonthString(getApplicationContext(), dueDateMillis, nowMillis) :
                typeOfAgeDescription == 1 ? BabyTimeUtils.getDaysBasedOn30DdaysString(getApplicationContext(), dueDateMillis, nowMillis)
                : BabyTimeUtils.getDaysBasedOnTotalDaysString(getApplicationContext(), dueDateMillis, nowMillis))
				: getString(R.string.setting_birthday_first);
        runOnUiThread(new Runnable() {
            public void run() {
                // update UI
                TextView tv = (TextView) findViewById(R.id.tvAgeInformation);
                tv.setText(strAge);
            }
        });
    }

    /**
     * Confirms, deletes the row, then refreshes the list and wakes the checker thread so the
     * elapsed-time header no longer counts from the deleted event.
     */
    final void checkRemoveOne(final long rowId) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.title_remove_each));
        alert.setMessage(getString(R.string.msg_remove_each));
        alert.setPositiveButton(getString(R.string.button_remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteEvent(rowId);
                showToast(getString(R.string.msg_remove_each_complete) + "\n" + getString(R.string.msg_rowId) + " : " + rowId);
                updateList();
                updateTimeChecker();
            }
        });
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Reuses the widget-position dialog layout for a confirmation field. The entered text only has
     * to be non-empty; the rows removed are decided by deleteOldEvent from rowId alone, namely
     * that row and every row at or before its time.
     */
    final void checkRemoveAllAfter(final long rowId) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_widget_position, null);
        final EditText etPosition = (EditText) view.findViewById(R.id.etPosition);
        etPosition.setHint(String.format(getString(R.string.hint_enter_widget_position_order_only), getString(R.string.ago)));

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.title_remove_all_after));
        alert.setMessage(Html.fromHtml(String.format(getString(R.string.msg_confirm_remove_all_after), getString(R.string.ago))));
        alert.setView(view);

        alert.setPositiveButton(getString(R.string.button_remove_all), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String strCount = etPosition.getText().toString();
                // An empty field shows a prompt and deletes nothing.
                if (!TextUtils.isEmpty(strCount)) {
                    int countRemoved = deleteOldEvent(rowId);
                    if (countRemoved > 0) {
                        showToast(String.format(getString(R.string.msg_remove_all_complete), countRemoved));
                    } else {
                        showToast(getString(R.string.msg_remove_alL_incomplete));
                    }
                    updateList();
                    updateTimeChecker();
                } else {
                    showToast(getString(R.string.msg_enter_number));
                }
            }
        });
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }


    /**
     * Shows delete-one, delete-all-before and cancel options for a row. Both the cancel item and
     * the negative button do nothing.
     */
    final void popupCmd(final long rowId) {
        final String body_remove_each = getString(R.string.remove_each);
        final String body_remove_all_after = getString(R.string.button_remove_all_after);
        final String body_cancel = getString(R.string.cancel_command);
        final CharSequence[] items = {
                body_remove_each,
                body_remove_all_after,
                body_cancel
        };

        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.title_edit_commands));
        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel
            }
        });

        adb.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Identity comparison works because items holds the very String objects stored in
                // the three finals above.
                if (items[which] == body_remove_each) {
                    checkRemoveOne(rowId);
                } else if (items[which] == body_remove_all_after) {
                    checkRemoveAllAfter(rowId);
                } else if (items[which] == body_cancel) {
                    // Cancel
                }
            }
        });
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Passes the item and the age in days to BabyTimeEditActivity and waits for a result; null
     * items only show a toast.
     */
    final void gotoDetailPage(DailyRecordItem eventData) {

        if (eventData == null) {
            Util.showToast(this, getString(R.string.msg_unknown_data));
            return;
        } else {
            String logString = String.format("rowId=%d, millis=%d, type=%s (%s)", eventData.getRowId(), eventData.getMillis(), eventData.getType(), eventData.getType());
            logString = String.format("  amount=%f, spentTime=%d, spentTime2=%d", eventData.getAmount(), eventData.getSpentTime(), eventData.getSpentTime2());
        }

        // Setting mIsGoingToEditActivity keeps onStop from backing up during the trip to the
        // editor, and the pending toast is cancelled so it does not cover the editor.
        int days = (int) BabyTimeUtils.getDaysFromBirth(getApplicationContext());
        intentDetail.putExtra("days", days);
        intentDetail.putExtra("DailyRecordItem", eventData);
        mIsGoingToEditActivity = true;

        cancelToast();
        startActivityForResult(intentDetail, REQUEST_CODE_FOR_DETAIL_PAGE);
    }

    /**
     * Looks up the total for the calendar day containing millis; the result is 0 when the map is
     * unset, empty or has no entry for that day.
     */
    final float getDailyTotalNursingBottleAmount(long millis) {

        float amount = 0;
        if (mDailyTotalAmountOfNursingBottle != null && mDailyTotalAmountOfNursingBottle.size() > 0) {
            String key = BabyTimeUtils.getDateStringForKey(millis);
            if (mDailyTotalAmountOfNursingBottle.containsKey(key)) {
                amount = mDailyTotalAmountOfNursingBottle.get(key);
            }
        }

        return amount;
    }


    final float getDailyTotalDryMilkAmount(long millis) {

        float amount = 0;
        if (mDailyTotalAmountOfDryMilkOnly != null && mDailyTotalAmountOfDryMilkOnly.size() > 0) {
            String key = BabyTimeUtils.getDateStringForKey(millis);
            if (mDailyTotalAmountOfDryMilkOnly.containsKey(key)) {
                amount = mDailyTotalAmountOfDryMilkOnly.get(key);
            }
        }

        return amount;
    }

    final float getDailyTotalMotherMilkBottleAmount(long millis) {

        float amount = 0;
        if (mDailyTotalAmountOfMotherMilkBottleOnly != null && mDailyTotalAmountOfMotherMilkBottleOnly.size() > 0) {
            String key = BabyTimeUtils.getDateStringForKey(millis);
            if (mDailyTotalAmountOfMotherMilkBottleOnly.containsKey(key)) {
                amount = mDailyTotalAmountOfMotherMilkBottleOnly.get(key);
            }
        }

        return amount;
    }

    /**
     * Only logs an error when cursor is null. Otherwise the three maps are cleared and then
     * replaced by the maps in the TotalAmounts the helper returns for the argument 14, so callers
     * afterwards see the helper's map objects.
     */
    private void calculateDailyTotalNursingBottleAmount() {
        if (cursor != null) {
            if (mDailyTotalAmountOfNursingBottle == null) {
                mDailyTotalAmountOfNursingBottle = new HashMap<String, Float>();
            } else {
                mDailyTotalAmountOfNursingBottle.clear();
            }
            if (mDailyTotalAmountOfDryMilkOnly == null) {
                mDailyTotalAmountOfDryMilkOnly = new HashMap<String, Float>();
            } else {
                mDailyTotalAmountOfDryMilkOnly.clear();
            }
            if (mDailyTotalAmountOfMotherMilkBottleOnly == null) {
                mDailyTotalAmountOfMotherMilkBottleOnly = new HashMap<String, Float>();
            } else {
                mDailyTotalAmountOfMotherMilkBottleOnly.clear();
            }

            BabyTimeDBOpenHelper dbHelper = BabyTimeDBOpenHelper.getInstance(getApplicationContext());
            TotalAmounts totalAmounts = dbHelper.getTotalAmountsOfDailyNursingBottle(14);

            mDailyTotalAmountOfNursingBottle = totalAmounts.totalAmounts;
            mDailyTotalAmountOfDryMilkOnly = totalAmounts.dryMilkAmounts;
            mDailyTotalAmountOfMotherMilkBottleOnly = totalAmounts.motherMilkBottleAmounts;
        } else {
            Log.e(TAG, "calculateDailyTotalNursingBottleAmount: mCursor is null!");
        }
    }

    /**
     * Requeries the existing cursor in place, which notifies the adapter observing it, then
     * recomputes the totals and wakes the checker thread. Before a cursor exists it only shows the
     * loading toast and returns.
     */
    final void updateList() {

        synchronized (dbLock) {
            if (cursor == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the requery runs under dbLock; the total calculation below runs after the lock
            // is released.
            cursor.requery();
        }

        this.calculateDailyTotalNursingBottleAmount();

        updateTimeChecker();
    }

    /**
     * Inserts one record and drives the backup bookkeeping: it counts the insert, may post a
     * notification about a missing cloud backup account, writes the row, requests a system backup,
     * and raises the auto-backup flags. Returns the new row id, or -1 from SQLiteDatabase.insert
     * on failure.
     */
    private long insertEvent(long millis, String time_str, String type, String second_info, int spent_time, String position, float amount, String food, String waste, String memo, String sleep, String volumeUnit) {

        this.mCurrentCount++;
        // The counter wraps to 0 at Long.MAX_VALUE. On the 5th insert and every 150th after it
        // (150, 300, ...) the notification check runs.
        if (this.mCurrentCount == Long.MAX_VALUE) {
        	this.mCurrentCount = 0;
        } else if (this.mCurrentCount == 5 || (this.mCurrentCount > 5 && (this.mCurrentCount % 150 == 0))) {
            // The notification is posted only when cloud backup is enabled and no account is
            // stored.
            String backupAccount = getSharedPreferences("backupActivityPref_Local", MODE_PRIVATE).getString("account_for_cloud", null);
            if (SettingsUtil.getInstance().getDailyRecordCloudBackupIntervalInt() > 0 && backupAccount == null) {

                int notificationId = 223;

                Intent notifyIntent = new Intent(this, BackupActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 334 with FLAG_UPDATE_CURRENT reuses one PendingIntent; SINGLE_TOP
                // with REORDER_TO_FRONT brings an existing BackupActivity forward instead of
                // stacking a new one.
                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 334, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
                mBuilder.setTicker(getString(R.string.notification_ticker_missed_cloud_backup_account_setting));
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setContentTitle(getString(R.string.notification_content_title_missed_cloud_backup_account_setting));
                mBuilder.setContentText(getString(R.string.notification_content_text_missed_cloud_backup_account_setting));
                mBuilder.setContentIntent(notifyPendingIntent);
                mBuilder.setAutoCancel(true);
                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                NotificationCompat.BigTextStyle styleTest = new NotificationCompat.BigTextStyle(mBuilder);
                styleTest.setSummaryText(getString(R.string.notification_summary_text_missed_cloud_backup_account_setting));
                styleTest.bigText(getString(R.string.notification_big_text_missed_cloud_backup_account_setting));
                mBuilder.setStyle(styleTest);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The fixed id 223 makes a later notification replace an earlier one; auto-cancel
                // removes it when tapped.
                mNotificationManager.notify(notificationId, mBuilder.build());
            }
        }

		SharedPreferences sharedPreferences = getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

        // saved_count is re-read so the backup threshold uses the latest value, and the new
        // current_count is stored before the row is written.
        mSavedCount = sharedPreferences.getLong("saved_count", 0);
        editor.putLong("current_count", mCurrentCount);

		editor.apply();

        // Diaper records rebuild second_info from the waste key, replacing whatever the caller
        // passed.
        if (type.equals("기저귀")) {
            second_info = String.format("%s %s", this.getString(R.string.shortWords_waste), Util.getStringByKey(this, waste));
        }

        String logStringAdd = String.format("millis=%d", millis);
        logStringAdd = String.format("time_str=%s", time_str);
        logStringAdd = String.format("type=%s (%s)", type, type);
        logStringAdd = String.format("second_info=%s", second_info);
        logStringAdd = String.format("spent_Time=%d", spent_time);
        logStringAdd = String.format("position=%s", position);
        logStringAdd = String.format("amount=%f", amount);
        logStringAdd = String.format("itemName=%s", food);
        logStringAdd = String.format("waste=%s", waste);
        logStringAdd = String.format("memo=%s", memo);
        logStringAdd = String.format("sleepType=%s", sleep);
        logStringAdd = String.format("volumeUnit=%s", volumeUnit);

		long addedId;
		// The database is reopened if onPause closed it, and the write and the system backup
		// request happen inside dbLock.
		synchronized (dbLock) {
			if (database == null || !database.isOpen()) {
				database = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getWritableDatabase();
			}
			ContentValues cv = new ContentValues();
			cv.put("millis", millis);
			cv.put("time_str", time_str);
			cv.put("type", type);
			cv.put("second_info", second_info);
			cv.put("spent_time", spent_time);
			cv.put("position", position);
			cv.put("amount", amount);
			cv.put("food", food);
			cv.put("waste", waste);
			cv.put("memo", memo);
			cv.put("reserved1", sleep);
			cv.put("volume_unit", volumeUnit);
			addedId = database.insert("baby_time_table", null, cv);

			// 자동백업요청
			MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), this.mBackupManager);
		}

        // Runs after the lock is released, whether or not the insert succeeded.
        checkAndRequestAutoBackup();

        return addedId;

    }

    /**
     * Raises the file-backup flag once enough inserts have accumulated and the cloud flag once
     * more than five inserts have been counted; onStop acts on both.
     */
    private void checkAndRequestAutoBackup() {
        // Example: threshold 10, saved_count 20 and current_count 30 give a difference of 10,
        // which raises the flag; a threshold of 0 or less never does.
        if ((mCurrentCount - mSavedCount) >= mThresholdAutoSaveCount && mThresholdAutoSaveCount > 0) {
            mNeedToAutoBackup = true;
        }

        if (mCurrentCount > 5) {
            mNeedToAutoCloudBackup = true;
        }
    }

    /**
     * Overwrites every stored column of the row with the item's id, recomputing time_str from its
     * millis and second_info through the item. Returns the number of rows changed; a change queues
     * the scroll-to-row step through requestUpdatingAnimation.
     */
    final long updateEventByEventData(DailyRecordItem eventData) {
        long updatedCount = -1;

		synchronized (dbLock) {
			if (database == null || !database.isOpen()) {
				database = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getWritableDatabase();
			}

			ContentValues cv = new ContentValues();
            cv.put("millis", eventData.getMillis());
            cv.put("end_millis", eventData.getEndMillis());
			cv.put("time_str", BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), eventData.getMillis()));
			cv.put("type", eventData.getType());
			cv.put("second_info", eventData.getSecondInfo(getApplicationContext()));
			cv.put("spent_time", eventData.getSpentTime());
            cv.put("spent_time2", eventData.getSpentTime2());
			cv.put("position", eventData.getPosition());
			cv.put("amount", eventData.getAmount());
			cv.put("food", eventData.getItemName());
			cv.put("waste", eventData.getWaste());
			cv.put("memo", eventData.getMemo());
			cv.put("reserved1", eventData.getSleep());
            cv.put("volume_unit", eventData.getVolumeUnit());
			// The row is matched by its _id only, so the item must carry the id it was read with.
			updatedCount = database.update("baby_time_table", cv, "_id=" + eventData.getRowId(), null);

            // Analytics events are sent only for the four types listed, labelled with the item
            // name or position.
            if ("기타".equals(eventData.getType())) {
                Util.sendGAEvent(getApplication(), "BabyTime", "Update Etc", eventData.getItemName());
            } else if ("이유식".equals(eventData.getType())) {
                Util.sendGAEvent(getApplication(), "BabyTime", "Update Food", eventData.getItemName());
            } else if ("모유".equals(eventData.getType())) {
                Util.sendGAEvent(getApplication(), "BabyTime", "Update MMFeed", eventData.getPosition());
            } else if ("유축저장".equals(eventData.getType())) {
                Util.sendGAEvent(getApplication(), "BabyTime", "Update MMPump", eventData.getPosition());
            }
			// 자동백업요청
			MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), this.mBackupManager);
		}

        if (updatedCount > 0) {
            requestUpdatingAnimation((int) eventData.getRowId());
        }

        return updatedCount;
    }


    /**
     * Deletes only while the database is open and does not reopen it; returns false when it is
     * closed or no row had that id.
     */
    public boolean deleteEvent(long rowId) {
    	int deletedCount = -1;

		synchronized (dbLock) {
			if (database != null && database.isOpen()) {
				deletedCount = database.delete("baby_time_table", "_id=" + rowId, null);
			}
		}

        return (deletedCount > 0) ? true : false;
    }

    /**
     * Deletes the given row and every row whose millis is at or before it, including other rows
     * with the same timestamp, and returns the count removed. Returns -1 when the database is
     * closed or the row does not exist.
     */
    public int deleteOldEvent(long rowId) {
    	synchronized (dbLock) {
	        if (database != null && database.isOpen()) {
	            Cursor cursor = database.query(true, "baby_time_table",
	                    new String[]{"millis"},
	                    "_id=" + rowId,
	                    null, null, null, null, null);
	
	            if (cursor != null) {
	
	                if (!cursor.moveToFirst()) {
	                    Log.w("BabyTime DB", "moveToFirst() returned false!");
	                    cursor.close();
	                    return -1;
	                } else {
	                    long millis = cursor.getLong(cursor.getColumnIndex("millis"));
	                    cursor.close();
	
	                    // The comparison is on time, not id, so records entered later with an
	                    // earlier time are removed as well.
	                    return database.delete("baby_time_table", "millis<=" + millis, null);
	                }
	
	            } else {
	
	                Log.w("BabyTime DB", "Cursor error!");
	                return -1;
	            }
	
	        } else {
	            return -1;
	        }
        }
    }

    /**
     * Opens the database if needed and makes sure baby_time_table exists. If opening fails the
     * user is sent to BackupActivity and this activity finishes, returning before any table work.
     * With bDeleteTable true the table is dropped first and recreated empty.
     */
    final void createDB(boolean bDeleteTable) {
    	synchronized (dbLock) {

	        if (database == null || !database.isOpen()) {
	            BabyTimeDBOpenHelper helper = BabyTimeDBOpenHelper.getInstance(getApplicationContext());
	            try {
	            	database = helper.getWritableDatabase();
	            } catch (Exception ex) {
	                Log.e(TAG, Log.getStackTraceString(ex));
	                Intent intent = new Intent(this, BackupActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(intent);
	                finish();
	                return;
	            }
                // The helper checks the columns on every fresh open, before any table statement
                // below.
                helper.checkAndFixColumns();
	        }
	
	        // A failing DROP, for example when the table is missing, is only printed and the
	        // create still runs.
	        if (bDeleteTable) {
	            try {
	            	database.execSQL("DROP TABLE baby_time_table;");
	                Log.w("BabyTime DB", "table removed!");
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        }
	        try {
	            // IF NOT EXISTS makes this a no-op when the table is already there, so an existing
	            // table's columns are not altered here.
	            String create_table = "CREATE TABLE if not exists baby_time_table ("
	                    + "_id integer primary key, "
	                    + "millis integer not null, "
	                    + "time_str text not null, "
	                    + "type text not null, "
	                    + "second_info text, "
	                    + "spent_time integer, "
	                    + "position text, "
	                    + "amount integer, "
	                    + "food text, "
	                    + "waste text, "
	                    + "memo text, "
	                    + "reserved1 text, "
	                    + "volume_unit text,"
                        + "spent_time2 integer,"
                        + "end_millis integer "
	                    + ");";
	            database.execSQL(create_table);
	
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
    	}
    }

    /**
     * A binder for rows built of the list_item_* views, created once. Returning true means the
     * binder filled the view; returning false, as for the memo column, lets SimpleCursorAdapter
     * bind the plain text itself. The rows of both setAdaptor overloads are bound by BabyTimeDailyRecordViewBinder
     * (type icon, time span, date header with the day's bottle total), so this one is unused.
     */
    private SimpleCursorAdapter.ViewBinder getViewBinder() {
        if (mViewBinder == null) {
            mViewBinder = new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                    String newValue = "";
                    TextView tv;
                    long newValueMillis = 0;
                    boolean bValue = false;
                    int cursorColumnIndex;
                    // The switch is on the column name being bound, not on the record type.
                    switch (cursor.getColumnName(columnIndex)) {
                        // The row id is stored as the view's tag along with the time text.
                        case "time_str":
                            newValue = cursor.getString(cursor.getColumnIndex("time_str"));
                            tv = (TextView) view;
                            tv.setText(newValue);
                            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                            tv.setTag(rowId);
                            bValue = true;
                            break;
                        // The view for this column shows the memo in quotes, or nothing; the
                        // second_info text itself is not displayed.
                        case "second_info":
                            newValue = cursor.getString(cursor.getColumnIndex("second_info"));
                            String memo = cursor.getString(cursor.getColumnIndex("memo"));
                            tv = (TextView) view;
                            tv.setText("");
                            if (memo != null && !"".equals(memo)) {
                                tv.setText(String.format(" - \"%s\"", memo));
                            }
                            bValue = true;
                            break;
                        // Treats the view as the row container: sets the pressable background,
                        // then builds the main line and icon from the record type. Unknown types
                        // show question marks.
                        case "type":

                            newValue = cursor.getString(cursor.getColumnIndex("type"));

                            View viewToSet = view.findViewById(R.id.list_item_layout);
                            tv = (TextView) view.findViewById(R.id.list_item_main_info);

                            viewToSet.setBackgroundResource(mSelectableBackground);
                            if (newValue.equals("기타")) {
                                tv.setText(getString(R.string.menu_baby_etc));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_etc);
                            } else if (newValue.equals("이유식")) {
                                tv.setText(getString(R.string.menu_baby_food));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_food);
                            } else if (newValue.equals("수면")) {
                                tv.setText(getString(R.string.menu_baby_sleep));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_sleep);
                            } else if (newValue.equals("분유")) {
                                String strAmount = "";

                                cursorColumnIndex = cursor.getColumnIndex("amount");
                                // Float.compare(-1, amount) < 0 means amount > -1. addNewEvent
                                // stores -1.0 when no amount is known, so new records show no
                                // amount until edited.
                                if (!cursor.isNull(cursorColumnIndex) && Float.compare(-1.0f, cursor.getFloat(cursorColumnIndex)) < 0) {
                                        strAmount = String.format(" (%s=%s)", getString(R.string.label_amount),
                                                        Util.convertVolumeWithThreeDigitsForDecimalPlace(mVolumeUnit, cursor.getFloat(cursorColumnIndex), true, -1.0f));
                                }
                                tv.setText(getString(R.string.menu_baby_dry_milk) + strAmount);
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_dry_milk);
                            } else if (newValue.equals("모유")) {
                                // The stored position is compared with the localized names for
                                // left, right and both; anything else is shown as "??".
                                String position = cursor.getString(cursor.getColumnIndex("position"));
                                String positionOfFeeding;
                                if (position.equals(MotherMilkFeedPosition.toString(BabyTime.this, MotherMilkFeedPosition.LEFT))) {
                                    positionOfFeeding = getString(R.string.position_mother_milk_feeding_left_side);
                                } else if (position.equals(MotherMilkFeedPosition.toString(BabyTime.this, MotherMilkFeedPosition.RIGHT))) {
                                    positionOfFeeding = getString(R.string.position_mother_milk_feeding_right_side);
                                } else if (position.equals(MotherMilkFeedPosition.toString(BabyTime.this, MotherMilkFeedPosition.BOTH))) {
                                    positionOfFeeding = getString(R.string.position_mother_milk_feeding_both_side);
                                } else {
                                    positionOfFeeding = "??";
                                }

                                tv.setText(getString(R.string.menu_baby_mother_milk_feed) + String.format(" [ %s ]", positionOfFeeding));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_open_mouth);
                            } else if (newValue.equals("유축")) {
                                String positionOfPumping;
                                String position = cursor.getString(cursor.getColumnIndex("position"));
                                if (position.equals(MotherMilkFeedPosition.toString(BabyTime.this, MotherMilkFeedPosition.LEFT))) {
                                    positionOfPumping = getString(R.string.position_pumping_left_side);
                                } else if (position.equals(MotherMilkFeedPosition.toString(BabyTime.this, MotherMilkFeedPosition.RIGHT))) {
                                    positionOfPumping = getString(R.string.position_pumping_right_side);
                                } else {
                                    positionOfPumping = "??";
                                }

                                String strAmount = "";
                                cursorColumnIndex = cursor.getColumnIndex("amount");
                                if (!cursor.isNull(cursorColumnIndex) && Float.compare(-1.0f, cursor.getFloat(cursorColumnIndex)) < 0) {
                                    strAmount = String.format(" (%s=%s)", getString(R.string.label_amount),
                                            Util.convertVolumeWithThreeDigitsForDecimalPlace(mVolumeUnit, cursor.getFloat(cursorColumnIndex), true, -1.0f));
                                }

                                tv.setText(getString(R.string.menu_baby_mother_milk_pump) + String.format(" [ %s ]%s", positionOfPumping, strAmount));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_breast_pump);
                            } else if (newValue.equals("유축저장") || newValue.equals("모유저장")) {
                                // Stock records compare position with the stored text constants
                                // and show arrow marks; the amount is read as an integer and only
                                // tested for being greater than 0.
                                String positionOfPumping;
                                String position = cursor.getString(cursor.getColumnIndex("position"));
                                if (position.equals(MotherMilkFeedPosition.TEXT_LEFT)) {
                                    positionOfPumping = "<-L";
                                } else if (position.equals(MotherMilkFeedPosition.TEXT_RIGHT)) {
                                    positionOfPumping = "R->";
                                } else if (position.equals(MotherMilkFeedPosition.TEXT_BOTH)) {
                                    positionOfPumping = "<=B=>";
                                } else {
                                    positionOfPumping = "-?-";
                                }
                                String memoInfo = cursor.getInt(cursor.getColumnIndex("amount")) > 0 ? getString(R.string.amount_exists) : getString(R.string.amount_exists_not);
                                tv.setText(getString(R.string.menu_baby_mother_milk_stock) + String.format(" [ %s ] (%s)", positionOfPumping, memoInfo));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_pump_stock);
                            } else if (newValue.equals("대변")) {
                                tv.setText(getString(R.string.menu_baby_feces));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_diaper_feces);
                            } else if (newValue.equals("기저귀")) {
                                // A non-empty waste value is shown in brackets and reveals
                                // list_item_layout_for_missed_waste_result; an empty value hides
                                // that layout.
                                String strWasteType = "";

                                String wasteResultText = cursor.getString(cursor.getColumnIndex("waste"));
                                if (!TextUtils.isEmpty(wasteResultText)) {
                                    View alertMarkLayout = view.findViewById(R.id.list_item_layout_for_missed_waste_result);
                                    alertMarkLayout.setVisibility(View.VISIBLE);
                                    strWasteType = String.format(" [%s]", wasteResultText);
                                    view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_diaper);
                                } else {
                                    view.findViewById(R.id.list_item_layout_for_missed_waste_result).setVisibility(View.GONE);
                                }
                                tv.setText(getString(R.string.menu_baby_diaper) + strWasteType);
                            } else if (newValue.equals("기저귀,소변") || newValue.equals("기저귀,소변,대변") || newValue.equals("기저귀,대변")) {
                                // The three combined diaper types format basisTimeType and the
                                // waste text through the dp_text_form template.
                                String waste = cursor.getString(cursor.getColumnIndex("waste"));
                                tv.setText(String.format(getString(R.string.dp_text_form), basisTimeType, waste));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_diaper);
                            } else if (newValue.equals("목욕")) {
                                tv.setText(getString(R.string.menu_baby_bath));
                                view.findViewById(R.id.list_item_img_type).setBackgroundResource(R.drawable.ic_line_bath);
                            } else {
                                tv.setText("?????");
                            }

                            // For the two feeding types with a spent_time above 0, both durations
                            // are appended in brackets, separated by a slash.
                            if (newValue.equals("유축") || newValue.equals("모유")) {

                                int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
                                int spentTime2 =
                                        cursor.getInt(cursor.getColumnIndex("spent_time2"));
                                if (spentTime > 0) {
                                    tv.setText(String.format("%s [%s / %s]",
                                            tv.getText(),
                                            BabyTimeUtils.getIntervalText(BabyTime.this, spentTime),
                                            BabyTimeUtils.getIntervalText(BabyTime.this, spentTime2)));
                                }
                            }

                            bValue = true;
                            break;
                        // With a positive spent_time, a range is shown from the start to
                        // end_millis when that is set, or from the start plus spent_time
                        // otherwise; 0 or less leaves the text empty.
                        case "spent_time":
                            int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
                            tv = (TextView) view;
                            if ((spentTime > 0)) {
                                newValueMillis = cursor.getLong(cursor.getColumnIndex("millis"));
                                long endMillis = cursor.getLong(cursor.getColumnIndex("end_millis"));
                                tv.setText(
                                    (endMillis > 0)
                                    ? BabyTimeUtils.getDateString(BabyTime.this, newValueMillis, endMillis)
                                    : BabyTimeUtils.getDateString(BabyTime.this, newValueMillis, spentTime));
                            } else {
                                tv.setText("");
                            }

                            bValue = true;
                            break;
                        case "food":
                            view.setVisibility(View.GONE);
                            bValue = true;
                            break;
                        // Fills the date, time and elapsed-time views inside the date layout; rows
                        // stamped in the future hide the elapsed time.
                        case "millis":
                            long dateMillis = cursor.getLong(cursor.getColumnIndex("millis"));
                            TextView tvDate = (TextView) view.findViewById(R.id.list_item_date);
                            TextView tvTime = (TextView) view.findViewById(R.id.list_item_time);
                            TextView tvDiffTime = (TextView) view.findViewById(R.id.list_item_diff_time);

                            // birthdaySet is the static flag refreshed in onResume; with it the
                            // date shows the age difference as well.
                            if (BabyTime.birthdaySet) {
                                tvDate.setText(BabyTimeUtils.getFullDateAndDateDiffStringFromMillis(getApplicationContext(), dateMillis));
                            } else {
                                tvDate.setText(BabyTimeUtils.getFullDateStringFromMillis(BabyTime.this, dateMillis));
                            }

                            tvTime.setText(BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), dateMillis));
                            long diffTime = new Date().getTime() - dateMillis;
                            if (diffTime < 0) {
                                tvDiffTime.setText("");
                                tvDiffTime.setVisibility(View.GONE);
                            } else {
                                tvDiffTime.setText(BabyTimeUtils.getElapsedTimeStringFromMillis(getApplicationContext(), diffTime));
                                tvDiffTime.setVisibility(View.VISIBLE);
                            }
                            bValue = true;
                            break;
                        // Columns without a case, such as memo, are logged and left to the
                        // adapter's default text binding.
                        default:
                            bValue = false;
                            Log.w(TAG, "setViewValue: default: " + cursor.getColumnName(columnIndex));
                            break;
                    }
                    return bValue;
                }
            };
        }
        return mViewBinder;
    }

    /**
     * Picks the adapter for the current mode: the period-page filter when it is active, otherwise
     * the latest records without range or memo filter.
     */
    private void setAdaptor() {
        if (mPeriodPageStatus.isEnabled) {
            mPeriodPageStatus.setAdapterForPeriodPageMode();
        } else {
            setAdaptor(0, 0, false);
        }
    }

    /**
     * Reopens the database if needed (redirecting to BackupActivity like createDB on failure),
     * closes the old cursor, and queries newest first, limited to
     * BabyTimeDBOpenHelper.QUERY_LIMIT_NUM rows. A date range applies only when both bounds are
     * positive, so (0, 0, false) returns the latest rows unfiltered; bounds are passed as
     * selection arguments.
     */
    final void setAdaptor(long startMillis, long endMillis, boolean isWithMemoOnly) {
        synchronized (dbLock) {

	        if (database == null || !database.isOpen()) {
                BabyTimeDBOpenHelper helper = BabyTimeDBOpenHelper.getInstance(getApplicationContext());
	            try {
                    database = helper.getWritableDatabase();
	            } catch (Exception ex) {
	                Log.e(TAG, Log.getStackTraceString(ex));
	                Intent intent = new Intent(this, BackupActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(intent);
	                finish();
	                return;
	            }
                helper.checkAndFixColumns();
            }

            // The previous cursor is closed and cleared before being replaced, so only one cursor
            // is open at a time.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            String selection = null;
            String[] selectionArgs = null;

            // The memo filter treats NULL and the empty string alike as no memo.
            if (isWithMemoOnly) {
                if (startMillis > 0 && endMillis > 0) {
                    selection = "millis >= ? AND millis <= ? AND memo IS NOT NULL AND memo != ''";
                    selectionArgs = new String[]{Long.toString(startMillis), Long.toString(endMillis)};
                } else {
                    selection = "memo IS NOT NULL AND memo != ''";
                }
            } else {
                if (startMillis > 0 && endMillis > 0) {
                    selection = "millis >= ? AND millis <= ?";
                    selectionArgs = new String[]{Long.toString(startMillis), Long.toString(endMillis)};
                }
            }

	        cursor = database.query(
                    "baby_time_table", // The table to query
                    null, // The columns to return (null: all columns)
                    selection, // The WHERE clause
                    selectionArgs, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    "millis DESC", // The sort order
                    BabyTimeDBOpenHelper.QUERY_LIMIT_NUM // limit
            );

            // The row layout follows the stored record size; the size menu item rebuilds the
            // adapter to apply a change.
            int layoutId = R.layout.item_row_same_height_for_medium_size;
            switch (PrefUtils.getDailyRecordSize(getApplicationContext())) {
                case SMALL:
                    layoutId = R.layout.item_row_same_height_for_small_size;
                    break;
                case NORMAL:
                default:
                    layoutId = R.layout.item_row_same_height_for_medium_size;
                    break;
            }

            // BabyTimeDailyRecordViewBinder binds the type to the icon cell and the millis to the time cell; the other
            // columns get the adapter's default text.
            mAdaptor = new SimpleCursorAdapter(
                    this, // context
                    layoutId,
                    cursor, // cursor
                    new String[]{"time_str", // data(from columns)
                            "type",
                            "second_info",
                            "memo",
                            "millis"
                    },
                    new int[]{R.id.list_item_main_info, // view id (to views)
                            R.id.Table_IconImage,
                            R.id.list_item_etc_info,
                            R.id.list_item_memo_info,
                            R.id.T_DailyRecord_Time,
                    }
            );

            ((SimpleCursorAdapter) mAdaptor).setViewBinder(new BabyTimeDailyRecordViewBinder(this));

            // Normal mode never shows the period-page tip, so it is hidden after the adapter is
            // set.
            mListView.setAdapter(mAdaptor);
            ((TextView) findViewById(R.id.periodPageListViewTipTextView)).setVisibility(View.GONE);
        }
    }

    /**
     * Period-page query filtered by the checked type toggles, with strOrder applied to millis. The
     * checked types form an OR group combined with the optional date range; the type values are
     * fixed literals from this method. Example: only the 모유 and 수면 toggles with a range give
     * (type='모유' OR type='수면') AND millis >= ? AND millis <= ?.
     */
    final void setAdaptor(String strOrder, long startMillis, long endMillis, PeriodPageStatus periodPageStatus) {
        boolean isChecked_mm = periodPageStatus.isMMChecked;
        boolean isChecked_mmb = periodPageStatus.isMMBChecked;
        boolean isChecked_mmp = periodPageStatus.isMMPChecked;
        boolean isChecked_dm = periodPageStatus.isDMChecked;
        boolean isChecked_fd = periodPageStatus.isFDChecked;
        boolean isChecked_dp = periodPageStatus.isDPChecked;
        boolean isChecked_sl = periodPageStatus.isSLChecked;
        boolean isChecked_bath = periodPageStatus.isBathChecked;
        boolean isChecked_etc = periodPageStatus.isEtcChecked;

        synchronized (dbLock) {

            if (database == null || !database.isOpen()) {
                database = BabyTimeDBOpenHelper.getInstance(getApplicationContext()).getWritableDatabase();
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            String selection = null;
            String[] selectionArgs = null;

            // As in the other overload, the range applies only when both bounds are positive.
            if (startMillis > 0 && endMillis > 0) {
                selection = "millis >= ? AND millis <= ?";
                selectionArgs = new String[]{Long.toString(startMillis), Long.toString(endMillis)};
            }

            // Twenty slots are more than the nine flags below can fill.
            String[] strTypes = new String[20];
            int filterCount = 0;
            if (isChecked_mm) {
                strTypes[filterCount] = "모유";
                filterCount++;
            }
            if (isChecked_mmb) {
                strTypes[filterCount] = "유축";
                filterCount++;
            }
            if (isChecked_mmp) {
                strTypes[filterCount] = "유축저장";
                filterCount++;
            }
			if (isChecked_dm) {
				strTypes[filterCount] = "분유";
				filterCount++;
			}
            if (isChecked_fd) {
                strTypes[filterCount] = "이유식";
                filterCount++;
            }
            if (isChecked_dp) {
                strTypes[filterCount] = "기저귀";
                filterCount++;
            }
			if (isChecked_sl) {
				strTypes[filterCount] = "수면";
				filterCount++;
			}
			if (isChecked_bath) {
				strTypes[filterCount] = "목욕";
				filterCount++;
			}
            if (isChecked_etc) {
                strTypes[filterCount] = "기타";
                filterCount++;
            }

            // With no type checked nothing is queried and no adapter is set; only an error is
            // logged.
            if (filterCount <= 0) {
                Log.e(TAG, "ERROR: filterCount < 1");
            } else {
                // strOrder is appended directly, so it must be "ASC" or "DESC".
                String strOrderFinal = "millis " + strOrder;


                // The first type is written without OR, and the loop prefixes the rest with OR.
                StringBuilder strTypesToQueryBuilder = new StringBuilder("(");
                strTypesToQueryBuilder.append("type").append("='").append(strTypes[0]).append("'");
                for (int i = 1; i < filterCount; i++) {
                    strTypesToQueryBuilder.append(" OR ").append("type").append("='").append(strTypes[i]).append("'");
                }
                String strTypesToQuery;
                // The type group is parenthesized before the range is appended, so AND does not
                // bind to only its last term.
                if (selection == null) {
                    strTypesToQuery = strTypesToQueryBuilder + ")";
                } else {
                    strTypesToQuery = strTypesToQueryBuilder + ") AND " + selection;
                }

                cursor = database.query(
                        "baby_time_table", // The table to query
                        null, // The columns to return (null: all columns)
                        strTypesToQuery, // The WHERE clause
                        selectionArgs, // The values for the WHERE clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        strOrderFinal, // The sort order
                        BabyTimeDBOpenHelper.QUERY_LIMIT_NUM // limit
                );


                TextView tvInfo = ((TextView) findViewById(R.id.periodPageListViewTipTextView));
                tvInfo.setVisibility(View.GONE);
                // In ascending order a second one-row query, newest first, fetches the latest
                // matching event to show how long ago it happened.
                if ("ASC".equals(strOrder)) {
                    Cursor cursor = database.query(
                            "baby_time_table", // The table to query
                            null, // The columns to return (null: all columns)
                            strTypesToQuery, // The WHERE clause
                            selectionArgs, // The values for the WHERE clause
                            null, // don't group the rows
                            null, // don't filter by row groups
                            "millis DESC", // The sort order
                            "1" // limit
                    );

                    // This local cursor shadows the field and is used only for this one-row
                    // lookup.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        long lastEventMillis = cursor.getLong(cursor.getColumnIndex("millis"));
                        long lastEventEndMillis = cursor.getLong(cursor.getColumnIndex("end_millis"));
                        String lastEventType = cursor.getString(cursor.getColumnIndex("type"));
                        int spentTime = cursor.getInt(cursor.getColumnIndex("spent_time"));
                        int spentTime2 = cursor.getInt(cursor.getColumnIndex("spent_time2"));

                        // Sleep intervals are counted from the end once a duration exists and the
                        // end has passed; the feeding types "모유" and "분유" do the same only when
                        // basisTimeType is 1 and either duration is positive. Example: a sleep
                        // that began three hours ago and ended 90 minutes ago gives 90 minutes.
                        long nowMillis = System.currentTimeMillis();
                        long diffMillis;
                        // 분유, 모유, 수면에 대해서 간격 표시

                        diffMillis = nowMillis - ("수면".equals(lastEventType)
                                    ? (spentTime > 0 && nowMillis > lastEventEndMillis ? lastEventEndMillis : lastEventMillis)
                                    : (("모유".equals(lastEventType) || "분유".equals(lastEventType)) && basisTimeType == 1 && (spentTime2 + spentTime > 0) && nowMillis > lastEventEndMillis
                                        ? lastEventEndMillis
                                        : lastEventMillis)
                                );

                        // The tip is shown only for intervals above 0 and below 48 hours; future
                        // events and older ones leave it hidden.
                        if (diffMillis > 0 && diffMillis < 3600l * 24 * 1000 * 2) {
                            tvInfo.setVisibility(View.VISIBLE);
                            tvInfo.setText(String.format(getString(R.string.period_page_target_item_info),
                                    BabyTimeUtils.getTimeIntervalStringFromMillis(getApplicationContext(), diffMillis)));
                        }
                    }
                }

                // The layout choice and column mapping match the other overload.
                int layoutId = R.layout.item_row_same_height_for_medium_size;
                switch (PrefUtils.getDailyRecordSize(getApplicationContext())) {
                    case SMALL:
                        layoutId = R.layout.item_row_same_height_for_small_size;
                        break;
                    case NORMAL:
                    default:
                        layoutId = R.layout.item_row_same_height_for_medium_size;
                        break;
                }
                mAdaptor = new SimpleCursorAdapter(
                        this, // context
                        layoutId,
                        cursor, // cursor
                        new String[]{"time_str", // data(from columns)
                                "type",
                                "second_info",
                                "memo",
                                "millis"
                        },
                        new int[]{R.id.list_item_main_info, // view id (to views)
                                R.id.Table_IconImage,
                                R.id.list_item_etc_info,
                                R.id.list_item_memo_info,
                                R.id.T_DailyRecord_Time,
                        }
                );

                ((SimpleCursorAdapter) mAdaptor).setViewBinder(new BabyTimeDailyRecordViewBinder(this));

                mListView.setAdapter(mAdaptor);
            }
        }
    }

    /**
     * Public entry without the night-sleep flag, used by the stopwatch listeners and the button
     * handlers.
     */
    final long addNewEvent(String type, String secondInfo) {
        return addNewEvent(type, secondInfo, false);
    }

    /**
     * Creates a record stamped now with default details and the -1.0 amount that the view binder
     * treats as no amount. After inserting it shows a toast, refreshes the list and scrolls to the
     * new row.
     */
    private long addNewEvent(String type, String secondInfo, boolean isSleepNight) {
        long rowId = -1;
        long millis_current = System.currentTimeMillis();
        String time_str = BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), millis_current);

        // Sleep records put the label for the key plus a night or day word in second_info and keep
        // the key in reserved1. Diapers keep the key in waste. Other types get the place-holder
        // text.
        switch (type) {
            case "수면":
                String strSleep = Util.getStringByKey(this, secondInfo);
                if (isSleepNight) {
                    rowId = insertEvent(millis_current, time_str, type, strSleep + " " + getString(R.string.shortWords_night), 0, getString(R.string.position_unknown), -1.0f, "", "", "", secondInfo, mVolumeUnit);
                } else {
                    rowId = insertEvent(millis_current, time_str, type, strSleep + " " + getString(R.string.shortWords_day), 0, getString(R.string.position_unknown), -1.0f, "", "", "", secondInfo, mVolumeUnit);
                }
                break;
            case "기저귀":
                String strWaste = Util.getStringByKey(this, secondInfo);
                // The diaper's second_info built here is replaced inside insertEvent from the
                // waste key.
                rowId = insertEvent(millis_current, time_str, type, strWaste + " " + getString(R.string.shortWords_day), 0, getString(R.string.position_unknown), -1.0f, "", secondInfo, "", "낮잠", mVolumeUnit);
                break;
            default:
                rowId = insertEvent(millis_current, time_str, type, getString(R.string.place_holder), 0, getString(R.string.position_unknown), -1.0f, "", "", "", "낮잠", mVolumeUnit);
                break;
        }

        // show result
        String strToastMsg = String.format(getString(R.string.msg_add_each_started), Util.getStringByKey(getApplicationContext(), type));
        // Some types add a second line to the toast, depending on the type and, for diapers and
        // sleep, on the key.
        switch (type) {
            case "기저귀":
                if (secondInfo.equals("소변")) {
                    strToastMsg += "\n" + getString(R.string.msg_request_update);
                }
                break;
            case "모유":
                strToastMsg += "\n" + getString(R.string.msg_request_update_mm_feed);
                break;
            case "수면":
                if (secondInfo.equals("낮잠")) {
                    strToastMsg += "\n" + getString(R.string.msg_request_update_sleep);
                }
                break;
            case "기타":
                strToastMsg += "\n" + getString(R.string.msg_request_update_etc);
                break;
        }

        showToast(strToastMsg);

        // The list is re-queried before the scroll request so the new row is in the cursor; the
        // scroll is then done without the update toast.
        updateList();

        // rowId is -1 when the insert failed, and then no scroll is requested.
        if (rowId >= 0) {
            requestUpdatingAnimation((int) rowId);
            setPositionByRowIdIfUpdated(false, true);
        }
        return rowId;
    }

    /**
     * Only records the row; the scroll happens in setPositionByRowIdIfUpdated, called at once by
     * addNewEvent or by the next onResume after an edit.
     */
    final void requestUpdatingAnimation(int rowId) {
        this.mRowIdOfUpdatedItemToSelect = rowId;
        mNeedToSelectUpdatedItem = true;
    }

    /**
     * Called from onResume with the update toast enabled.
     */
    final void setPositionByRowIdIfUpdated(boolean bShowToast) {
        setPositionByRowIdIfUpdated(bShowToast, false);
    }

    /**
     * Consumes the one-shot request: requeries, reattaches the adapter, finds by linear search the
     * adapter position whose id equals the row id, adds the header count and scrolls. Example: a
     * row at adapter position 4 with one header and a list 1200 px tall becomes selection 5 placed
     * 200 px from the top, or 1200 px with onScreenCenter.
     */
    private void setPositionByRowIdIfUpdated(boolean bShowToast, boolean onScreenCenter) {
        int foundPosition = -1;

        // The flags are cleared before the search, so a row not in the limited query is not looked
        // for again.
        if (mNeedToSelectUpdatedItem) {
            int rowId = mRowIdOfUpdatedItemToSelect;
            mNeedToSelectUpdatedItem = false;
            mRowIdOfUpdatedItemToSelect = -1;
            Log.w(TAG, "setPositionByRowIdIfUpdated: rowId=" + rowId);

            if (cursor != null) {
                cursor.requery();
            }
            mAdaptor.notifyDataSetChanged();
            mListView.setAdapter(mAdaptor);
            // Only rows within the query limit are in the adapter; a row outside it leaves
            // foundPosition at -1 and nothing scrolls.
            for (int i = 0; i < mAdaptor.getCount() ; i++) {
                if (mAdaptor.getItemId(i) == rowId) {
                    foundPosition = i;
                    break;
                }
            }
            if (foundPosition >= 0) {
                if (bShowToast) {
                    mRowIdToNeedUpdatingAnimation = foundPosition;
                    Util.showToast(this, getString(R.string.toast_updated_complete));
                }

                // Adapter positions exclude the stopwatch header, while ListView positions include
                // it.
                foundPosition = mListView.getHeaderViewsCount() + foundPosition;
                int offset = 0;
                if (onScreenCenter) {
                    offset = mListView.getHeight();
                } else {
                    offset = mListView.getHeight() / 6;
                }
                mListView.setSelectionFromTop(foundPosition, offset);
            }
        }
    }

    /**
     * Hands the "모유" type to StopWatchManager, which checks the other running feed stopwatches
     * (asking with a dialog when one runs); on success the callback adds the record and starts its
     * stopwatch.
     */
    private void addMMEvent() {
        mStopWatchManager.checkAndAddNewEvent("모유", new BabyTimeAddMotherMilkEventCallback(this));
    }

    /**
     * Same flow as addMMEvent for the "유축" type, preceded by an analytics event.
     */
    private void addMMBEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add MotherMilkBottle");
        mStopWatchManager.checkAndAddNewEvent("유축", new BabyTimeAddMotherMilkBottleEventCallback(this));
    }

    /**
     * Adds the "유축저장" record at once, reads it back and attaches a stopwatch to the stored row.
     */
    private void addMMPEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add MotherMilkPump");
        long rowId = addNewEvent("유축저장", "");
        DailyRecordItem eventData = getEventData(rowId);
        mStopWatchManager.addStopWatch(eventData);
    }

    /**
     * Same flow as addMMEvent for the "분유" type.
     */
    private void addDMEvent() {
        mStopWatchManager.checkAndAddNewEvent("분유", new BabyTimeAddDryMilkEventCallback(this));
    }

    /**
     * Adds a "이유식" record with no extra key.
     */
    private void addFDEvent() {
        addNewEvent("이유식", "");
    }

    /**
     * The tap records a diaper with the "소변" key; the long press variant below uses "대변".
     */
    private void addDPEvent() {
        addNewEvent("기저귀", "소변");
    }

    /**
     * Diaper record with the "대변" key, reached by a long press on button 5.
     */
    private void addDPFecesEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add Diaper Feces");
        addNewEvent("기저귀", "대변");
    }

    /**
     * Adds a sleep record and attaches a stopwatch to it. With automatic night sleep on, the hour
     * of day picks the key: hours from the end threshold up to, but not including, the start
     * threshold record "낮잠", all others "수면". Example: thresholds 20 and 7 give "낮잠" at 14 and
     * "수면" at 22 or 5.
     */
    private void addSLEvent() {
        long rowId = -1;
        if (SettingsUtil.getInstance().getAutoNightSleep()) {
            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);

            // The day window is [end, start); both values come from settings as hours of the day.
            if (currentHour < SettingsUtil.getInstance().getThresholdOfNightSleepStartInt() &&
                    currentHour >= SettingsUtil.getInstance().getThresholdOfNightSleepEndInt()) {
                rowId = addNewEvent("수면", "낮잠", true);
            } else {
                rowId = addNewEvent("수면", "수면", true);
            }

        } else {
            rowId = addNewEvent("수면", "낮잠");
        }
        // The stored row is read back so the stopwatch receives its id and time.
        DailyRecordItem eventData = getEventData(rowId);
        mStopWatchManager.addStopWatch(eventData);
    }

    /**
     * Long-press variant that always records the "수면" key and attaches a stopwatch.
     */
    private void addSLNightEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add Night Sleep");
        long rowId = addNewEvent("수면", "수면");
        DailyRecordItem eventData = getEventData(rowId);
        mStopWatchManager.addStopWatch(eventData);
    }

    /**
     * Adds a bath record with no extra key.
     */
    private void addBathEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add Bath");
        addNewEvent("목욕", "");
    }

    private void addEtcEvent() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "Add Etc");
        addNewEvent("기타", "");
    }

    /**
     * A long press on the etc button opens the Growth screen with the age in days instead of
     * adding a record.
     */
    private void addEtcEvent2() {
        Util.sendGAEvent(getApplication(), "BabyTime", "Click Button", "LongPress ETC");
        int days = (int) BabyTimeUtils.getDaysFromBirth(getApplicationContext());
        intentGrowth.putExtra("days", days);
        startActivity(intentGrowth);
    }

    /**
     * Registers four platform keys with the ad library configuration, each mapped to a view class
     * in the app's ads package; onCreate calls this before setAdsContainer.
     */
    protected void initAds() {

        // Binds ad network platforms to their ad view classes
        AdlibConfig.getInstance().bindPlatform("ADAM", "obvetra.application.babytime.ads.SubAdlibAdViewAdam");
        AdlibConfig.getInstance().bindPlatform("ADMOB", "obvetra.application.babytime.ads.SubAdlibAdViewAdmob");
        AdlibConfig.getInstance().bindPlatform("CAULY", "obvetra.application.babytime.ads.SubAdlibAdViewCauly");
        AdlibConfig.getInstance().bindPlatform("TAD", "obvetra.application.babytime.ads.SubAdlibAdViewTAD");
    }

    /**
     * Reads the stored row and lets StopWatchManager return it updated from the stopwatch for that
     * row, so the editor opens with the running values; gotoDetailPage rejects a null result.
     */
    final DailyRecordItem prepareEventDataForDetailEdit(long rowId) {
        DailyRecordItem eventData = getEventData(rowId);
        if (eventData == null) {
            Log.e(TAG, "eventData = null!");
            return null;
        }
        return mStopWatchManager.updateDailyRecordItemFromStopWatch(rowId, eventData);
    }
}
