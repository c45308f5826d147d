/*
 * Keeps five stopwatch panels inside a list header view and links each one to a daily record item
 * by its row id. The constructor stores the context and header. onCreate must run next, because it
 * adds the panels and hands each the shared updater and data listeners, and every later method
 * dereferences those panel fields. Preferences in "babytime_pref" switch the whole feature and
 * each record type's stopwatch on or off. addStopWatch starts a panel from a saved record,
 * updateDailyRecordItemFromStopWatch turns its elapsed time back into minutes, side and end time,
 * and startStopWatchUpdater runs a background thread built from this manager.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchMotherMilk;
import obvetra.application.babytime.model.StopWatchPump;
import obvetra.application.babytime.ui.DailyItemStopWatch.DryMilkStopWatchView;
import obvetra.application.babytime.ui.DailyItemStopWatch.MotherMilkBottleStopWatchView;
import obvetra.application.babytime.ui.DailyItemStopWatch.MotherMilkStopWatchView;
import obvetra.application.babytime.ui.DailyItemStopWatch.PumpStopWatchView;
import obvetra.application.babytime.ui.DailyItemStopWatch.SleepStopWatchView;

public class StopWatchManager {
    public static final String TAG = "StopWatchManager";

    /**
     * True until startStopWatchUpdater clears it just before launching a thread;
     * stopStopWatchUpdater sets it back to true before interrupting that thread.
     */
    boolean doFinishStopWatchUpdater = true;

    Context mContext;

    /**
     * Receives the guide view and all five panels in onCreate; it is cast to ViewGroup each time,
     * so it must be one.
     */
    View mListHeaderView;

    /**
     * Page status from onCreate, passed unchanged to every panel's init.
     */
    private BabyTime.PeriodPageStatus mPeriodPageStatus;
    /**
     * Set in onCreate and used as the owner of the warning dialog, the settings dialog and the
     * mMotherMilkBottleStopWatchView and mDryMilkStopWatchView panels, so none of those work
     * before onCreate.
     */
    Activity activity;

    /**
     * The five panels stay null until onCreate. Each holds a stopwatch model read through its
     * getter, and those models carry the status, startTime and keyIdOfDB row id used throughout
     * this class.
     */
    MotherMilkStopWatchView mMotherMilkStopWatchView;
    MotherMilkBottleStopWatchView mMotherMilkBottleStopWatchView;
    PumpStopWatchView mPumpStopWatchView;
    DryMilkStopWatchView mDryMilkStopWatchView;
    SleepStopWatchView mSleepStopWatchView;

    /**
     * One instance, built in the constructor, is shared by the guide view and every panel that
     * starts: opacity goes from 0 to 1 over 300 ms, accelerating.
     */
    AlphaAnimation fadeInAnimation;

    /**
     * Only stores references and builds the fade-in; no view is added to the header until
     * onCreate.
     */
    public StopWatchManager(Context context, View listHeader) {
        mContext = context;
        mListHeaderView = listHeader;

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInAnimation.setDuration(300);
    }

    /**
     * Decides whether a record of saveType can be saved at once or whether the user must first
     * settle other running feeding timers. onSuccess is called directly when the feature is off,
     * when saveType's own stopwatch is switched off, when the type is not one of the three feeding
     * types, when none of those three timers plays, or when saveType's timer is itself among the
     * playing ones. Otherwise a dialog is shown and the callback is left to its button listeners.
     * Needs onCreate first for the panels and activity.
     */
    public void checkAndAddNewEvent(final String saveType, final CheckResultCallback callback) {
        // Read with default false, so a missing key counts as feature off; initQuickPanelForGuide
        // shows the guide in exactly that missing-key case.
        if (!mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FEATURE, false)) {
            // 타이머기능을 사용하지 않으면 callback
            callback.onSuccess(saveType);
            return;
        }
        // Only the three listed types share the running-timer check; "유축저장", "수면" and any other
        // value fall through to the final onSuccess.
        switch (saveType) {
            case "모유":
            case "유축":
            case "분유":
                // Each gate applies only to its own type, so a "유축" record is not affected by the
                // "모유" switch. A break here skips the dialog and reaches the onSuccess after the
                // switch. The defaults match those in addStopWatch and startStopWatchUpdater and
                // must change together.
                boolean enableMotherMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK, true);
                if ("모유".equals(saveType) && !enableMotherMilk) break;

                boolean enableMotherMilkBottle = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE, false);
                if ("유축".equals(saveType) && !enableMotherMilkBottle) break;

                boolean enableDryMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, false);
                if ("분유".equals(saveType) && !enableDryMilk) break;


                // Builds a comma-separated list of the shown names of the playing timers, in the
                // fixed order "모유", "유축", "분유"; with the first and third playing, the text is
                // those two shown names joined by ", ". The emptiness check keeps a separator from
                // leading. The pump and sleep timers are not consulted.
                String playingTimerNames = "";
                if (mMotherMilkStopWatchView.getStopWatchMotherMilk().isPlaying()) {
                    if (!TextUtils.isEmpty(playingTimerNames)) {
                        playingTimerNames += ", ";
                    }
                    playingTimerNames += Util.getStringByKey(mContext, "모유");
                }
                if (mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle().isPlaying()) {
                    if (!TextUtils.isEmpty(playingTimerNames)) {
                        playingTimerNames += ", ";
                    }
                    playingTimerNames += Util.getStringByKey(mContext, "유축");
                }
                if (mDryMilkStopWatchView.getStopWatchDryMilk().isPlaying()) {
                    if (!TextUtils.isEmpty(playingTimerNames)) {
                        playingTimerNames += ", ";
                    }
                    playingTimerNames += Util.getStringByKey(mContext, "분유");
                }


                // The names are the shown ones, so the type is looked for under its shown name
                if (TextUtils.isEmpty(playingTimerNames) || playingTimerNames.contains(Util.getStringByKey(mContext, saveType))) {
                    callback.onSuccess(saveType);
                    return;
                }

                // Shown name of the type being saved; it is the second argument to the
                // check_before_save_data format, after the playing names.
                String saveTypeName = Util.getStringByKey(mContext, saveType);

                // Built on activity rather than mContext, so onCreate must already have supplied
                // an Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name_first_line);
                builder.setMessage(String.format(mContext.getString(R.string.check_before_save_data),
                        playingTimerNames,
                        saveTypeName));
                // Every button gets this manager and the callback, and the finish and discard
                // listeners also get saveType, so any onSuccess or onCancel on this path comes
                // from those listener classes rather than from this method.
                builder.setNeutralButton(R.string.cancel, new StopWatchManagerRunningTimersCancelListener(this, callback));
                builder.setNegativeButton(R.string.button_finish_running_timer, new StopWatchManagerFinishRunningTimersListener(this, callback, saveType));
                builder.setPositiveButton(R.string.button_discard_running_timer, new StopWatchManagerDiscardRunningTimersListener(this, callback, saveType));
                builder.show();
                // Returns without calling the callback; the answer to the dialog completes the
                // check.
                return;
        }
        callback.onSuccess(saveType);
        return;
    }

    /**
     * Returns the header given to the constructor, the same view the guide and panels are added
     * to.
     */
    public View getTargetHeaderView() {
        return mListHeaderView;
    }

    /**
     * Must run once before any other use. It stores the activity, page status and data listener
     * first, because every panel's init receives them, then adds the guide (when shown) and the
     * five panels, in the order of the calls below, which becomes their child order in the header.
     */
    public void onCreate(Activity activity, BabyTime.PeriodPageStatus status, OnStopWatchDataListener onStopWatchDataListener, OnGuideListener onGuideListener) {
        this.activity = activity;
        mPeriodPageStatus = status;
        this.onStopWatchDataListener = onStopWatchDataListener;

        initQuickPanelForGuide(onGuideListener);
        initQuickPanelForMotherMilk();
        initQuickPanelForMotherMilkBottle();
        initQuickPanelForDryMilk();
        initQuickPanelForPump();
        initQuickPanelForSleep();
    }

    /**
     * Lets every panel reload its saved status; all five panels must already exist from onCreate.
     */
    public void onResume() {
        mMotherMilkStopWatchView.loadStatus();
        mMotherMilkBottleStopWatchView.loadStatus();
        mPumpStopWatchView.loadStatus();
        mDryMilkStopWatchView.loadStatus();
        mSleepStopWatchView.loadStatus();
    }

    /**
     * Hides every quick panel and forces the updater thread to stop even while a stopwatch still
     * plays, unlike the no-argument stopStopWatchUpdater.
     */
    public void onPause() {
        enableQuickPanel(false);
        stopStopWatchUpdater(true);
    }

    /**
     * Starts the panel matching the record's type with the record's row id and millis, but only
     * when the feature and that type's switch are on; other types and switched-off ones change
     * nothing. A panel whose model status is not 0 is reset first, so the new record replaces
     * whatever the panel held. The started panel then fades in with the shared animation.
     */
    public void addStopWatch(DailyRecordItem dailyRecordItem) {
        if (!mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FEATURE, false)) {
            return;
        }
        switch (dailyRecordItem.getType()) {
            case "모유":
                boolean enableMotherMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK, true);
                if (enableMotherMilk) {
                    if (mMotherMilkStopWatchView.getStopWatchMotherMilk().status != 0) {
                        mMotherMilkStopWatchView.reset();
                    }
                    mMotherMilkStopWatchView.start(dailyRecordItem.getRowId(), dailyRecordItem.getMillis());
                    mMotherMilkStopWatchView.startAnimation(fadeInAnimation);
                }
                break;
            case "유축": {
                boolean enableMotherMilkBottle = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE, false);
                if (enableMotherMilkBottle) {
                    StopWatchBasic stopWatchMotherMilkBottle = mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle();
                    if (stopWatchMotherMilkBottle.status != 0) {
                        mMotherMilkBottleStopWatchView.reset();
                    }
                    // The panel's loaded amount is stored as text in the model's sub data before
                    // start, so updateDailyRecordItemFromStopWatch can parse it back later; for
                    // example 120.0f is stored as "120.0".
                    String volumeString = Float.toString(mMotherMilkBottleStopWatchView.loadAmount());
                    stopWatchMotherMilkBottle.setSubData(volumeString);
                    mMotherMilkBottleStopWatchView.start(dailyRecordItem.getRowId(), dailyRecordItem.getMillis());
                    mMotherMilkBottleStopWatchView.startAnimation(fadeInAnimation);
                }
                break;
            }
            // "유축저장" records go to mPumpStopWatchView, whose switch defaults to on.
            case "유축저장":
                boolean enablePump = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_PUMP, true);
                if (enablePump) {
                    if (mPumpStopWatchView.getStopWatchPump().status != 0) {
                        mPumpStopWatchView.reset();
                    }
                    mPumpStopWatchView.start(dailyRecordItem.getRowId(), dailyRecordItem.getMillis());
                    mPumpStopWatchView.startAnimation(fadeInAnimation);
                }
                break;
            case "분유": {
                boolean enableDryMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, false);
                if (enableDryMilk) {
                    StopWatchBasic stopWatchDryMilk = mDryMilkStopWatchView.getStopWatchDryMilk();
                    if (stopWatchDryMilk.status != 0) {
                        mDryMilkStopWatchView.reset();
                    }
                    String volumeString = Float.toString(mDryMilkStopWatchView.loadAmountForDryMilk());
                    stopWatchDryMilk.setSubData(volumeString);
                    mDryMilkStopWatchView.start(dailyRecordItem.getRowId(), dailyRecordItem.getMillis());
                    mDryMilkStopWatchView.startAnimation(fadeInAnimation);
                }
                break;
            }
            case "수면":
                boolean enableSleep = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_SLEEP, true);
                if (enableSleep) {
                    StopWatchBasic stopWatchSleep = mSleepStopWatchView.getStopWatchSleep();
                    if (stopWatchSleep.status != 0) {
                        mSleepStopWatchView.reset();
                    }
                    mSleepStopWatchView.start(dailyRecordItem.getRowId(), dailyRecordItem.getMillis());
                    // The record's sleep value is copied into the model's sub type after start;
                    // updateDailyRecordItemFromStopWatch later writes it back as the record's
                    // sleep type.
                    stopWatchSleep.setSubType(dailyRecordItem.getSleep());
                    mSleepStopWatchView.startAnimation(fadeInAnimation);
                }
                break;
        }
    }

    /**
     * Adds the guide only while the feature key has never been written; once the key exists, with
     * any value, the guide is skipped. It runs first in onCreate, so the guide becomes the
     * header's first added child.
     */
    private void initQuickPanelForGuide(final OnGuideListener onGuideListener) {
        SharedPreferences prefs = mContext.getSharedPreferences("babytime_pref", 0);
        if (prefs.contains(PREF_KEY_USE_STOP_WATCH_FEATURE)) return;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout emptyParent = new LinearLayout(mContext);
        // Inflating against a throwaway LinearLayout with attachToRoot false builds the layout's
        // own layout parameters without attaching it there; the view is then added to the header
        // instead.
        View view = inflater.inflate(R.layout.view_daily_item_stopwatch_guide, emptyParent, false);
        ((ViewGroup) mListHeaderView).addView(view);

        view.startAnimation(fadeInAnimation);

        // Looked up through the whole header, which now holds the guide, so these ids must not
        // repeat among the header's other children.
        View keepTracking = mListHeaderView.findViewById(R.id.keep_tracking);
        // Both buttons receive this manager and the guide listener; what a click does lives in
        // those listener classes.
        keepTracking.setOnClickListener(new StopWatchManagerGuideKeepTrackingListener(this, onGuideListener));

        View stopTracking = mListHeaderView.findViewById(R.id.stop_tracking);
        stopTracking.setOnClickListener(new StopWatchManagerGuideStopTrackingListener(this, onGuideListener));
    }

    /**
     * Each panel is created, appended to the header, and then initialised with the page status,
     * this manager's updater listener and the data listener.
     */
    private void initQuickPanelForMotherMilk() {
        mMotherMilkStopWatchView = new MotherMilkStopWatchView(mContext);
        ((ViewGroup) mListHeaderView).addView(mMotherMilkStopWatchView);
        mMotherMilkStopWatchView.init(mPeriodPageStatus, onStopWatchUpdaterListener, onStopWatchDataListener);
    }

    private void initQuickPanelForMotherMilkBottle() {
        mMotherMilkBottleStopWatchView = new MotherMilkBottleStopWatchView(mContext);
        ((ViewGroup) mListHeaderView).addView(mMotherMilkBottleStopWatchView);
        // Like mDryMilkStopWatchView, this panel also receives the activity in init, which the
        // mother milk, pump and sleep panels do not.
        mMotherMilkBottleStopWatchView.init(activity, mPeriodPageStatus, onStopWatchUpdaterListener, onStopWatchDataListener);
    }

    private void initQuickPanelForPump() {
        mPumpStopWatchView = new PumpStopWatchView(mContext);
        ((ViewGroup) mListHeaderView).addView(mPumpStopWatchView);
        mPumpStopWatchView.init(mPeriodPageStatus, onStopWatchUpdaterListener, onStopWatchDataListener);
    }

    private void initQuickPanelForDryMilk() {
        mDryMilkStopWatchView = new DryMilkStopWatchView(mContext);
        ((ViewGroup) mListHeaderView).addView(mDryMilkStopWatchView);
        mDryMilkStopWatchView.init(activity, mPeriodPageStatus, onStopWatchUpdaterListener, onStopWatchDataListener);
    }

    private void initQuickPanelForSleep() {
        mSleepStopWatchView = new SleepStopWatchView(mContext);
        ((ViewGroup) mListHeaderView).addView(mSleepStopWatchView);
        mSleepStopWatchView.init(mPeriodPageStatus, onStopWatchUpdaterListener, onStopWatchDataListener);
    }


    /**
     * Opens the settings dialog on the stored activity with an apply listener bound to this
     * manager; it needs onCreate first.
     */
    public void showStopWatchSettingDialog() {
        StopWatchManager$StopWatchSettingsDialog stopWatchSettingsDialog = new StopWatchManager$StopWatchSettingsDialog(activity, new StopWatchManagerSettingsApplyListener(this));
        stopWatchSettingsDialog.show();
    }

    /**
     * Forwards one visibility flag to all five panels; within this class only onPause calls it,
     * with false.
     */
    private void enableQuickPanel(boolean visible) {
        mMotherMilkStopWatchView.enableQuickPanelForMotherMilk(visible);
        mMotherMilkBottleStopWatchView.enableQuickPanelForMotherMilkBottle(visible);
        mPumpStopWatchView.enableQuickPanelForPump(visible);
        mDryMilkStopWatchView.enableQuickPanelForDryMilk(visible);
        mSleepStopWatchView.enableQuickPanelForSleep(visible);
    }

    /**
     * 60,000 ms, used twice: a side must reach it to count as used, and it is the modulus that
     * gives a time's millisecond position inside its minute.
     */
    public static final long THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS = 60 * 1000;

    /**
     * Fills duration, end time and, depending on type, side, amount or sleep type into
     * dailyRecordItem from the stopwatch of the item's type, but only when that stopwatch's
     * keyIdOfDB equals rowId; otherwise the item comes back untouched. The same object passed in
     * is returned. Minutes are always truncated by TimeUnit.toMinutes, so the offsets decide the
     * rounding.
     */
    public DailyRecordItem updateDailyRecordItemFromStopWatch(long rowId, DailyRecordItem dailyRecordItem) {
        // Sub-minute parts added before converting to minutes; half a minute unless taken from a start time
        long leftOffsetInMillis = 30000;
        long rightOffsetInMillis = 30000;
        switch (dailyRecordItem.getType()) {
            case "모유": {
                StopWatchMotherMilk stopWatchMotherMilk = mMotherMilkStopWatchView.getStopWatchMotherMilk();
                if (rowId == stopWatchMotherMilk.keyIdOfDB) {
                    long now = System.currentTimeMillis();

                    // Spent times are read with arguments 1 and 3, held as left and right, and
                    // later with 5 for the total; all use the same now so they agree.
                    long LEFT_SPENT_TIME_IN_MILLIS = stopWatchMotherMilk.getSpentTime(1, now);
                    long RIGHT_SPENT_TIME_IN_MILLIS = stopWatchMotherMilk.getSpentTime(3, now);

                    // Both sides reached a minute. With two or more position changes the side is
                    // "양쪽" and both offsets stay at 30,000 ms. Otherwise the side whose last
                    // resume time is later takes its offset from that resume time and the other
                    // side from startTime, giving "양쪽RL" when left resumed later and "양쪽LR"
                    // otherwise, including equal times.
                    if ((LEFT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS)
                            && (RIGHT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS)) {
                        if (stopWatchMotherMilk.countOfPositionChange >= 2) {
                            dailyRecordItem.setPosition("양쪽");
                        } else {
                            if (stopWatchMotherMilk.lastLeftResumeTime > stopWatchMotherMilk.lastRightResumeTime) {
                                dailyRecordItem.setPosition("양쪽RL");
                                leftOffsetInMillis = stopWatchMotherMilk.lastLeftResumeTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                                rightOffsetInMillis = stopWatchMotherMilk.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                            } else {
                                dailyRecordItem.setPosition("양쪽LR");
                                leftOffsetInMillis = stopWatchMotherMilk.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                                rightOffsetInMillis = stopWatchMotherMilk.lastRightResumeTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                            }
                        }
                    } else {
                        // At most one side reached a minute; that side's offset comes from
                        // startTime. With neither, the side is "모름" and the default offsets
                        // remain.
                        if (LEFT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS) {
                            dailyRecordItem.setPosition("왼쪽");
                            leftOffsetInMillis = stopWatchMotherMilk.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                        } else if (RIGHT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS) {
                            dailyRecordItem.setPosition("오른쪽");
                            rightOffsetInMillis = stopWatchMotherMilk.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                        } else {
                            dailyRecordItem.setPosition("모름");
                        }
                    }

                    long mSpentTime;
                    long mSpentTime2;

                    // With status 1 the whole duration goes to spentTime, taken from the total
                    // spent time shifted by startTime's position in its minute, and spentTime2 is
                    // 0. Example: startTime 45,000 ms into its minute and a total of 80,000 ms
                    // give 125,000 ms, which truncates to 2, the count of clock-minute boundaries
                    // passed.
                    if (stopWatchMotherMilk.status == 1) {
                        long SPENT_TIME_IN_MILLIS = stopWatchMotherMilk.startTime %
                                THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS
                                + stopWatchMotherMilk.getSpentTime(5, now);
                        mSpentTime = TimeUnit.MILLISECONDS.toMinutes(SPENT_TIME_IN_MILLIS);
                        mSpentTime2 = 0;

                        dailyRecordItem.setSpentTime((int) mSpentTime);
                        dailyRecordItem.setSpentTime2((int) mSpentTime2);
                    } else {
                        // Any other status splits the time by side. With default offsets, a left
                        // time of 90,000 ms plus 30,000 gives 2 minutes while 89,000 plus 30,000
                        // truncates to 1, so the default rounds to the nearest minute.
                        mSpentTime = TimeUnit.MILLISECONDS.toMinutes(leftOffsetInMillis + LEFT_SPENT_TIME_IN_MILLIS);
                        mSpentTime2 = TimeUnit.MILLISECONDS.toMinutes(rightOffsetInMillis + RIGHT_SPENT_TIME_IN_MILLIS);

                        dailyRecordItem.setSpentTime((int) mSpentTime);
                        dailyRecordItem.setSpentTime2((int) mSpentTime2);
                    }
                    // Each side is capped at 120 minutes before the end time is worked out.
                    if (dailyRecordItem.getSpentTime() > 120) {
                        dailyRecordItem.setSpentTime(120);
                    }
                    if (dailyRecordItem.getSpentTime2() > 120) {
                        dailyRecordItem.setSpentTime2(120);
                    }

                    // At 120 combined minutes or more, the end time follows the stored minutes:
                    // 120 and 5 give startTime plus 125 × 60,000 ms. Below that it is startTime
                    // plus the live total spent time, at millisecond precision.
                    if (dailyRecordItem.getSpentTime() + dailyRecordItem.getSpentTime2() >= 120) {
                        dailyRecordItem.setEndMillis(stopWatchMotherMilk.startTime + (dailyRecordItem.getSpentTime() + dailyRecordItem.getSpentTime2()) * 60 * 1000);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatchMotherMilk.startTime + stopWatchMotherMilk.getSpentTime(5, now));
                    }
                }
                break;
            }
            // "유축" gets one duration and an amount. The sub data written in addStopWatch is parsed
            // back, and any parse failure, null included, leaves the amount at 0; it is stored
            // with the unit currently set in SettingsUtil.
            case "유축": {
                StopWatchBasic stopWatchMotherMilkBottle = mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle();
                if (rowId == stopWatchMotherMilkBottle.keyIdOfDB) {
                    long currentTime = System.currentTimeMillis();

                    long spentTime = stopWatchMotherMilkBottle.getSpentTime(currentTime);
                    long spentTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(spentTime);

                    String volumeString = stopWatchMotherMilkBottle.getSubData();
                    float amount = 0;
                    try {
                        amount = Float.parseFloat(volumeString);
                    } catch (Exception e) {
                    }
                    dailyRecordItem.setAmountWithUnit(amount, SettingsUtil.getInstance().getVolumeUnit());

                    // Truncated minutes are capped at 120 and spentTime2 is zeroed. At the cap the
                    // end time follows the capped minutes; below it the exact spent time is used.
                    dailyRecordItem.setSpentTime((int) spentTimeInMinutes);
                    if (dailyRecordItem.getSpentTime() > 120) {
                        dailyRecordItem.setSpentTime(120);
                    }
                    dailyRecordItem.setSpentTime2(0);

                    if (dailyRecordItem.getSpentTime() >= 120) {
                        dailyRecordItem.setEndMillis(stopWatchMotherMilkBottle.startTime + dailyRecordItem.getSpentTime() * 60 * 1000);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatchMotherMilkBottle.startTime + stopWatchMotherMilkBottle.getSpentTime(currentTime));
                    }
                }
                break;
            }
            // "유축저장" repeats the "모유" rules step for step on the pump model: the same side choice,
            // offsets, 120-minute caps and end time.
            case "유축저장": {
                StopWatchPump stopWatchPump = mPumpStopWatchView.getStopWatchPump();
                if (rowId == stopWatchPump.keyIdOfDB) {
                    long now = System.currentTimeMillis();

                    long LEFT_SPENT_TIME_IN_MILLIS = stopWatchPump.getSpentTime(1, now);
                    long RIGHT_SPENT_TIME_IN_MILLIS = stopWatchPump.getSpentTime(3, now);

                    if ((LEFT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS)
                            && (RIGHT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS)) {
                        if (stopWatchPump.countOfPositionChange >= 2) {
                            dailyRecordItem.setPosition("양쪽");
                        } else {
                            if (stopWatchPump.lastLeftResumeTime > stopWatchPump.lastRightResumeTime) {
                                dailyRecordItem.setPosition("양쪽RL");
                                leftOffsetInMillis = stopWatchPump.lastLeftResumeTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                                rightOffsetInMillis = stopWatchPump.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                            } else {
                                dailyRecordItem.setPosition("양쪽LR");
                                leftOffsetInMillis = stopWatchPump.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                                rightOffsetInMillis = stopWatchPump.lastRightResumeTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                            }
                        }
                    } else {
                        if (LEFT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS) {
                            dailyRecordItem.setPosition("왼쪽");
                            leftOffsetInMillis = stopWatchPump.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                        } else if (RIGHT_SPENT_TIME_IN_MILLIS >= THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS) {
                            dailyRecordItem.setPosition("오른쪽");
                            rightOffsetInMillis = stopWatchPump.startTime % THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS;
                        } else {
                            dailyRecordItem.setPosition("모름");
                        }
                    }

                    long mSpentTime;
                    long mSpentTime2;

                    if (stopWatchPump.status == 1) {
                        long SPENT_TIME_IN_MILLIS = stopWatchPump.startTime %
                                THRESHOLD_OF_VALID_SPENT_TIME_IN_MILLIS
                                + stopWatchPump.getSpentTime(5, now);
                        mSpentTime = TimeUnit.MILLISECONDS.toMinutes(SPENT_TIME_IN_MILLIS);
                        mSpentTime2 = 0;

                        dailyRecordItem.setSpentTime((int) mSpentTime);
                        dailyRecordItem.setSpentTime2((int) mSpentTime2);
                    } else {
                        mSpentTime = TimeUnit.MILLISECONDS.toMinutes(leftOffsetInMillis + LEFT_SPENT_TIME_IN_MILLIS);
                        mSpentTime2 = TimeUnit.MILLISECONDS.toMinutes(rightOffsetInMillis + RIGHT_SPENT_TIME_IN_MILLIS);

                        dailyRecordItem.setSpentTime((int) mSpentTime);
                        dailyRecordItem.setSpentTime2((int) mSpentTime2);
                    }
                    if (dailyRecordItem.getSpentTime() > 120) {
                        dailyRecordItem.setSpentTime(120);
                    }
                    if (dailyRecordItem.getSpentTime2() > 120) {
                        dailyRecordItem.setSpentTime2(120);
                    }

                    if (dailyRecordItem.getSpentTime() + dailyRecordItem.getSpentTime2() >= 120) {
                        dailyRecordItem.setEndMillis(stopWatchPump.startTime + (dailyRecordItem.getSpentTime() + dailyRecordItem.getSpentTime2()) * 60 * 1000);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatchPump.startTime + stopWatchPump.getSpentTime(5, now));
                    }
                }
                break;
            }
            // "분유" follows the same amount, cap and end-time rules as "유축", on
            // mDryMilkStopWatchView's model.
            case "분유": {
                StopWatchBasic stopWatchDryMilk = mDryMilkStopWatchView.getStopWatchDryMilk();
                if (rowId == stopWatchDryMilk.keyIdOfDB) {
                    long currentTime = System.currentTimeMillis();

                    long spentTime = stopWatchDryMilk.getSpentTime(currentTime);
                    long spentTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(spentTime);

                    String volumeString = stopWatchDryMilk.getSubData();
                    float amount = 0;
                    try {
                        amount = Float.parseFloat(volumeString);
                    } catch (Exception e) {
                    }
                    dailyRecordItem.setAmountWithUnit(amount, SettingsUtil.getInstance().getVolumeUnit());

                    dailyRecordItem.setSpentTime((int) spentTimeInMinutes);
                    if (dailyRecordItem.getSpentTime() > 120) {
                        dailyRecordItem.setSpentTime(120);
                    }
                    dailyRecordItem.setSpentTime2(0);

                    if (dailyRecordItem.getSpentTime() >= 120) {
                        dailyRecordItem.setEndMillis(stopWatchDryMilk.startTime + dailyRecordItem.getSpentTime() * 60 * 1000);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatchDryMilk.startTime + stopWatchDryMilk.getSpentTime(currentTime));
                    }
                }
                break;
            }
            // "수면" has no amount or side; its cap is 960 minutes, and the sleep type comes from
            // the sub type stored in addStopWatch. Example: 1,000 elapsed minutes become 960, and
            // the end time becomes startTime plus 960 × 60,000 ms.
            case "수면": {
                StopWatchBasic stopWatchSleep = mSleepStopWatchView.getStopWatchSleep();
                if (rowId == stopWatchSleep.keyIdOfDB) {
                    long currentTime = System.currentTimeMillis();

                    long spentTime = stopWatchSleep.getSpentTime(currentTime);
                    long spentTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(spentTime);

                    dailyRecordItem.setSpentTime((int) spentTimeInMinutes);
                    if (dailyRecordItem.getSpentTime() > 960) {
                        dailyRecordItem.setSpentTime(960);
                    }
                    dailyRecordItem.setSpentTime2(0);

                    dailyRecordItem.setSleepType(stopWatchSleep.subType);

                    if (dailyRecordItem.getSpentTime() >= 960) {
                        dailyRecordItem.setEndMillis(stopWatchSleep.startTime + dailyRecordItem.getSpentTime() * 60 * 1000);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatchSleep.startTime + stopWatchSleep.getSpentTime(currentTime));
                    }
                }
                break;
            }
        }

        return dailyRecordItem;
    }

    /**
     * Non-forced stop: the updater stops only when no stopwatch is playing.
     */
    final void stopStopWatchUpdater() {
        stopStopWatchUpdater(false);
    }

    /**
     * Reads all five models; when force is true or none plays, it sets the finish flag and
     * interrupts the thread if one was ever created. With force false and any stopwatch playing,
     * the thread is left alone.
     */
    private void stopStopWatchUpdater(boolean force) {
        StopWatchMotherMilk stopWatchMotherMilk = mMotherMilkStopWatchView.getStopWatchMotherMilk();
        StopWatchBasic stopWatchMotherMilkBottle = mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle();
        StopWatchPump stopWatchPump = mPumpStopWatchView.getStopWatchPump();
        StopWatchBasic stopWatchDryMilk = mDryMilkStopWatchView.getStopWatchDryMilk();
        StopWatchBasic stopWatchSleep = mSleepStopWatchView.getStopWatchSleep();

        if (force ||
                (!stopWatchMotherMilk.isPlaying()
                        && !stopWatchMotherMilkBottle.isPlaying()
                        && !stopWatchPump.isPlaying()
                        && !stopWatchDryMilk.isPlaying()
                        && !stopWatchSleep.isPlaying())) {
            doFinishStopWatchUpdater = true;

            if (mStopWatchUpdateThread != null) {
                mStopWatchUpdateThread.interrupt();
            }
        }
    }

    /**
     * Same as the two-argument form with ifPlaying false: the matching panel is reset whether or
     * not it plays.
     */
    public void clearStopWatchByRowId(long rowId) {
        clearStopWatchByRowId(rowId, false);
    }

    /**
     * Models are checked in the order mother milk, pump, bottle, dry milk, sleep, and only the
     * first whose keyIdOfDB equals rowId is considered, so a later match is never reset. With
     * ifPlaying true a stopped match is kept; no match does nothing.
     */
    public void clearStopWatchByRowId(long rowId, boolean ifPlaying) {
        StopWatchMotherMilk stopWatchMotherMilk = mMotherMilkStopWatchView.getStopWatchMotherMilk();
        StopWatchBasic stopWatchMotherMilkBottle = mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle();
        StopWatchPump stopWatchPump = mPumpStopWatchView.getStopWatchPump();
        StopWatchBasic stopWatchDryMilk = mDryMilkStopWatchView.getStopWatchDryMilk();
        StopWatchBasic stopWatchSleep = mSleepStopWatchView.getStopWatchSleep();

        if (stopWatchMotherMilk.keyIdOfDB == rowId) {
            if (!ifPlaying || stopWatchMotherMilk.isPlaying()) {
                mMotherMilkStopWatchView.reset();
            }
        } else if (stopWatchPump.keyIdOfDB == rowId) {
            if (!ifPlaying || stopWatchPump.isPlaying()) {
                mPumpStopWatchView.reset();
            }
        } else if (stopWatchMotherMilkBottle.keyIdOfDB == rowId) {
            if (!ifPlaying || stopWatchMotherMilkBottle.isPlaying()) {
                mMotherMilkBottleStopWatchView.reset();
            }
        } else if (stopWatchDryMilk.keyIdOfDB == rowId) {
            if (!ifPlaying || stopWatchDryMilk.isPlaying()) {
                mDryMilkStopWatchView.reset();
            }
        } else if (stopWatchSleep.keyIdOfDB == rowId) {
            if (!ifPlaying || stopWatchSleep.isPlaying()) {
                mSleepStopWatchView.reset();
            }
        }
    }

    /**
     * Resets every playing stopwatch that started at or before startMillis, each checked on its
     * own so several can reset at once. Example: startMillis 1,000 resets playing ones started at
     * 900 or 1,000 but keeps one started at 1,100, and never touches a stopped one.
     */
    public void clearStopWatchByStartMillis(long startMillis) {
        StopWatchMotherMilk stopWatchMotherMilk = mMotherMilkStopWatchView.getStopWatchMotherMilk();
        StopWatchBasic stopWatchMotherMilkBottle = mMotherMilkBottleStopWatchView.getStopWatchMotherMilkBottle();
        StopWatchPump stopWatchPump = mPumpStopWatchView.getStopWatchPump();
        StopWatchBasic stopWatchDryMilk = mDryMilkStopWatchView.getStopWatchDryMilk();
        StopWatchBasic stopWatchSleep = mSleepStopWatchView.getStopWatchSleep();

        if (stopWatchMotherMilk.isPlaying() && stopWatchMotherMilk.startTime <= startMillis) {
            mMotherMilkStopWatchView.reset();
        }
        if (stopWatchMotherMilkBottle.isPlaying() && stopWatchMotherMilkBottle.startTime <= startMillis) {
            mMotherMilkBottleStopWatchView.reset();
        }
        if (stopWatchPump.isPlaying() && stopWatchPump.startTime <= startMillis) {
            mPumpStopWatchView.reset();
        }
        if (stopWatchDryMilk.isPlaying() && stopWatchDryMilk.startTime <= startMillis) {
            mDryMilkStopWatchView.reset();
        }
        if (stopWatchSleep.isPlaying() && stopWatchSleep.startTime <= startMillis) {
            mSleepStopWatchView.reset();
        }
    }


    /**
     * Field initialisers run before the constructor body, so this listener exists by the time
     * onCreate passes it to every panel.
     */
    private OnStopWatchUpdaterListener onStopWatchUpdaterListener = new StopWatchManagerUpdaterListener(this);

    /**
     * Synchronized, so concurrent calls run one at a time and cannot both start a thread. With
     * every type's switch off it makes a non-forced stop; with a live thread it interrupts it,
     * unless already interrupted, and starts nothing; otherwise it clears the finish flag before
     * starting a new thread running StopWatchManagerUpdaterLoop with this manager.
     */
    final synchronized void startStopWatchUpdater() {
        // Defaults match those in checkAndAddNewEvent and addStopWatch; the feature-wide key is
        // not read here.
        boolean enableMotherMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK, true);
        boolean enableMotherMilkBottle = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE, false);
        boolean enablePump = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_PUMP, true);
        boolean enableDryMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK, false);
        boolean enableSleep = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(PREF_KEY_USE_STOP_WATCH_FOR_SLEEP, true);

        if (!enableMotherMilk && !enableMotherMilkBottle && !enablePump && !enableDryMilk && !enableSleep) {
            stopStopWatchUpdater();
        } else if (mStopWatchUpdateThread != null && mStopWatchUpdateThread.isAlive()) {
            if (!mStopWatchUpdateThread.isInterrupted()) {
                mStopWatchUpdateThread.interrupt();
            }
        } else {
            doFinishStopWatchUpdater = false;
            mStopWatchUpdateThread = new Thread(new StopWatchManagerUpdaterLoop(this));
            mStopWatchUpdateThread.start();
        }
    }

    /**
     * Null until the first start; a finished thread stays here until the next start replaces it,
     * because isAlive is then false.
     */
    private Thread mStopWatchUpdateThread = null;

    /**
     * Set in onCreate before any panel is made, since every panel's init receives it.
     */
    private OnStopWatchDataListener onStopWatchDataListener;


    /**
     * Keys in "babytime_pref"; the feature key is read with default false, and the per-type keys
     * with the defaults at their reads.
     */
    public static final String PREF_KEY_USE_STOP_WATCH_FEATURE = "UseStopWatchFeature";
    public static final String PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK = "UseStopWatchForMotherMilk";
    public static final String PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_BOTTLE = "UseStopWatchForMotherMilkBottle";
    public static final String PREF_KEY_USE_STOP_WATCH_FOR_MOTHER_MILK_PUMP = "UseStopWatchForMotherMilkPump";
    public static final String PREF_KEY_USE_STOP_WATCH_FOR_DRY_MILK = "UseStopWatchForDryMilk";
    public static final String PREF_KEY_USE_STOP_WATCH_FOR_SLEEP = "UseStopWatchForSleep";

    /**
     * Given to checkAndAddNewEvent; onSuccess receives the type being saved, either directly or
     * through the dialog button listeners, which also get this callback.
     */
    public interface CheckResultCallback {
        void onCancel();

        void onSuccess(String type);
    }

    /**
     * Handed to the two guide button listeners in initQuickPanelForGuide.
     */
    public interface OnGuideListener {
        void onDismiss();
    }

    /**
     * Passed to every panel's init; its methods take a record row id or a record.
     */
    public interface OnStopWatchDataListener {
        void onGoToEdit(long id);

        DailyRecordItem onLoadData(long id);

        long onUpdateData(DailyRecordItem dailyRecordItem);
    }

    /**
     * This manager's own StopWatchManagerUpdaterListener implements it and is handed to every
     * panel.
     */
    public interface OnStopWatchUpdaterListener {
        void onStartStopWatchUpdater();

        void onStopStopWatchUpdater();
    }

}
