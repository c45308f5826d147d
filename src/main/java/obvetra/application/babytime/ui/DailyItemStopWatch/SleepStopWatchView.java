/*
 * Shows a quick sleep stopwatch panel as a custom LinearLayout and wraps a StopWatchBasic created
 * under the "sleep" key. The constructors inflate the layout and bind the widgets. init() must
 * then run before start, reset, loadStatus, updateUi or any click, because it creates the
 * stopwatch those methods use. Status changes from the stopwatch reach one listener. It shows or
 * hides the panel, tells an outside updater through OnStopWatchUpdaterListener to start or stop,
 * and on status 4 writes the result into a DailyRecordItem through OnStopWatchDataListener.
 * updateUi builds the values for one refresh and posts a SleepStopWatchUiUpdater to the activity's
 * UI thread.
 */
package obvetra.application.babytime.ui.DailyItemStopWatch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.BabyTime;
import obvetra.application.babytime.R;
import obvetra.application.babytime.StopWatchManager;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchBasic;

public class SleepStopWatchView extends LinearLayout {
    private static final String TAG = "SleepStopWatchView";

    /**
     * Kept package-visible because SleepStopWatchUiUpdater reads this context, the stopwatch and
     * the widget fields directly.
     */
    Context mContext;
    /**
     * When its isEnabled flag is true, statusChanged hides the panel and stops the updater
     * whatever the stopwatch status is.
     */
    BabyTime.PeriodPageStatus periodPageStatus;
    private StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener;
    StopWatchManager.OnStopWatchDataListener onStopWatchDataListener;

    ////////////////////////////////////////////////////////////////////
    // Sleep Stop-watch
    ////////////////////////////////////////////////////////////////////

    StopWatchBasic mStopWatchSleep;

    ////////////////////////////////////////////////////////////////////
    // Stop-Watch UI
    ////////////////////////////////////////////////////////////////////


    ViewGroup layoutTimeInStopWatchSL;
    TextView tvTotalSpentTimeForSL,
             tvSpentTimeForSL,
             tvSpentTimeMsgForSL,
             tvSleepStartTime
            ;
    ImageView ivToggleControlBackgroundForSL,
              ivSleepTypeControlForegroundForSL;


    public SleepStopWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepStopWatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SleepStopWatchView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById calls below can find them.
     */
    private void initView(Context context){
        this.mContext = context;

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        li.inflate(R.layout.main_quickstopwatch_sleep, this, true);

        // The time area stays invisible until the first SleepStopWatchUiUpdater run sets it
        // visible.
        findViewById(R.id.layoutTimeInStopWatchSL).setVisibility(View.INVISIBLE);
        findViewById(R.id.layoutToggleControlForSL).setOnClickListener(mSleepToggleClickListener);
        findViewById(R.id.ivSleepTypeControl).setOnClickListener(mSleepTypeControlClickListener);
        findViewById(R.id.ivMoreInfoInStopWatchSL).setOnClickListener(mSleepDetailClickListener);
        findViewById(R.id.ivFinishInStopWatchSL).setOnClickListener(mSleepFinishClickListener);
        tvSleepStartTime = (TextView) findViewById(R.id.tvSleepStartTime);
        tvTotalSpentTimeForSL = (TextView) findViewById(R.id.tvTotalSpentTimeForSL);
        tvSpentTimeForSL = (TextView) findViewById(R.id.tvSpentTimeForSL);
        tvSpentTimeMsgForSL = (TextView) findViewById(R.id.tvSpentTimeMsgForSL);
        ivToggleControlBackgroundForSL = (ImageView) findViewById(R.id.ivToggleControlBackgroundForSL);
        ivSleepTypeControlForegroundForSL = (ImageView) findViewById(R.id.ivSleepTypeControlForegroundForSL);
        layoutTimeInStopWatchSL = (ViewGroup) findViewById(R.id.layoutTimeInStopWatchSL);
    }

    public void init(         BabyTime.PeriodPageStatus periodPageStatus,
                              StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener,
                              StopWatchManager.OnStopWatchDataListener onStopWatchDataListener
    ){

        this.periodPageStatus = periodPageStatus;
        this.onStopWatchUpdaterListener = onStopWatchUpdaterListener;
        this.onStopWatchDataListener = onStopWatchDataListener;

        // A new stopwatch is created on every init call, so calling init again drops the earlier
        // instance and its listener.
        mStopWatchSleep = new StopWatchBasic(mContext, "sleep");
        mStopWatchSleep.setStatusChangeListener(mStopWatchSleepStatusChangeListener);
        // The panel starts hidden; only statusChanged or enableQuickPanelForSleep(true) shows it
        // again.
        hide();
    }

    /**
     * Hide without notification
     */
    public void hide(){
        findViewById(R.id.layoutQuickStopWatchForSleep).setVisibility(View.GONE);
    }
    /**
     * wrapper
     */
    public void start(long now, long startTime){
        mStopWatchSleep.start(now, startTime);
    }
    public void reset(){
        mStopWatchSleep.reset();
    }
    public void loadStatus(){
        mStopWatchSleep.loadStatus();
    }
    public StopWatchBasic getStopWatchSleep(){ return mStopWatchSleep; }



    ////////////////////////////////////////////////////////////////////
    // Listeners for Stop-Watches
    ////////////////////////////////////////////////////////////////////

    StopWatchBasic.StatusChangeListener mStopWatchSleepStatusChangeListener = new StopWatchBasic.StatusChangeListener() {
        @Override
        public void statusChanged(StopWatchBasic stopWatch) {
            DailyRecordItem dailyRecordItem;

            // This branch is tested first. A status of 4 while the page status is enabled
            // therefore lands here, so no record is written and the stopwatch is not reset.
            if (stopWatch.status == 0 ||
                    periodPageStatus.isEnabled) {
                enableQuickPanelForSleep(false);
                stopStopWatchUpdater();
            } else if( stopWatch.status == 4 ){
                stopStopWatchUpdater();
                enableQuickPanelForSleep(false);

                // A negative database key skips the write, but the stopwatch is still reset below.
                if(stopWatch.keyIdOfDB < 0){
                    Log.e(TAG, "Check this case! 234sleep23");
                } else {
                    // Both early returns reset the stopwatch first, so it never stays at status 4
                    // without a record to update.
                    if( onStopWatchDataListener == null ){
                        Log.e(TAG, "onStopWatchDataListener is null! Anyway, stopwatch is reset!");
                        stopWatch.reset();
                        return;
                    }
                    dailyRecordItem = onStopWatchDataListener.onLoadData(stopWatch.keyIdOfDB);
                    if( dailyRecordItem == null ) {
                        Log.e(TAG, "DailyRecordItem is null! Anyway, stopwatch is reset!");
                        stopWatch.reset();
                        return;
                    }

                    dailyRecordItem.setSleepType(stopWatch.subType);
                    // Minutes are truncated and capped at 960 (16 hours). For example, 59,999 ms
                    // gives 0, and 17 hours gives 1020, which is cut to 960.
                    int spentTimeInMinute = (int) TimeUnit.MILLISECONDS.toMinutes(stopWatch.spentTime);
                    if(spentTimeInMinute > 16*60)
                        spentTimeInMinute = 16*60;

                    dailyRecordItem.setSpentTime(spentTimeInMinute);
                    // Only the first spent-time field carries the result here; the second is
                    // always zeroed.
                    dailyRecordItem.setSpentTime2(0);
                    // The end time is recomputed as start plus the stored minutes when the
                    // previous status was 2 or the cap was hit. For example, 960 minutes gives
                    // startTime + 57,600,000 ms. Otherwise the stopwatch's own endTime is used.
                    if( stopWatch.prevStatus == 2 ||
                        dailyRecordItem.getSpentTime() >= 16*60){
                        long newEndMillis = stopWatch.startTime + +dailyRecordItem.getSpentTime() * 60 * 1000;
                        dailyRecordItem.setEndMillis(newEndMillis);
                    } else {
                        dailyRecordItem.setEndMillis(stopWatch.endTime);
                    }

                    if( onStopWatchDataListener != null)
                        onStopWatchDataListener.onUpdateData(dailyRecordItem);
                }
                // Reached after a write and also after a negative key, leaving the stopwatch
                // cleared once a finished run has been handled.
                stopWatch.reset();

            } else {
                // Every status other than 0 and 4 (with the page status not enabled) shows the
                // panel and starts periodic refreshes.
                enableQuickPanelForSleep(true);
                startStopWatchUpdater();
            }
        }
    };

    ////////////////////////////////////////////////////////////////////
    // Listeners on Toggle Control button
    ////////////////////////////////////////////////////////////////////
    View.OnClickListener mSleepToggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Status 1 calls pause() and status 2 calls resume(). Any other status ignores the
            // tap.
            switch(mStopWatchSleep.status){
                case 1:
                    mStopWatchSleep.pause();
                    break;
                case 2:
                    mStopWatchSleep.resume();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener mSleepTypeControlClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips between the two sub-type strings. Any other value is left as it is, but the
            // updater is still started so the icon gets refreshed.
            switch(mStopWatchSleep.subType){
                case "\ub0ae\uc7a0":
                    mStopWatchSleep.setSubType("\uc218\uba74");
                    break;
                case "\uc218\uba74":
                    mStopWatchSleep.setSubType("\ub0ae\uc7a0");
                    break;
            }
            startStopWatchUpdater();
        }
    };

    View.OnClickListener mSleepDetailClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the stopwatch's database key to the listener for editing; nothing happens if
            // no data listener was given.
            if(onStopWatchDataListener != null)
                onStopWatchDataListener.onGoToEdit(mStopWatchSleep.keyIdOfDB);
        }
    };

    View.OnClickListener mSleepFinishClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mStopWatchSleep.finish();
        }
    };


    ////////////////////////////////////////////////////////////////////
    // Functions on Stop-Watches
    ////////////////////////////////////////////////////////////////////

    public void enableQuickPanelForSleep( boolean enable ){
        // UseStopWatchFeature defaults to false and UseStopWatchForSleep to true, so the panel can
        // show only after the feature preference has been set to true.
        ViewGroup quickStopwatch = (ViewGroup) findViewById(R.id.layoutQuickStopWatchForSleep);
        boolean useStopWatchFeature = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE)
                .getBoolean("UseStopWatchFeature", false);
        boolean useStopWatchForSleep = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE)
                .getBoolean("UseStopWatchForSleep", true);

        if(useStopWatchFeature && useStopWatchForSleep ) {
            if(enable)
                quickStopwatch.setVisibility(View.VISIBLE);
            else
                quickStopwatch.setVisibility(View.GONE);
        } else {
            // With either preference off, the panel is hidden and refreshes are stopped even when
            // enable is true.
            stopStopWatchUpdater();
            quickStopwatch.setVisibility(View.GONE);
        }

    }

    /**
     * Run stopwatch updater
     */
    final void startStopWatchUpdater(){
        // The listener is null until init runs, or if init was given null, so both updater calls
        // do nothing in that case.
        if (onStopWatchUpdaterListener != null)
            onStopWatchUpdaterListener.onStartStopWatchUpdater();
    }


    /**
     * Stop stopwatch updater
     */
    final void stopStopWatchUpdater(){
        if (onStopWatchUpdaterListener != null)
            onStopWatchUpdaterListener.onStopStopWatchUpdater();
    }

    /**
     * Does nothing unless the stopwatch is playing. The toggle drawable defaults to play. Status 2
     * switches it to pause, and status 1 with isCountToggled switches it to mute and replaces the
     * message with the stop_watch_ready string.
     */
    public void updateUi( Activity activity, long now, boolean isCountToggled ){

        if(mStopWatchSleep.isPlaying()){
            String elapsedTime = mStopWatchSleep.getSpentTimeString(now);
            String elapsedTimeMsg = mStopWatchSleep.getSpentTimeMsgString();
            int toggleControlBackgroundRes = R.drawable.bg_ui_play;
            int sleepTypeControlBackgroundRes;
            if (mStopWatchSleep.status == 2) {
                toggleControlBackgroundRes = R.drawable.bg_ui_pause;
            } else if( mStopWatchSleep.status == 1 && isCountToggled) {
                toggleControlBackgroundRes = R.drawable.bg_ui_mute;
                elapsedTimeMsg = mContext.getString(R.string.stop_watch_ready);
            }

            // The nap icon is used only for this one sub-type string; any other value, null
            // included, gets the night icon.
            if( "\ub0ae\uc7a0".equals( mStopWatchSleep.subType ))
                sleepTypeControlBackgroundRes = R.drawable.ic_sleep_type_nap;
            else
                sleepTypeControlBackgroundRes = R.drawable.ic_sleep_type_night;

            //update UI
            if( tvSpentTimeForSL != null ){
                // The strings and resource ids are computed on the calling thread. Only the widget
                // changes are handed to runOnUiThread.
                activity.runOnUiThread(new SleepStopWatchUiUpdater(this,
                        isCountToggled,
                        elapsedTime,
                        elapsedTimeMsg,
                        toggleControlBackgroundRes,
                        sleepTypeControlBackgroundRes));
            }
        }
    }

}
