/*
 * Shows a quick-access panel for a two-sided stopwatch, sends taps on its left, right, detail and
 * finish controls to a StopWatchMotherMilk, and reacts to that stopwatch's status changes. init
 * must run before anything else: it stores the page status and the two StopWatchManager listeners,
 * then creates the stopwatch with mStopWatchMotherMilkStatusChangeListener attached. Each status
 * change shows or hides the panel and starts or stops the updater through
 * onStopWatchUpdaterListener. On status 7 the record is loaded through onStopWatchDataListener,
 * filled with position, per-side minutes and end time, written back, and the stopwatch is reset.
 * updateUi turns a time and a blink flag into texts and control images and applies them on the UI
 * thread.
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
import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.StopWatchManager;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchMotherMilk;

public class MotherMilkStopWatchView extends LinearLayout {
    private static final String TAG = "MotherMilkStopWatchView";

    Context mContext;
    ViewGroup layoutTimeInStopWatchMM;
    TextView tvMotherMilkStartTime;
    TextView tvTotalSpentTime;
    TextView tvLeftSpentTime;
    TextView tvLeftSpentTimeMsg;
    TextView tvRightSpentTime;
    TextView tvRightSpentTimeMsg;
    ImageView ivLeftControlBackground;
    ImageView ivRightControlBackground;

    /**
     * Null until init runs; the click listeners, start, reset, loadStatus and updateUi all
     * dereference it, so they need init first.
     */
    StopWatchMotherMilk mStopWatchMotherMilk;
    private StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener;
    StopWatchManager.OnStopWatchDataListener onStopWatchDataListener;
    /**
     * When its isEnabled is true, every status change takes the first branch of the status
     * listener, so the panel is hidden and the updater stopped whatever the stopwatch status.
     */
    BabyTime.PeriodPageStatus periodPageStatus;

    /**
     * Decides, on each stopwatch status change, whether the panel is shown and the updater runs,
     * and on status 7 saves the session into its stored record. The branches are checked in order,
     * so status 0 or an enabled page status wins over everything else.
     */
    StopWatchMotherMilk.StatusChangeListener mStopWatchMotherMilkStatusChangeListener = new StopWatchMotherMilk.StatusChangeListener() {
        @Override
        public void statusChanged(final StopWatchMotherMilk stopWatch) {
            if(stopWatch.status == 0 || periodPageStatus.isEnabled) {
                enableQuickPanelForMotherMilk(false);
                stopStopWatchUpdater();
            } else if(stopWatch.prevStatus == 0 && stopWatch.status == 7) {
                Log.w(TAG, "Unexpected Case! Status change from IDLE to END");
                stopWatch.reset();
            } else if(stopWatch.status == 7) {
                stopStopWatchUpdater();
                enableQuickPanelForMotherMilk(false);

                if(stopWatch.keyIdOfDB >= 0) {
                    // at this point, save information from stopWatch to permanent storage. Database
                    // Restore previous data and apply current stopWatch data first.
                    if(onStopWatchDataListener == null) {
                        Log.e(TAG, "onStopWatchDataListener is null! Anyway, stopwatch is reset!");
                        stopWatch.reset();
                        return;
                    }

                    DailyRecordItem item = onStopWatchDataListener.onLoadData(stopWatch.keyIdOfDB);
                    if(item == null) {
                        Log.e(TAG, "DailyRecordItem is null! Anyway, stopwatch is reset!");
                        stopWatch.reset();
                        return;
                    }

                    // The default half-minute offset makes the truncating toMinutes below round to
                    // the nearest minute: 90000 ms of spent time plus 30000 gives 120000, so 2
                    // minutes. A side whose start moment is known instead gets that timestamp's
                    // milliseconds within its minute as offset.
                    long _spentMillis1 = 30000L; // Init spentTime offset
                    long _spentMillis2 = 30000L; // Init spentTime offset

                    // A side counts only when it was used for at least 1 minute.
                    if(stopWatch.leftSpentTime >= 60000L &&
                            stopWatch.rightSpentTime >= 60000L)
                    {
                        // With two or more position changes both offsets stay at 30000. Otherwise
                        // the side resumed last is offset by its lastResumeTime and the other side
                        // by startTime, both taken modulo 60000.
                        if(stopWatch.countOfPositionChange >= 2) {
                            // only use position to save. use original spentTime value.
                            item.setPosition("양쪽");
                        } else if(stopWatch.lastLeftResumeTime > stopWatch.lastRightResumeTime) {
                            item.setPosition("양쪽RL");
                            _spentMillis1 = (stopWatch.lastLeftResumeTime % 60000L);
                            _spentMillis2 = (stopWatch.startTime % 60000L);
                        } else {
                            item.setPosition("양쪽LR");
                            _spentMillis1 = (stopWatch.startTime % 60000L);
                            _spentMillis2 = (stopWatch.lastRightResumeTime % 60000L);
                        }
                    } else if(stopWatch.leftSpentTime >= 60000L) {
                        // Left only: the left offset comes from startTime and the right keeps
                        // 30000. Example: startTime % 60000 = 45000 and leftSpentTime = 300000
                        // give 345000 ms, so 5 left minutes.
                        item.setPosition("왼쪽");
                        _spentMillis1 = (stopWatch.startTime % 60000L);
                    } else if(stopWatch.rightSpentTime >= 60000L) {
                        // Right only mirrors the left case: startTime sets the right offset and
                        // the left offset stays at 30000.
                        item.setPosition("오른쪽");
                        _spentMillis2 = (stopWatch.startTime % 60000L);
                    } else {
                        // Don't care exact position for less than 1 minute records.
                        item.setPosition("모름");
                    }

                    // case blind stop, which means user did not press any button yet.
                    if(stopWatch.prevStatus == 1) {
                        // With prevStatus 1, the whole time from getSpentTime(5, endTime) plus
                        // startTime's milliseconds within its minute goes to the first side,
                        // capped at 120 minutes. The second side is set to 0.
                        long leftTotalSpentTime = stopWatch.getSpentTime(5, stopWatch.endTime) + (stopWatch.startTime % 60000L);
                        int leftMinutes = (int)TimeUnit.MILLISECONDS.toMinutes(leftTotalSpentTime);
                        if(leftMinutes > 120) {
                            leftMinutes = 120;
                        }
                        item.setSpentTime(leftMinutes);
                        item.setSpentTime2(0);
                    } else {
                        // Each side is converted and capped at 120 separately, so the stored sum
                        // is at most 240 minutes.
                        int leftMinutes = (int)TimeUnit.MILLISECONDS.toMinutes(_spentMillis1 + stopWatch.leftSpentTime);
                        int rightMinutes = (int)TimeUnit.MILLISECONDS.toMinutes(_spentMillis2 + stopWatch.rightSpentTime);
                        if(rightMinutes > 120) {
                            rightMinutes = 120;
                        }
                        if(leftMinutes > 120) {
                            leftMinutes = 120;
                        }
                        item.setSpentTime(leftMinutes);
                        item.setSpentTime2(rightMinutes);
                    }

                    // If the stored minutes add up to 120 or more, the end time is rebuilt from
                    // startTime instead of taken from endTime. Example: 120 + 5 minutes gives
                    // startTime + 7500000 ms. The int product stays within range because the sum
                    // is at most 240, and 240 * 60000 = 14400000.
                    if(item.getSpentTime() + item.getSpentTime2() >= 120) {
                        item.setEndMillis((item.getSpentTime() + item.getSpentTime2()) * 60000
                                + stopWatch.startTime);
                    } else {
                        item.setEndMillis(stopWatch.endTime);
                    }

                    if(onStopWatchDataListener != null) {
                        onStopWatchDataListener.onUpdateData(item);
                    }
                } else {
                    Log.e(TAG, "Check this case! 23423423");
                }

                // reset stop watch
                stopWatch.reset();
            } else {
                // Every other status shows the panel and starts the updater;
                // enableQuickPanelForMotherMilk may still hide it and stop the updater when the
                // preferences turn the feature off.
                enableQuickPanelForMotherMilk(true);
                startStopWatchUpdater();
            }
        }
    };

    public MotherMilkStopWatchView(Context context) {
        super(context);
        initView(context);
    }

    public MotherMilkStopWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MotherMilkStopWatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so the view works from code and from XML alike.
     */
    private void initView(Context context) {
        mContext = context;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this LinearLayout, and
        // the findViewById calls below search them.
        mInflater.inflate(R.layout.main_quickstopwatch_mother_milk, this, true);

        // The time block stays invisible until the first updateUi call while the stopwatch is
        // playing makes it visible.
        findViewById(R.id.layout_time_in_stopwatch).setVisibility(View.INVISIBLE);

        findViewById(R.id.quickAccess_motherMilkLeftControl).setOnClickListener(mMotherMilkLeftClickListener);
        findViewById(R.id.quickAccess_motherMilkRightControl).setOnClickListener(mMotherMilkRightClickListener);
        findViewById(R.id.quickAccess_motherMilkDetail).setOnClickListener(mMotherMilkDetailClickListener);
        findViewById(R.id.quickAccess_motherMilkFinish).setOnClickListener(mMotherMilkFinishClickListener);

        tvMotherMilkStartTime = (TextView)findViewById(R.id.quickAccess_motherMilkStartTime);
        tvTotalSpentTime = (TextView)findViewById(R.id.quickAccess_motherMilkTotalSpentTime);
        tvLeftSpentTime = (TextView)findViewById(R.id.quickAccess_motherMilkLeftSpentTime);
        tvLeftSpentTimeMsg = (TextView)findViewById(R.id.quickAccess_motherMilkLeftSpentTimeMsg);
        tvRightSpentTime = (TextView)findViewById(R.id.quickAccess_motherMilkRightSpentTime);
        tvRightSpentTimeMsg = (TextView)findViewById(R.id.quickAccess_motherMilkRightSpentTimeMsg);
        ivLeftControlBackground = (ImageView)findViewById(R.id.quickAccess_motherMilkLeftControlBackground);
        ivRightControlBackground = (ImageView)findViewById(R.id.quickAccess_motherMilkRightControlBackground);
        layoutTimeInStopWatchMM = (ViewGroup)findViewById(R.id.layout_time_in_stopwatch);
    }

    /**
     * Maps the current status to a left-side action: 1 calls leftStop, 4 calls pause, and 2, 3, 5
     * and any other value call leftStart.
     */
    View.OnClickListener mMotherMilkLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mStopWatchMotherMilk.status) {
                case 1:
                    mStopWatchMotherMilk.leftStop();
                    break;
                case 2:
                case 3:
                case 5:
                    mStopWatchMotherMilk.leftStart();
                    break;
                case 4:
                    mStopWatchMotherMilk.pause();
                    break;
                default:
                    mStopWatchMotherMilk.leftStart();
            }
        }
    };

    /**
     * The right-side mirror: 1 calls rightStop, 5 calls pause, and 2, 3, 4 and any other value
     * call rightStart. Statuses 4 and 5 are swapped relative to the left listener.
     */
    View.OnClickListener mMotherMilkRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mStopWatchMotherMilk.status) {
                case 1:
                    mStopWatchMotherMilk.rightStop();
                    break;
                case 2:
                case 3:
                case 4:
                    mStopWatchMotherMilk.rightStart();
                    break;
                case 5:
                    mStopWatchMotherMilk.pause();
                    break;
                default:
                    mStopWatchMotherMilk.rightStart();
            }
        }
    };

    View.OnClickListener mMotherMilkDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping detail does nothing when no data listener was given. Otherwise the current
            // keyIdOfDB is passed as is, even when negative.
            if(onStopWatchDataListener != null) {
                onStopWatchDataListener.onGoToEdit(mStopWatchMotherMilk.keyIdOfDB);
            }
        }
    };

    View.OnClickListener mMotherMilkFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The finish tap only calls finish; any saving follows from the status listener when
            // the stopwatch reports status 7.
            mStopWatchMotherMilk.finish();
        }
    };

    public void init(
            final BabyTime.PeriodPageStatus periodPageStatus,
            StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener,
            StopWatchManager.OnStopWatchDataListener onStopWatchDataListener) {
        this.periodPageStatus = periodPageStatus;
        this.onStopWatchUpdaterListener = onStopWatchUpdaterListener;
        this.onStopWatchDataListener = onStopWatchDataListener;

        // init main stop watch
        mStopWatchMotherMilk = new StopWatchMotherMilk(mContext);
        // The listener is attached before hide, and the panel starts hidden until a status change
        // shows it.
        mStopWatchMotherMilk.setStatusChangeListener(mStopWatchMotherMilkStatusChangeListener);

        hide();
    }

    public void hide() {
        ((ViewGroup)findViewById(R.id.quickAccess_motherMilkPanel)).setVisibility(View.GONE);
    }

    /**
     * Passes both times straight to the stopwatch; this view keeps no copy of them.
     */
    public void start(long startTime, long baseTime) {
        mStopWatchMotherMilk.start(startTime, baseTime);
    }

    public void reset() {
        mStopWatchMotherMilk.reset();
    }

    public void loadStatus() {
        mStopWatchMotherMilk.loadStatus();
    }

    public StopWatchMotherMilk getStopWatchMotherMilk() {
        return mStopWatchMotherMilk;
    }

    /**
     * Re-reads both preferences on every call. Since UseStopWatchFeature defaults to false, the
     * panel stays hidden until that key is set to true. When either flag is off, the updater is
     * stopped here too, even if the caller asked for the panel to be shown.
     */
    public void enableQuickPanelForMotherMilk(boolean b) {
        ViewGroup quickPanel = (ViewGroup)findViewById(R.id.quickAccess_motherMilkPanel);

        boolean isStopWatchFeatureEnabled =
                mContext.getSharedPreferences("babytime_pref", 0)
                        .getBoolean("UseStopWatchFeature", false);
        boolean isStopWatchFeatureForMotherMilkEnabled =
                mContext.getSharedPreferences("babytime_pref", 0)
                        .getBoolean("UseStopWatchForMotherMilk", true);

        if(!isStopWatchFeatureEnabled || !isStopWatchFeatureForMotherMilkEnabled) {
            stopStopWatchUpdater();
            b = false;
        }

        if (b) {
            quickPanel.setVisibility(View.VISIBLE);
        } else {
            quickPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Both updater helpers do nothing when init was given a null updater listener.
     */
    final void startStopWatchUpdater() {
        if(onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStartStopWatchUpdater();
        }
    }

    final void stopStopWatchUpdater() {
        if(onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStopStopWatchUpdater();
        }
    }

    /**
     * Does nothing unless the stopwatch is playing. Strings and drawable ids are computed on the
     * calling thread, and only the view writes are posted to the activity's UI thread. toggle
     * alternates some controls between two looks, so repeated calls make them blink.
     */
    public void updateUi(Activity activity, long millis, final boolean toggle) {
        if(mStopWatchMotherMilk.isPlaying()) {
            // IMPORTANT TO REMEMBER: VAR must be immutable to use inside runOnUiThread() runnable
            final String totalSpentTimeString = mStopWatchMotherMilk.getSpentTimeString(5, millis);
            final String leftSpentTimeString = mStopWatchMotherMilk.getSpentTimeString(1, millis);
            // The two message strings stay non-final because statuses 4 and 5 may replace them
            // with R.string.feeding_mother_milk below; final copies are taken afterwards for the
            // Runnable.
            String _leftSpentTimeMsgString = mStopWatchMotherMilk.getSpentTimeString(2, millis);
            final String rightSpentTimeString = mStopWatchMotherMilk.getSpentTimeString(3, millis);
            String _rightSpentTimeMsgString = mStopWatchMotherMilk.getSpentTimeString(4, millis);
            int _leftControlBackgroundId = R.drawable.bg_ui_mute;
            int _rightControlBackgroundId = R.drawable.bg_ui_mute;

            // Status 1 blinks both controls between bg_ui_mute and bg_ui_play. Statuses 4 and 5
            // blink only the side that is not on bg_ui_pause and swap that side's message text
            // while toggle is true.
            if (mStopWatchMotherMilk.status == 1) {
                if (!toggle) {
                    _leftControlBackgroundId = R.drawable.bg_ui_play;
                    _rightControlBackgroundId = R.drawable.bg_ui_play;
                }
            } else if (mStopWatchMotherMilk.status == 6) {
                _leftControlBackgroundId = R.drawable.bg_ui_pause;
                _rightControlBackgroundId = R.drawable.bg_ui_pause;
            } else if (mStopWatchMotherMilk.status == 3) {
                _leftControlBackgroundId = R.drawable.bg_ui_play;
                _rightControlBackgroundId = R.drawable.bg_ui_pause;
            } else if (mStopWatchMotherMilk.status == 4) {
                if (toggle) {
                    _leftSpentTimeMsgString = mContext.getString(R.string.feeding_mother_milk);
                    _leftControlBackgroundId = R.drawable.bg_ui_mute;
                    _rightControlBackgroundId = R.drawable.bg_ui_pause;
                } else {
                    _leftControlBackgroundId = R.drawable.bg_ui_play;
                    _rightControlBackgroundId = R.drawable.bg_ui_pause;
                }
            } else if (mStopWatchMotherMilk.status == 2) {
                _leftControlBackgroundId = R.drawable.bg_ui_pause;
                _rightControlBackgroundId = R.drawable.bg_ui_play;
            } else if (mStopWatchMotherMilk.status == 5) {
                _leftControlBackgroundId = R.drawable.bg_ui_pause;
                if (toggle) {
                    _rightSpentTimeMsgString = mContext.getString(R.string.feeding_mother_milk);
                } else {
                    _rightControlBackgroundId = R.drawable.bg_ui_play;
                }
            } else {
                _leftControlBackgroundId = R.drawable.bg_ui_play;
                _rightControlBackgroundId = R.drawable.bg_ui_play;
            }

            final String leftSpentTimeMsgString = _leftSpentTimeMsgString;
            final String rightSpentTimeMsgString = _rightSpentTimeMsgString;
            final int finalLeftControlBackgroundId = _leftControlBackgroundId;
            final int finalRightControlBackgroundId = _rightControlBackgroundId;
            // Posting is skipped when tvTotalSpentTime is null; the other views are used without a
            // check.
            if (tvTotalSpentTime != null) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads startTime and status from the stopwatch when the Runnable runs,
                        // not when updateUi was called, so they can differ from the values used to
                        // pick the strings.
                        tvMotherMilkStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, mStopWatchMotherMilk.startTime));
                        layoutTimeInStopWatchMM.setVisibility(View.VISIBLE);
                        // The operator order reads as (status not 2, 3 or 6) || !toggle. So for
                        // statuses 2, 3 and 6 the total time is hidden while toggle is true and
                        // shown while it is false. Example: status 3 with toggle true gives
                        // INVISIBLE.
                        if (mStopWatchMotherMilk.status != 2
                                && mStopWatchMotherMilk.status != 3
                                && mStopWatchMotherMilk.status != 6 || !toggle) {
                            tvTotalSpentTime.setVisibility(View.VISIBLE);
                        } else {
                            tvTotalSpentTime.setVisibility(View.INVISIBLE);
                        }
                        tvTotalSpentTime.setText(totalSpentTimeString);
                        tvLeftSpentTime.setText(leftSpentTimeString);
                        tvLeftSpentTimeMsg.setText(leftSpentTimeMsgString);
                        tvRightSpentTime.setText(rightSpentTimeString);
                        tvRightSpentTimeMsg.setText(rightSpentTimeMsgString);
                        ivLeftControlBackground.setImageResource(finalLeftControlBackgroundId);
                        ivRightControlBackground.setImageResource(finalRightControlBackgroundId);
                    }
                });
            }
        }
    }
}
