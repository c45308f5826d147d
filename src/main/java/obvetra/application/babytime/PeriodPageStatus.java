/*
 * Holds the period page's state: whether it is enabled, pattern versus period mode, the selected
 * time range, and which daily item buttons are checked. init loads the button flags from the
 * "babytime_pref" shared preferences and resets everything else. enablePatternMode swaps the
 * visible view, then calls setAdapterForPeriodPageMode to rebuild the list adapter for the new
 * mode. The refresh methods redraw button icons from the toggle resources BabyTime supplies.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.askerov.dynamicgrid.DynamicGridView;

import obvetra.application.babytime.adapter.DailyItemReorderAdapter;
import obvetra.application.babytime.model.DailyItemButtons.DailyItemButton;

public class PeriodPageStatus {
    public boolean isEnabled = false;
    public boolean isPatternMode = true;
    /**
     * Both ends of the range are reset to 0 by init and are passed to BabyTime.setAdaptor in
     * either mode.
     */
    public long mPeriodPageStartMillis = 0;
    public long mPeriodPageEndMillis = 0;

    /**
     * These flags map to button ids 0 through 8 in declaration order. isMemoOnlyChecked is not
     * read from preferences, so it is false after every init.
     */
    public boolean isMMChecked;
    public boolean isMMBChecked;
    public boolean isMMPChecked;
    public boolean isDMChecked;
    public boolean isFDChecked;
    public boolean isDPChecked;
    public boolean isSLChecked;
    public boolean isBathChecked;
    public boolean isEtcChecked;
    public boolean isMemoOnlyChecked;

    final BabyTime babyTime;
    /**
     * babyTime must be set before init runs, because init reads preferences and keys through it.
     */
    public PeriodPageStatus(BabyTime bt) {
        babyTime = bt;
        init();
    }

    public void init() {
        isEnabled = false;
        isPatternMode = true;

        // A button with no stored value falls back to getDefaultCheckValue, so on a first run
        // button 3 is checked and button 2 is not.
        SharedPreferences pref = babyTime.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        isMMChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(0), getDefaultCheckValue(0));
        isMMBChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(1), getDefaultCheckValue(1));
        isMMPChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(2), getDefaultCheckValue(2));
        isDMChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(3), getDefaultCheckValue(3));
        isFDChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(4), getDefaultCheckValue(4));
        isDPChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(5), getDefaultCheckValue(5));
        isSLChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(6), getDefaultCheckValue(6));
        isBathChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(7), getDefaultCheckValue(7));
        isEtcChecked = pref.getBoolean(babyTime.getPrefKeyDailyButtonsStatusInPatterMode(8), getDefaultCheckValue(8));
        isMemoOnlyChecked = false;

        mPeriodPageStartMillis = 0;
        mPeriodPageEndMillis = 0;
    }

    // Buttons 0, 1, 3 and 4 are checked by default in pattern mode
    public boolean getDefaultCheckValue(int typeID) {
        // Any id other than 0, 1, 3 or 4, including negative or out-of-range ids, yields false.
        switch(typeID)
        {
            case 0:
            case 1:
            case 3:
            case 4:
                return true;
            default:
                break;
        }

        return false;
    }

    public void enablePatternMode(boolean tf) {
        isPatternMode = tf;

        // True hides the period view and sets up the pattern grid. False shows the period view and
        // hides the grid.
        if(isPatternMode) {
            Util.sendGAEvent(babyTime.getApplication(), "BabyTime", "Period Page", "Pattern Mode");
            Util.showToast(babyTime, babyTime.getString(R.string.long_tap_to_switch_to_period_mode));

            babyTime.findViewById(R.id.period_view).setVisibility(View.GONE);
            babyTime.findViewById(R.id.grid_view).setVisibility(View.VISIBLE);

            babyTime.setupGridViewForPatternMode();
        }
        else {
            Util.sendGAEvent(babyTime.getApplication(), "BabyTime", "Period Page", "Period Mode");

            babyTime.findViewById(R.id.period_view).setVisibility(View.VISIBLE);
            babyTime.findViewById(R.id.grid_view).setVisibility(View.GONE);
        }

        // The rebuild reads the mode through the static BabyTime.mPeriodPageStatus, so the value
        // set above takes effect only when this object is that instance.
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();

        // Invalidating makes the action mode rebuild its menu for the new mode.
        if(babyTime.mActionMode != null) {
            babyTime.mActionMode.invalidate();
        }
    }

    public void refreshItemButtonsUI() {
        DynamicGridView dynGridView = (DynamicGridView) babyTime.findViewById(R.id.grid_view);
        // The cast assumes the grid's adapter is a DailyItemReorderAdapter; any other adapter
        // throws ClassCastException.
        DailyItemReorderAdapter adaptor = (DailyItemReorderAdapter)dynGridView.getAdapter();

        int count = adaptor.getCount();
        for(int i = 0; i < count; i++) {
            DailyItemButton button = (DailyItemButton) adaptor.getItem(i);
            int resId_ = babyTime.getToggleResIdForDailyButtons(button.buttonId);
            // Only a positive resource id replaces the icon; 0 keeps the previous icon. The single
            // notify afterwards redraws every item at once.
            if (resId_ > 0)
                button.resIcon = resId_;
        }

        adaptor.notifyDataSetChanged();
    }

    /**
     * Unlike refreshItemButtonsUI, this updates only the given item view, with no adapter notify.
     * Ids outside 0 to 8 only show a toast.
     */
    public void refreshItemButtonUI(int buttonId, View view) {
        switch(buttonId)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                DailyItemReorderAdapter.setImageResourceOfItemImage(view, babyTime.getToggleResIdForDailyButtons(buttonId));
                break;
            default:
                Util.showToast(babyTime, "Unknown Button Id!");
                break;
        }
    }

    public void setAdapterForPeriodPageMode() {
        // Pattern mode uses the overload with ascending order and the whole status object. Period
        // mode passes only the range and the memo-only flag.
        if(BabyTime.mPeriodPageStatus.isPatternMode) {
            babyTime.setAdaptor(
                    "ASC",
                    BabyTime.mPeriodPageStatus.mPeriodPageStartMillis,
                    BabyTime.mPeriodPageStatus.mPeriodPageEndMillis,
                    BabyTime.mPeriodPageStatus
            );
        } else {
            babyTime.setAdaptor(
                    mPeriodPageStartMillis,
                    mPeriodPageEndMillis,
                    BabyTime.mPeriodPageStatus.isMemoOnlyChecked
            );
        }
    }
}
