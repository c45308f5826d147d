/*
 * Shows a dialog of checkboxes that choose which activities use a stopwatch, preloaded from the
 * babytime_pref shared preferences. The constructor inflates the layout, binds six checkboxes,
 * reads five boolean keys and ticks the matching boxes, then derives the master feeding box from
 * three of them. One shared change listener is wired to the master box and the mother milk, bottle
 * and dry milk boxes. The pump and sleep boxes get no listener. Done, turn-off and cancel buttons
 * each get their own click listener, and the caller's listener is stored for the five-flag
 * callback.
 */
package obvetra.application.babytime;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class StopWatchManager$StopWatchSettingsDialog extends Dialog {
    public static final boolean DEFAULT_DRY_MILK_STOP_WATCH_USAGE = false;
    public static final boolean DEFAULT_MOTHER_MILK_BOTTLE_STOP_WATCH_USAGE = false;
    public static final boolean DEFAULT_MOTHER_MILK_PUMP_STOP_WATCH_USAGE = true;
    public static final boolean DEFAULT_MOTHER_MILK_STOP_WATCH_USAGE = true;
    public static final boolean DEFAULT_SLEEP_STOP_WATCH_USAGE = true;
    CheckBox cbUseStopWatchForDryMilk;
    CheckBox cbUseStopWatchForMotherMilk;
    CheckBox cbUseStopWatchForMotherMilkBottle;
    CheckBox cbUseStopWatchForPump;
    CheckBox cbUseStopWatchForSleep;
    CheckBox cbUseStopWatchesForFeeding;
    /**
     * A single instance, built with this dialog, is shared by all four feeding-related checkboxes
     * that are wired at the end of the constructor.
     */
    CompoundButton.OnCheckedChangeListener onFeedingCheckedChangeListener = new StopWatchManagerSettingsDialogFeedingCheckListener(this);
    StopWatchManager$StopWatchSettingsDialog$SettingsDialogListener settingsDialogListener;

    public StopWatchManager$StopWatchSettingsDialog(Context context, StopWatchManager$StopWatchSettingsDialog$SettingsDialogListener settingsDialogListener) {
        super(context);
        boolean usePump;
        boolean useMotherMilkBottle;
        boolean useDryMilk;
        boolean useSleep;
        requestWindowFeature(1);
        // Colour 0 has zero alpha, so the window background is transparent and only the layout's
        // own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_settings_stopwatch);
        // Views can only be found after setContentView, because findViewById needs an inflated
        // layout to search.
        this.cbUseStopWatchesForFeeding = (CheckBox) findViewById(R.id.cb_use_stopwatches_for_feeding);
        this.cbUseStopWatchForPump = (CheckBox) findViewById(R.id.cb_use_stopwatch_for_pump);
        this.cbUseStopWatchForMotherMilk = (CheckBox) findViewById(R.id.cb_use_stopwatch_for_mother_milk);
        this.cbUseStopWatchForMotherMilkBottle = (CheckBox) findViewById(R.id.cb_use_stopwatch_for_mother_milk_bottle);
        this.cbUseStopWatchForDryMilk = (CheckBox) findViewById(R.id.cb_use_stopwatch_for_dry_milk);
        this.cbUseStopWatchForSleep = (CheckBox) findViewById(R.id.cb_use_stopwatch_for_sleep);
        this.settingsDialogListener = settingsDialogListener;
        SharedPreferences prefs = context.getSharedPreferences("babytime_pref", 0);
        // Missing keys fall back to true for mother milk, pump and sleep, and to false for bottle
        // and dry milk, which are the same values as the DEFAULT_ constants.
        boolean useMotherMilk = prefs.getBoolean("UseStopWatchForMotherMilk", true);
        if (prefs.getBoolean("UseStopWatchForMotherMilkPump", true)) {
            usePump = true;
        } else {
            usePump = false;
        }
        if (prefs.getBoolean("UseStopWatchForMotherMilkBottle", false)) {
            useMotherMilkBottle = true;
        } else {
            useMotherMilkBottle = false;
        }
        if (prefs.getBoolean("UseStopWatchForDryMilk", false)) {
            useDryMilk = true;
        } else {
            useDryMilk = false;
        }
        if (prefs.getBoolean("UseStopWatchForSleep", true)) {
            useSleep = true;
        } else {
            useSleep = false;
        }
        this.cbUseStopWatchForPump.setChecked(usePump);
        this.cbUseStopWatchForMotherMilk.setChecked(useMotherMilk);
        this.cbUseStopWatchForMotherMilkBottle.setChecked(useMotherMilkBottle);
        this.cbUseStopWatchForDryMilk.setChecked(useDryMilk);
        this.cbUseStopWatchForSleep.setChecked(useSleep);
        // The master feeding box is ticked only when mother milk, bottle and dry milk are all on.
        // Pump is not counted, so true, true and false leaves it unticked.
        if (useMotherMilk && useMotherMilkBottle && useDryMilk) {
            this.cbUseStopWatchesForFeeding.setChecked(true);
        } else {
            this.cbUseStopWatchesForFeeding.setChecked(false);
        }
        // Listeners are attached only after the initial setChecked calls, so loading saved values
        // does not fire the feeding listener.
        this.cbUseStopWatchesForFeeding.setOnCheckedChangeListener(this.onFeedingCheckedChangeListener);
        this.cbUseStopWatchForMotherMilk.setOnCheckedChangeListener(this.onFeedingCheckedChangeListener);
        this.cbUseStopWatchForMotherMilkBottle.setOnCheckedChangeListener(this.onFeedingCheckedChangeListener);
        this.cbUseStopWatchForDryMilk.setOnCheckedChangeListener(this.onFeedingCheckedChangeListener);
        // Each button listener gets this dialog as its only argument.
        findViewById(R.id.btn_done).setOnClickListener(new StopWatchManagerSettingsDialogDoneListener(this));
        findViewById(R.id.btn_turn_off_stopwatches).setOnClickListener(new StopWatchManagerSettingsDialogTurnOffListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new StopWatchManagerSettingsDialogCancelListener(this));
    }
}
