/*
 * Shows a quick panel that times a bottle feeding with a StopWatchBasic and lets the user adjust
 * the fed amount. init must run before start, reset, loadStatus or any click, because it creates
 * the stopwatch and attaches the status listener. Status changes drive the panel: a non-zero
 * status while periodPageStatus.isEnabled is false shows it and starts the external updater, and
 * status 4 writes amount, minutes and end time into the DailyRecordItem found by keyIdOfDB before
 * resetting. The amount lives as text in the EditText and is mirrored into the stopwatch's sub
 * data, clamped to 0..400 or 0..14 by a unit flag read in init.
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

import obvetra.application.babytime.BabyTime;
import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.StopWatchManager;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.StopWatchBasic;

public class MotherMilkBottleStopWatchView extends LinearLayout {

    private static final String TAG = "MMBStopWatchView";

    /**
     * Set in init and used for the amount dialog, toasts and as the inflater context; remains null
     * until init runs.
     */
    Activity mActivity;
    BabyTime.PeriodPageStatus periodPageStatus;
    Context mContext;
    StopWatchBasic mStopWatchMotherMilkBottle;
    /**
     * Read once in init, so a later change to the setting only takes effect after init is called
     * again; it selects whole-number steps of 5 up to 400, or one-decimal steps of 0.2 up to 14.
     */
    boolean mIsStandardVolumeUnitUsedBySettings;

    TextView tvStartTime;
    ViewGroup layoutTimeInStopWatchMMB;
    TextView tvSpentTimeForMMB;
    TextView tvSpentTimeMsgForMMB;
    ImageView ivToggleControlBackgroundForMMB;
    EditText etTotalAmountForMMB;
    TextView tvAmountUnitForMMB;

    private StopWatchManager.OnStopWatchUpdaterListener onStopWatchUpdaterListener;
    StopWatchManager.OnStopWatchDataListener onStopWatchDataListener;
    /**
     * Every status change goes through here: it decides whether the panel shows, whether the
     * external updater runs, and, for status 4, builds and saves the finished record.
     */
    StopWatchBasic.StatusChangeListener mStopWatchStatusChangeListener = new StopWatchBasic.StatusChangeListener() {
        @Override
        public void statusChanged(StopWatchBasic stopWatch) {
            // Status 0, or a page whose isEnabled is true, falls to the final else, which hides
            // the panel and stops the updater.
            if (stopWatch.status != 0 && !periodPageStatus.isEnabled) {
                if (stopWatch.status == 4) {
                    // The updater is stopped first so no further UI refresh runs while the record
                    // is written and the stopwatch reset.
                    stopStopWatchUpdater();

                    enableQuickPanelForMotherMilkBottle(false);

                    // A negative keyIdOfDB has no stored record, so only the log and the reset
                    // below run.
                    if (stopWatch.keyIdOfDB >= 0) {
                        if (onStopWatchDataListener == null) {
                            Log.e(TAG, "onStopWatchDataListener is null! Anyway, stopwatch is reset!");
                            // Returning here skips the reset at the end of the branch, so it is
                            // done before returning.
                            stopWatch.reset();
                            return;
                        }

                        DailyRecordItem drItem = onStopWatchDataListener.onLoadData(stopWatch.keyIdOfDB);
                        if (drItem == null) {
                            Log.e(TAG, "DailyRecordItem is null! Anyway, stopwatch is reset!");
                            stopWatch.reset();
                            return;
                        }

                        // The amount comes from the panel text rather than the sub data; an empty
                        // field is first written as "0" and a negative value read as 0.
                        float currentAmount = readAmountFromQuickPanel();
                        drItem.setAmountWithUnit(currentAmount, SettingsUtil.getInstance().getVolumeUnit());
                        // Keeps the last amount in the "BabiTimePref" file so loadAmount can
                        // return it later.
                        saveAmountForMotherMilkBottle(currentAmount);

                        // spent time is stored in minutes, capped at 120
                        int spentTime = (int) TimeUnit.MILLISECONDS.toMinutes(stopWatch.spentTime);
                        // Example: a spentTime of 7,530,000 ms is 125 minutes and is stored as
                        // 120; 2,700,000 ms is stored as 45.
                        drItem.setSpentTime((spentTime > 120) ? 120 : spentTime);
                        drItem.setSpentTime2(0);
                        // With 45 stored minutes and a prevStatus other than 2, the stopwatch's
                        // own endTime is kept; at the 120 cap, or when prevStatus is 2, the end
                        // becomes startTime plus minutes, e.g. startTime + 7,200,000 for 120.
                        if (stopWatch.prevStatus != 2 && drItem.getSpentTime() < 120) {
                            drItem.setEndMillis(stopWatch.endTime);
                        } else {
                            drItem.setEndMillis(stopWatch.startTime + (drItem.getSpentTime() * 60000));
                        }

                        if (onStopWatchDataListener != null) {
                            onStopWatchDataListener.onUpdateData(drItem);
                        }
                    } else {
                        Log.e(TAG, "Check this case! 234abc23");
                    }
                    // Runs after the record is passed on, so the stopwatch fields read above are
                    // still intact.
                    stopWatch.reset();
                } else {
                    // Any other non-zero status shows the panel, which reloads the amount from the
                    // sub data, and starts the updater.
                    enableQuickPanelForMotherMilkBottle(true);
                    startStopWatchUpdater();
                }
            } else {
                enableQuickPanelForMotherMilkBottle(false);
                stopStopWatchUpdater();
            }
        }
    };

    public MotherMilkBottleStopWatchView(Context context) {
        super(context);
        initView(context);
    }

    public MotherMilkBottleStopWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MotherMilkBottleStopWatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor runs this, so the inflated layout and widget references exist before init;
     * the child views are attached directly to this LinearLayout.
     */
    private void initView(Context context) {
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.daily_item_stopwatch_view, this, true);

        // The time block stays invisible until updateUi first sees a playing stopwatch.
        findViewById(R.id.layout_time_in_stopwatch_mmb).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_toggle_control).setOnClickListener(mTimeToggleClickListener);
        findViewById(R.id.image_view_btn_amount_minus).setOnClickListener(mAmountMinusClickListener);
        findViewById(R.id.image_view_btn_amount_plus).setOnClickListener(mAmountPlusClickListener);
        findViewById(R.id.image_view_btn_detail).setOnClickListener(mDetailClickListener);
        findViewById(R.id.image_view_btn_finish).setOnClickListener(mFinishClickListener);
        findViewById(R.id.edit_text_total_amount).setOnClickListener(mAmountClickListener);

        tvStartTime = (TextView) findViewById(R.id.text_start_time);
        etTotalAmountForMMB = (EditText) findViewById(R.id.edit_text_total_amount);
        tvAmountUnitForMMB = (TextView) findViewById(R.id.text_view_unit);
        tvSpentTimeForMMB = (TextView) findViewById(R.id.text_view_spent_time);
        tvSpentTimeMsgForMMB = (TextView) findViewById(R.id.text_view_spent_time_msg);
        ivToggleControlBackgroundForMMB = (ImageView) findViewById(R.id.image_view_toggle_control);
        layoutTimeInStopWatchMMB = (ViewGroup) findViewById(R.id.layout_time_in_stopwatch_mmb);
    }

    /**
     * Stores the listeners, creates the stopwatch under the "mother_milk_bottle" name and hides
     * the panel; any status callback from then on can show it again.
     */
    public void init(Activity activity,
                     BabyTime.PeriodPageStatus periodPageStatus,
                     StopWatchManager.OnStopWatchUpdaterListener updaterListener,
                     StopWatchManager.OnStopWatchDataListener dataListener) {
        mActivity = activity;
        this.periodPageStatus = periodPageStatus;
        this.onStopWatchUpdaterListener = updaterListener;
        this.onStopWatchDataListener = dataListener;
        mIsStandardVolumeUnitUsedBySettings = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
        mStopWatchMotherMilkBottle = new StopWatchBasic(mContext, "mother_milk_bottle");
        mStopWatchMotherMilkBottle.setStatusChangeListener(mStopWatchStatusChangeListener);

        hide();
    }

    public void hide() {
        findViewById(R.id.quick_panel_daily_item_stop_watch).setVisibility(View.GONE);
    }

    public void start(long startTime, long keyIdOfDB) {
        mStopWatchMotherMilkBottle.start(startTime, keyIdOfDB);
    }

    public void reset() {
        mStopWatchMotherMilkBottle.reset();
    }

    public void loadStatus() {
        mStopWatchMotherMilkBottle.loadStatus();
    }

    public StopWatchBasic getStopWatchMotherMilkBottle() {
        return mStopWatchMotherMilkBottle;
    }

    /**
     * Only statuses 1 and 2 react; other statuses ignore the tap. updateUi draws status 2 with the
     * paused image, so a tap toggles between running and paused.
     */
    View.OnClickListener mTimeToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mStopWatchMotherMilkBottle.status) {
                case 1:
                    mStopWatchMotherMilkBottle.pause();
                    break;
                case 2:
                    mStopWatchMotherMilkBottle.resume();
                    break;
            }
        }
    };

    /**
     * Step size follows the unit flag: 5 with the standard unit, 0.2 otherwise; addAmountForMMB
     * keeps the result at 0 or above.
     */
    View.OnClickListener mAmountMinusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                addAmountForMMB(-5);
            } else {
                addAmountForMMB(-0.2f);
            }
        }
    };

    View.OnClickListener mAmountPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                addAmountForMMB(5);
            } else {
                addAmountForMMB(0.2f);
            }
        }
    };
    /**
     * Asks the data listener to open the record with the stopwatch's current keyIdOfDB; nothing
     * happens when no listener was given.
     */
    View.OnClickListener mDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onStopWatchDataListener != null) {
                onStopWatchDataListener.onGoToEdit(mStopWatchMotherMilkBottle.keyIdOfDB);
            }
        }
    };
    /**
     * Saving is not done here; it happens in the status listener when the stopwatch reports status
     * 4.
     */
    View.OnClickListener mFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mStopWatchMotherMilkBottle.finish();
        }
    };
    /**
     * Opens a numeric dialog prefilled with the current amount; Apply clamps the input and writes
     * it back through writeAmountToQuickPanel.
     */
    View.OnClickListener mAmountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View dialogWindow = inflater.inflate(R.layout.input_text_dialog, null);
            final EditText editText = (EditText) dialogWindow.findViewById(R.id.edit_text_input);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setSelectAllOnFocus(true);
            // The posted runnable runs after this click handler returns, which is after
            // dlg.show(), so the keyboard is requested once the dialog exists.
            editText.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 1);

            float currentAmount = readAmountFromQuickPanel();
            editText.setText(Float.toString(currentAmount));

            AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
            dlg.setMessage(mContext.getString(R.string.msg_daily_item_amount));
            dlg.setView(dialogWindow);
            dlg.setPositiveButton(mContext.getString(R.string.apply), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String inputStr = editText.getText().toString();
                    // Text that fails to parse leaves 0 with no message, unlike the panel's own
                    // parse paths, which show a toast.
                    float inputNum = 0;
                    try {
                        inputNum = Float.parseFloat(inputStr);
                    } catch (Exception e) {
                    }
                    if (inputNum < 0) {
                        inputNum = 0;
                    }

                    // Same limits as the plus and minus buttons: input of 450 becomes 400 with the
                    // standard unit, and 20 becomes 14 otherwise.
                    if (mIsStandardVolumeUnitUsedBySettings) {
                        if (inputNum > 400) inputNum = 400;
                    } else {
                        if (inputNum > 14) inputNum = 14;
                    }
                    writeAmountToQuickPanel(inputNum);
                }
            });
            dlg.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlg.show();
        }
    };

    /**
     * The panel can only show when both "UseStopWatchFeature" and
     * "UseStopWatchForMotherMilkBottle" are true in "babytime_pref"; otherwise the updater is
     * stopped even when isStarted is true.
     */
    public void enableQuickPanelForMotherMilkBottle(boolean isStarted) {
        ViewGroup quickPanel = (ViewGroup) findViewById(R.id.quick_panel_daily_item_stop_watch);
        boolean isStopWatchFeatureUsed = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getBoolean("UseStopWatchFeature", false);
        boolean isStopWatchForMotherMilkBottle = mContext.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getBoolean("UseStopWatchForMotherMilkBottle", false);

        if (isStopWatchFeatureUsed && isStopWatchForMotherMilkBottle) {
            if (isStarted) {
                quickPanel.setVisibility(VISIBLE);
                // Restores the amount kept in the stopwatch's sub data, so the value survives a
                // hide and show; an unparsable or missing value shows as 0.
                String sub = mStopWatchMotherMilkBottle.getSubData();
                float subVal = 0.0f;
                try {
                    subVal = Float.parseFloat(sub);
                } catch (Exception e) {
                }
                writeAmountToQuickPanel(subVal);
                TextView tvAmountUnit = (TextView) findViewById(R.id.text_view_unit);
                tvAmountUnit.setText(SettingsUtil.getInstance().getVolumeUnit());
            } else {
                quickPanel.setVisibility(GONE);
            }
        } else {
            stopStopWatchUpdater();
            quickPanel.setVisibility(GONE);
        }
    }

    /**
     * Sets the field text, the sub data and the unit label together; the text is rounded for
     * display while the sub data keeps the full float, e.g. 7.25 shows "7.3" without the standard
     * unit but stores "7.25".
     */
    public void writeAmountToQuickPanel(float amount) {
        EditText etTotalAmount = (EditText) findViewById(R.id.edit_text_total_amount);
        if (mIsStandardVolumeUnitUsedBySettings) {
            etTotalAmount.setText(String.format(Locale.US, "%.0f", amount));
        } else {
            etTotalAmount.setText(String.format(Locale.US, "%.1f", amount));
        }
        mStopWatchMotherMilkBottle.setSubData(Float.toString(amount));
        TextView tvAmountUnit = (TextView) findViewById(R.id.text_view_unit);
        tvAmountUnit.setText(SettingsUtil.getInstance().getVolumeUnit());
    }

    /**
     * Never returns a negative value: empty text becomes "0" in the field, a parse error logs,
     * shows a toast and yields 0, and a negative number is raised to 0.
     */
    final float readAmountFromQuickPanel() {
        EditText etTotalAmount = (EditText) findViewById(R.id.edit_text_total_amount);
        if (etTotalAmount.getText().toString().equals("")) {
            etTotalAmount.setText("0");
        }
        float result = 0.0f;
        try {
            result = Float.parseFloat(etTotalAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etTotalAmount.getText().toString());
            Util.showToast(mActivity, mContext.getString(R.string.err_parse_float));
        }
        if (result < 0) {
            result = 0f;
        }
        return result;
    }

    /**
     * Uses the "BabiTimePref" file, separate from the "babytime_pref" file read for the feature
     * switches.
     */
    final void saveAmountForMotherMilkBottle(float amount) {
        SharedPreferences pref = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("mmb_amount_f", amount);
        editor.apply();
    }

    /**
     * Returns 0 when no amount has been saved yet.
     */
    public float loadAmount() {
        SharedPreferences pref = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
        return pref.getFloat("mmb_amount_f", 0.0f);
    }

    /**
     * Starting and stopping the periodic refresh is left to the updater listener; both helpers do
     * nothing without one.
     */
    final void startStopWatchUpdater() {
        if (onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStartStopWatchUpdater();
        }
    }

    final void stopStopWatchUpdater() {
        if (onStopWatchUpdaterListener != null) {
            onStopWatchUpdaterListener.onStopStopWatchUpdater();
        }
    }

    /**
     * Example with the standard unit: "395" plus 5 gives 400, and another plus 5 gives 405, which
     * is clamped to 400. Without it, "13.9" plus 0.2 is clamped to 14 and shown as "14.0".
     */
    final void addAmountForMMB(float amount) {
        EditText etTotalAmount = (EditText) findViewById(R.id.edit_text_total_amount);
        if (etTotalAmount.getText().toString().equals("")) {
            etTotalAmount.setText("0");
        }
        float currentAmount = 0.0f;
        try {
            currentAmount = Float.parseFloat(etTotalAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etTotalAmount.getText().toString());
            Util.showToast(mActivity, mContext.getString(R.string.err_parse_float));
        }
        // The sum is taken on the parsed value, so a field that failed to parse counts as 0 before
        // the step is added.
        currentAmount += amount;

        if (currentAmount < 0) {
            currentAmount = 0;
        }

        if (mIsStandardVolumeUnitUsedBySettings) {
            if (currentAmount > 400) currentAmount = 400;
            etTotalAmount.setText(String.format(Locale.US, "%.0f", currentAmount));
        } else {
            if (currentAmount > 14) currentAmount = 14;
            etTotalAmount.setText(String.format(Locale.US, "%.1f", currentAmount));
        }
        // Unlike writeAmountToQuickPanel, the unit label is not touched here.
        mStopWatchMotherMilkBottle.setSubData(Float.toString(currentAmount));
    }

    /**
     * Does nothing unless isPlaying is true; values are computed on the calling thread and the
     * widgets are changed through runOnUiThread.
     */
    public void updateUi(final Activity activity, final long nextNowMillis, final boolean isVisible) {
        if (mStopWatchMotherMilkBottle.isPlaying()) {
            int imageToggleResId = R.drawable.btn_formula_playing;
            final String spentTimeStr = mStopWatchMotherMilkBottle.getSpentTimeString(nextNowMillis);
            String spentTimeMsg = mStopWatchMotherMilkBottle.getSpentTimeMsgString();
            // Status 2 takes the paused image; status 1 with isVisible true takes the toggle image
            // and the breath message in place of the stopwatch's message.
            if (mStopWatchMotherMilkBottle.status == 2) {
                imageToggleResId = R.drawable.btn_formula_paused;
            } else if (mStopWatchMotherMilkBottle.status == 1 && isVisible) {
                imageToggleResId = R.drawable.btn_formula_playing_toggle;
                spentTimeMsg = mContext.getString(R.string.msg_daily_item_stop_watch_breath);
            }

            // The widget references are filled in initView, so this check only fails if the layout
            // lacks the spent-time view.
            if (tvSpentTimeForMMB != null) {
                final String finalSpentTimeMsg = spentTimeMsg;
                final int finalImageToggleResId = imageToggleResId;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, mStopWatchMotherMilkBottle.startTime));
                        layoutTimeInStopWatchMMB.setVisibility(View.VISIBLE);
                        // When paused with isVisible true the time text is hidden but keeps its
                        // space, since INVISIBLE is used instead of GONE.
                        if (mStopWatchMotherMilkBottle.status == 2 && isVisible) {
                            tvSpentTimeForMMB.setVisibility(View.INVISIBLE);
                        } else {
                            tvSpentTimeForMMB.setVisibility(View.VISIBLE);
                        }
                        tvSpentTimeForMMB.setText(spentTimeStr);
                        tvSpentTimeMsgForMMB.setText(finalSpentTimeMsg);
                        ivToggleControlBackgroundForMMB.setImageResource(finalImageToggleResId);
                    }
                });
            }
        }
    }
}
