/*
 * Shows a dry-milk feeding stopwatch as a quick panel inside a LinearLayout and turns each
 * finished run into a feeding record. initView inflates the layout and wires the clicks, then init
 * must be called to create the StopWatchBasic and register its status listener. Every status
 * change goes through that listener, which shows or hides the panel and asks the external updater
 * to start or stop. The amount typed or stepped in the panel is mirrored into the stopwatch's sub
 * data. On finish, that amount, the capped spent time and the end time are written into the
 * DailyRecordItem fetched through the data listener, while updateUi refreshes the clock text and
 * toggle image.
 */
package obvetra.application.babytime.ui.DailyItemStopWatch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.BabyTime.PeriodPageStatus;
import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.StopWatchManager.OnStopWatchDataListener;
import obvetra.application.babytime.StopWatchManager.OnStopWatchUpdaterListener;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchBasic;
import obvetra.application.babytime.model.StopWatchBasic.StatusChangeListener;

public class DryMilkStopWatchView extends LinearLayout {
    private static final String TAG = "DryMilkStopWatchView";

    Context mContext;
    Activity mActivity;
    /**
     * Created in init and null until then, so start, reset, loadStatus, getStopWatchDryMilk, the
     * click listeners and updateUi all depend on init having run first.
     */
    StopWatchBasic mStopWatchDryMilk;
    /**
     * Read once in init, so a later settings change is not seen until init runs again. True
     * selects whole-number amounts, steps of 5 and a cap of 400; false selects one decimal, steps
     * of 0.2 and a cap of 14.
     */
    boolean mIsStandardVolumeUnitUsedBySettings;

    // UI
    TextView tvDryMilkStartTime;
    /**
     * Same view as tv_amount_dry_milk; the amount methods look that view up again with
     * findViewById instead of using this field.
     */
    EditText etTotalAmountForDM;
    TextView tvAmountUnitForDM;
    ViewGroup layoutTimeInStopWatchDM;
    ImageView ivToggleControlBackgroundForDM;
    TextView tvSpentTimeForDM;
    TextView tvSpentTimeMsgForDM;

    // Listeners
    private OnStopWatchUpdaterListener onStopWatchUpdaterListener;
    /**
     * Fetches the record for a keyIdOfDB, receives the updated record on finish and opens the
     * editor. It may be null, and each use checks for that.
     */
    OnStopWatchDataListener onStopWatchDataListener;

    // Variables
    PeriodPageStatus periodPageStatus;

    public DryMilkStopWatchView(Context context) {
        super(context);
        initView(context);
    }

    public DryMilkStopWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DryMilkStopWatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The click listener fields attached here are instance initializers, which Java runs after
     * super() and before the constructor body, so they are already non-null when initView runs.
     */
    private void initView(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_item_stop_watch_dry_milk, this, true);
        // The clock area stays invisible until updateUi first runs while the stopwatch is playing.
        v.findViewById(R.id.layout_stop_watch_dm).setVisibility(View.INVISIBLE);

        // Add click listeners
        v.findViewById(R.id.layout_control_background_dry_milk).setOnClickListener(mDryMilkToggleClickListener);
        v.findViewById(R.id.iv_minus_dry_milk).setOnClickListener(mDryMilkAmountMinusClickListener);
        v.findViewById(R.id.iv_plus_dry_milk).setOnClickListener(mDryMilkAmountPlusClickListener);
        v.findViewById(R.id.layout_detail_dry_milk).setOnClickListener(mDryMilkDetailClickListener);
        v.findViewById(R.id.layout_finish_dry_milk).setOnClickListener(mDryMilkFinishClickListener);
        v.findViewById(R.id.tv_amount_dry_milk).setOnClickListener(mDryMilkAmountClickListener);

        // Get views
        tvDryMilkStartTime = (TextView) findViewById(R.id.tv_start_time_dry_milk);
        etTotalAmountForDM = (EditText)this.findViewById(R.id.tv_amount_dry_milk);
        tvAmountUnitForDM = (TextView)this.findViewById(R.id.tv_amount_unit_dry_milk);
        tvSpentTimeForDM = (TextView)this.findViewById(R.id.tv_spent_time_dry_milk);
        tvSpentTimeMsgForDM = (TextView)this.findViewById(R.id.tv_spent_time_msg_dry_milk);
        ivToggleControlBackgroundForDM = (ImageView)this.findViewById(R.id.iv_control_background_dry_milk);
        layoutTimeInStopWatchDM = (ViewGroup) this.findViewById(R.id.layout_stop_watch_dm);
    }

    /**
     * Binds this view to its host and creates the stopwatch keyed "dry_milk". It must run before
     * the other public methods, and it leaves the quick panel hidden until a status change shows
     * it.
     */
    public void init(Activity activity,
                     PeriodPageStatus period,
                     OnStopWatchUpdaterListener updaterListener,
                     OnStopWatchDataListener dataListener) {

        mActivity = activity;
        periodPageStatus = period;
        onStopWatchUpdaterListener = updaterListener;
        onStopWatchDataListener = dataListener;
        mIsStandardVolumeUnitUsedBySettings = SettingsUtil.getInstance().getStandardVolumeUnitUsed();

        // Create StopWatches
        mStopWatchDryMilk = new StopWatchBasic(mContext, "dry_milk");
        // Every status change of the stopwatch is handled by
        // mStopWatchDryMilkStatusChangeListener, which controls panel visibility and the updater.
        mStopWatchDryMilk.setStatusChangeListener(mStopWatchDryMilkStatusChangeListener);

        hide();
    }

    /**
     * Hides only the quick panel; the stopwatch and the updater are left as they are.
     */
    public void hide() {
        ViewGroup quickPanelForDryMilk = (ViewGroup) findViewById(R.id.layout_quick_panel_dry_milk);
        quickPanelForDryMilk.setVisibility(View.GONE);
    }

    /**
     * Hands both times straight to the stopwatch; any status change that results is handled by the
     * status listener, not here.
     */
    public void start(long startTime, long pausedTime) {
        mStopWatchDryMilk.start(startTime, pausedTime);
    }

    public void reset() {
        mStopWatchDryMilk.reset();
    }

    public void loadStatus() {
        mStopWatchDryMilk.loadStatus();
    }

    public StopWatchBasic getStopWatchDryMilk() {
        return mStopWatchDryMilk;
    }

    /**
     * Enable or disable DryMilk stopwatch quick panel view
     * Also, adjust contents of the quick panel
     */
    public void enableQuickPanelForDryMilk(boolean enable) {
        ViewGroup quickPanelForDryMilk = (ViewGroup) findViewById(R.id.layout_quick_panel_dry_milk);

        // The panel can appear only when both the general stopwatch flag and the dry-milk flag are
        // on in babytime_pref; a missing flag counts as false.
        final boolean useStopWatchFeature = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(
                "UseStopWatchFeature",
                false);

        final boolean useStopWatchForDryMilk = mContext.getSharedPreferences("babytime_pref", 0).getBoolean(
                "UseStopWatchForDryMilk",
                false);

        // If either flag is off, the enable argument is ignored: the updater is stopped and the
        // panel hidden.
        if (useStopWatchFeature && useStopWatchForDryMilk) {
            // stop watch for dry milk selected
            if (enable) {
                quickPanelForDryMilk.setVisibility(View.VISIBLE);
                // The amount is kept in the stopwatch's sub data as a string; null or unparsable
                // text leaves amount at 0, so sub data "abc" shows as 0.
                String subData = mStopWatchDryMilk.getSubData();

                float amount = 0.0f;
                try {
                    amount = Float.parseFloat(subData);
                } catch (Exception e) {
                }

                writeAmountToDryMilkQuickPanel(amount);
                final TextView tvAmountUnit = (TextView) findViewById(R.id.tv_amount_unit_dry_milk);
                tvAmountUnit.setText(SettingsUtil.getInstance().getVolumeUnit());
            } else {
                quickPanelForDryMilk.setVisibility(View.GONE);
            }
        } else {
            stopStopWatchUpdater();
            quickPanelForDryMilk.setVisibility(View.GONE);
        }
    }

    /**
     * Write DryMilk amount into a dry milk stop watch quick panel
     */
    public void writeAmountToDryMilkQuickPanel(float amount) {
        EditText etTotalAmount = (EditText) findViewById(R.id.tv_amount_dry_milk);

        // Standard units show no decimals and other units show one, both in Locale.US so the
        // decimal point stays a dot that Float.parseFloat reads back; 120.0 shows as "120" or
        // "120.0".
        if (mIsStandardVolumeUnitUsedBySettings) {
            etTotalAmount.setText(String.format(Locale.US, "%.0f", amount));
        } else {
            etTotalAmount.setText(String.format(Locale.US, "%.1f", amount));
        }

        // Set new information to stop watch just in case
        mStopWatchDryMilk.setSubData(Float.toString(amount));

        TextView tvAmountUnit = (TextView) findViewById(R.id.tv_amount_unit_dry_milk);
        tvAmountUnit.setText(SettingsUtil.getInstance().getVolumeUnit());

    }

    /**
     * Read DryMilk amount from a dry milk stop watch quick panel
     *
     * @return amount
     */
    final float readAmountFromDryMilkQuickPanel() {
        EditText etTotalAmount = (EditText) findViewById(R.id.tv_amount_dry_milk);
        float amount = 0.0f;

        // Writing "0" into an empty field keeps the visible text in step with the 0 that is
        // returned.
        if (etTotalAmount.getText().toString().equals("")) {
            etTotalAmount.setText("0");
        }

        // Unparsable text, such as a lone ".", is logged, reported by toast and counted as 0.
        // Negative values are raised to 0, but no upper cap is applied here.
        try {
            amount = Float.parseFloat(etTotalAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etTotalAmount.getText().toString());
            Util.showToast(mActivity, mContext.getString(R.string.error_abnormal));
            amount = 0.0f;
        }

        if (amount < 0)
            amount = 0.0f;

        return amount;
    }

    /**
     * Save DryMilk amount to shared preferences
     */
    final void saveAmountForDryMilk(float amount) {
        // Stores the amount in the BabiTimePref file under dm_amount_f, which is a different file
        // from the babytime_pref flags; apply writes asynchronously.
        SharedPreferences preferences = mContext.getSharedPreferences("BabiTimePref", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("dm_amount_f", amount);
        editor.apply();
    }

    /**
     * Load DryMilk amount from shared preferences
     *
     * @return amount of dry milk
     */
    public float loadAmountForDryMilk() {
        // Returns 0 when no amount has been saved yet.
        SharedPreferences preferences = mContext.getSharedPreferences("BabiTimePref", 0);
        float amount = preferences.getFloat("dm_amount_f", 0.0f);

        return amount;
    }

    /**
     * Ask the updater listener to start the stop watch updater
     */
    final void startStopWatchUpdater() {
        // Both updater requests do nothing when no updater listener was passed to init.
        if (onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStartStopWatchUpdater();
        }
    }

    /**
     * Ask the updater listener to stop the stop watch updater
     */
    final void stopStopWatchUpdater() {
        if (onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStopStopWatchUpdater();
        }
    }

    /////////////////////////////////////////////////////////////
    // Listeners
    /////////////////////////////////////////////////////////////

    StatusChangeListener mStopWatchDryMilkStatusChangeListener = new StatusChangeListener() {
        @Override
        public void statusChanged(StopWatchBasic sw) {
            String log = sw.type + " statusChanged: " + sw.status;

            // Status 0, or an enabled period page, takes precedence over all other statuses: the
            // panel is hidden and the updater stopped, and a status 4 is then not saved here.
            if (sw.status == 0 || periodPageStatus.isEnabled) {
                enableQuickPanelForDryMilk(false);
                stopStopWatchUpdater();
            } else if (sw.status == 4) {
                // finished
                stopStopWatchUpdater();
                enableQuickPanelForDryMilk(false);

                // A negative keyIdOfDB means no record is linked, so nothing is saved, but the
                // stopwatch is still reset below.
                if (sw.keyIdOfDB >= 0) {
                    // When the listener or the record is missing, the stopwatch is reset and the
                    // method returns early, discarding this run's timing.
                    if (onStopWatchDataListener == null) {
                        Log.e(TAG, "onStopWatchDataListener is null! Anyway, stopwatch is reset!");
                        sw.reset();
                        return;
                    }

                    DailyRecordItem item = onStopWatchDataListener.onLoadData(sw.keyIdOfDB);
                    if (item == null) {
                        Log.e(TAG, "DailyRecordItem is null! Anyway, stopwatch is reset!");
                        sw.reset();
                        return;
                    }

                    // Save how much dry milk is needed.
                    float amount = readAmountFromDryMilkQuickPanel();
                    // The panel text can still be read even though the panel was hidden above. The
                    // amount is stored in the record with the current unit and in preferences
                    // through saveAmountForDryMilk.
                    item.setAmountWithUnit(amount, SettingsUtil.getInstance().getVolumeUnit());
                    saveAmountForDryMilk(amount);

                    // Spent time is truncated to whole minutes and capped at 120, so 150 minutes
                    // 30 seconds becomes 150 and then 120. The second spent time is always set to
                    // 0.
                    int spentMinuteAsInt = (int) TimeUnit.MILLISECONDS.toMinutes(sw.spentTime);
                    item.setSpentTime(spentMinuteAsInt > 120 ? 120 : spentMinuteAsInt);
                    item.setSpentTime2(0);

                    // finished from paused state or capped at 120 minutes: end time follows the spent time
                    if (sw.prevStatus == 2 || item.getSpentTime() >= 120) {
                        // Minutes are converted back to milliseconds from the start time, so a run
                        // capped at 120 minutes ends at startTime + 7,200,000; 120 * 60 * 1000
                        // stays within int range.
                        item.setEndMillis(sw.startTime + item.getSpentTime() * 60 * 1000);
                    } else {
                        item.setEndMillis(sw.endTime);
                    }

                    if (onStopWatchDataListener != null) {
                        onStopWatchDataListener.onUpdateData(item);
                    }
                } else {
                    Log.e(TAG, "Check this case! 234abc23");
                }

                // Runs whether or not a record was saved, so the finished stopwatch is always
                // cleared.
                sw.reset();
            } else {
                // Any other status, including 1 and 2, which the toggle pauses and resumes, shows
                // the panel with the stored amount and asks for the updater to run.
                enableQuickPanelForDryMilk(true);
                startStopWatchUpdater();
            }
        }
    };

    /**
     * A tap pauses the stopwatch in status 1 and resumes it in status 2; taps in any other status
     * are ignored.
     */
    OnClickListener mDryMilkToggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (mStopWatchDryMilk.status) {
                case 1:
                    mStopWatchDryMilk.pause();
                    break;
                case 2:
                    mStopWatchDryMilk.resume();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Steps down by 5 for standard units and by 0.2 otherwise; addAmountForDM clamps the result.
     */
    OnClickListener mDryMilkAmountMinusClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                addAmountForDM(-5f);
            } else {
                addAmountForDM(-0.2f);
            }
        }
    };

    OnClickListener mDryMilkAmountPlusClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                addAmountForDM(5f);
            } else {
                addAmountForDM(+0.2f);
            }

        }
    };

    /**
     * Passes keyIdOfDB to the editor as it is, without checking it.
     */
    OnClickListener mDryMilkDetailClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onStopWatchDataListener != null) {
                onStopWatchDataListener.onGoToEdit(mStopWatchDryMilk.keyIdOfDB);
            }
        }
    };

    /**
     * Only calls finish; the record is saved in the status listener's status 4 branch, not here.
     */
    OnClickListener mDryMilkFinishClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mStopWatchDryMilk.finish();
        }
    };

    /**
     * Add amount to stop watch quick panel
     *
     * @param amount in the volume unit from the settings
     */
    final void addAmountForDM(float amount) {
        // Parses the panel text, adds the step, then clamps the result to 0 and to the unit's cap
        // before writing it back. For example, standard "398" + 5 = 403, capped to "400"; other
        // units "13.9" + 0.2 is about 14.1, capped to "14.0"; "3" - 5 = -2, shown as "0".
        EditText etTotalAmount = (EditText) findViewById(R.id.tv_amount_dry_milk);

        if (etTotalAmount.getText().toString().equals("")) {
            etTotalAmount.setText("0");
        }

        float amountFloat = 0.0f;

        try {
            amountFloat = Float.parseFloat(etTotalAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etTotalAmount.getText().toString());
            Util.showToast(mActivity, mContext.getString(R.string.error_abnormal));
            amountFloat = 0.0f;
        }

        amountFloat = amountFloat + amount;
        String text = String.format("%.1f", amountFloat) + "(" + amount + ")";
        if (amountFloat < 0) {
            amountFloat = 0.0f;
        }

        if (mIsStandardVolumeUnitUsedBySettings) {
            if (amountFloat > 400)
                amountFloat = 400;

            etTotalAmount.setText(String.format(Locale.US, "%.0f", amountFloat));
        } else {
            if (amountFloat > 14)
                amountFloat = 14;

            etTotalAmount.setText(String.format(Locale.US, "%.1f", amountFloat));
        }

        // Set new information to stop watch just in case
        mStopWatchDryMilk.setSubData(Float.toString(amountFloat));
    }

    /**
     * Opens a number dialog filled with the current panel amount. On OK, the entry is clamped like
     * the step buttons and written back through writeAmountToDryMilkQuickPanel; Cancel changes
     * nothing.
     */
    OnClickListener mDryMilkAmountClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final LayoutInflater inflater = LayoutInflater.from(mActivity);

            final View dialogLayout = inflater.inflate(R.layout.dialog_edit_explain_number, null);
            final EditText etNumber = (EditText) dialogLayout.findViewById(R.id.et_number);

            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etNumber.setSelectAllOnFocus(true);
            // Posting with a 1 ms delay moves the soft-keyboard request to a later pass of the
            // main looper; SHOW_IMPLICIT lets the system decline it.
            etNumber.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etNumber, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 1);

            // readAmountFromDryMilkQuickPanel may also write "0" into an empty panel field before
            // the dialog opens.
            float amount = readAmountFromDryMilkQuickPanel();
            // Float.toString always shows at least one decimal, so 120 is prefilled as "120.0".
            etNumber.setText(Float.toString(amount));

            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            builder.setMessage(mContext.getString(R.string.info_amount_dry_milk));
            builder.setView(dialogLayout);
            builder.setPositiveButton(mContext.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    float amount = 0.0f;
                    try {
                        // Empty or unparsable input silently becomes 0, without the toast that
                        // readAmountFromDryMilkQuickPanel shows.
                        amount = Float.parseFloat(etNumber.getText().toString());
                    } catch (Exception e) {
                    }

                    if (amount < 0)
                        amount = 0;

                    if (mIsStandardVolumeUnitUsedBySettings) {
                        if (amount > 400)
                            amount = 400;
                    } else {
                        if (amount > 14)
                            amount = 14;
                    }

                    writeAmountToDryMilkQuickPanel(amount);
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }
    };

    public void updateUi(Activity activity, final long endTime, final boolean bToggle) {
        // Returns without touching any view when the stopwatch is not playing, so the last drawn
        // values stay on screen.
        if (!mStopWatchDryMilk.isPlaying()) {
            return;
        }

        final String spentTimeString = mStopWatchDryMilk.getSpentTimeString(endTime);
        String spentTimeMsgString = mStopWatchDryMilk.getSpentTimeMsgString();

        // change spent time text and bg control according to its state
        int ivToggleControlBackground = R.drawable.bg_ui_play;
        // The play image is the default. Status 2 shows the pause image, and status 1 shows the
        // mute image and the sound-off message only when bToggle is true.
        if (mStopWatchDryMilk.status == 2) {
            ivToggleControlBackground = R.drawable.bg_ui_pause;

        } else if (mStopWatchDryMilk.status == 1 && bToggle) {
            ivToggleControlBackground = R.drawable.bg_ui_mute;
            spentTimeMsgString = mContext.getString(R.string.alert_sound_off);
        }
        final int finalToggleControlBackground = ivToggleControlBackground;

        final String finalSpentTimeMsgString = spentTimeMsgString;
        if (tvSpentTimeForDM != null) {
            // The strings are computed on the calling thread and applied inside runOnUiThread, so
            // the updater may call this from a background thread; the final copies let the
            // Runnable capture them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvDryMilkStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, mStopWatchDryMilk.startTime));

                    layoutTimeInStopWatchDM.setVisibility(View.VISIBLE);

                    tvSpentTimeForDM.setVisibility(View.VISIBLE);
                    // In status 2 the spent time is hidden on calls with bToggle true and shown
                    // otherwise, so alternating bToggle makes it flash.
                    if (mStopWatchDryMilk.status == 2 && bToggle) {
                        tvSpentTimeForDM.setVisibility(View.INVISIBLE);
                    }
                    tvSpentTimeForDM.setText(spentTimeString);
                    tvSpentTimeMsgForDM.setText(finalSpentTimeMsgString);
                    ivToggleControlBackgroundForDM.setImageResource(finalToggleControlBackground);
                }
            });
        }
    }
}
