/*
 * Edits a single DailyRecordItem handed in through the fragment arguments and returns the edited
 * copy to the hosting activity. onCreate reads the item, keeps a clone, and converts its amount to
 * the volume unit chosen in settings. onCreateView then inflates a layout chosen by the item's
 * type string and wires up only the editor views that layout holds, so later code must touch only
 * the views its type created. The static mLastChangedTimeType is reset on view creation and
 * updated by the spent-time listener; saveItem reads it to decide how the end time is derived
 * before it finishes the activity with RESULT_OK.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.ui.DailyItemEditor.AmountView;
import obvetra.application.babytime.ui.DailyItemEditor.DiaperTypeView;
import obvetra.application.babytime.ui.DailyItemEditor.ItemNameView;
import obvetra.application.babytime.ui.DailyItemEditor.MemoView;
import obvetra.application.babytime.ui.DailyItemEditor.MotherMilkSpentTimeView;
import obvetra.application.babytime.ui.DailyItemEditor.SaveView;
import obvetra.application.babytime.ui.DailyItemEditor.SleepTypeView;
import obvetra.application.babytime.ui.DailyItemEditor.SpentTimeView;
import obvetra.application.babytime.ui.DailyItemEditor.SpentTimeView.OnSpentTimeChanged;
import obvetra.application.babytime.ui.DailyItemEditor.StartTimeView;
import obvetra.application.babytime.ui.FavoriteWordView;

public class BabyTimeEditFragment extends Fragment {
    private static final String TAG = "BabyTimeEditFragment";

    /**
     * Name of the private SharedPreferences file where saveItem remembers the last entered amount
     * for each amount-bearing type.
     */
    public static final String PREF = "BabiTimePref";
    public static final String PREF_KEY_IS_EXPANDED_FOR_POSITION = "isExpandedForPosition";
    public static final String PREF_KEY_IS_EXPANDED_FOR_SPENT_TIME_ON_MMB = "isExpandedForSpentTimeOnMMB";
    public static final String PREF_KEY_IS_EXPANDED_FOR_SPENT_TIME_ON_DM = "isExpandedForSpentTimeOnDM";
    public static final String PREF_KEY_IS_EXPANDED_FOR_SPENT_TIME_ON_ETC = "isExpandedForSpentTimeOnEtc";
    public static final String PREF_KEY_IS_EXPANDED_FOR_SPENT_TIME_ON_BATH = "isExpandedForSpentTimeOnBath";

    /**
     * How many minutes past start plus spent time an edited end time may reach. saveItem uses 30,
     * or 60 for the type that inflates the sleep layout. Example: start 10:00 with 15 minutes
     * spent allows an end no later than 10:45.
     */
    private static final int MAX_PAUSED_TIME_IN_MINUTES = 30;
    private static final int MAX_PAUSED_TIME_IN_MINUTES_FOR_SLEEP = 60;

    /**
     * The record being edited. The views are initialised from it, and saveItem writes the results
     * back into it before handing it to the activity. It stays null when arguments are missing,
     * and onCreateView then returns no view.
     */
    DailyRecordItem mDailyRecordItem;
    /**
     * Taken from the arguments under EDIT_ARG_DAYS, or 0 when that key is absent.
     */
    int days = 0;

    StartTimeView mStartTimeView;
    MotherMilkSpentTimeView mMotherMilkSpentTimeView;
    private AmountView mAmountView;
    SpentTimeView mSpentTimeView;

    private MemoView mMemoView;
    private ItemNameView mItemNameView;
    private DiaperTypeView mDiaperTypeView;
    private SleepTypeView mSleepTypeView;

    private SaveView mSaveView;

    /**
     * Both values are read from SettingsUtil in onCreate. The boolean is compared with whether the
     * item's unit is "ml" to decide whether the amount needs converting.
     */
    private String mVolumeUnitBySettings;
    private boolean mIsStandardVolumeUnitUsedBySettings;

    public static final String EDIT_ARG_DAYS = "days";

    /**
     * Static, so every instance shares it. It holds which time field the user changed last, using
     * the TYPE_ constants. onCreateView resets it and saveItem reads it to pick the end-time rule.
     */
    static int mLastChangedTimeType = 0;
    public static final int TYPE_NO_CHANGE = 0;
    public static final int TYPE_SPENT_TIME = 1;
    public static final int TYPE_START_TIME = 2;
    public static final int TYPE_END_TIME = 3;
    /**
     * Stores the change type and asks the activity to rebuild its menu, so onPrepareOptionsMenu
     * re-reads useSpentTime and shows or hides the spent-time actions.
     */
    OnSpentTimeChanged onSpentTimeChanged = new OnSpentTimeChanged() {
        @Override
        public void onChanged(int type, boolean autoCheck) {
            mLastChangedTimeType = type;
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    // For Copy
    DailyRecordItem mOriginDailyRecordItem;

    private View mRootView;

    public BabyTimeEditFragment() {
        super();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items report true; any other id falls through to the superclass result.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_start_time:
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Menu", "Edit StartTime");
                showStartTimeInputDialog(mDailyRecordItem.getMillis());
                break;
            case R.id.action_save:
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Menu", "Save");
                saveItem();
                break;
            case R.id.action_end_time:
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Menu", "Edit EndTime");
                // Passes the start time. The dialog adds the current spent minutes itself to
                // propose an end time.
                showEndTimeInputDialog(mDailyRecordItem.getMillis());
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only three type strings get the spent-time menu here. onPrepareOptionsMenu clears and
        // re-inflates the menu, so its choice is what the user ends up seeing.
        switch (mDailyRecordItem.getType()) {
            case "\ubaa8\uc720":
            case "\uc720\ucd95\uc800\uc7a5":
            case "\uc218\uba74":
                inflater.inflate(R.menu.item_edit_with_spent_time, menu);
                break;
            default:
                inflater.inflate(R.menu.item_edit, menu);
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu already holds items from onCreateOptionsMenu or an earlier prepare pass.
        // Without the clear, every invalidation would duplicate them.
        menu.clear();
        switch (mDailyRecordItem.getType()) {
            case "\ubaa8\uc720":
            case "\uc720\ucd95\uc800\uc7a5":
                getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                break;
            case "\uc720\ucd95":
                // These four types are the ones whose init methods create a SpentTimeView, so
                // mSpentTimeView is set here. The spent-time menu appears only while that view
                // reports spent time in use.
                if (mSpentTimeView.useSpentTime())
                    getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                else
                    getActivity().getMenuInflater().inflate(R.menu.item_edit, menu);
                break;
            case "\ubd84\uc720":
                if (mSpentTimeView.useSpentTime())
                    getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                else
                    getActivity().getMenuInflater().inflate(R.menu.item_edit, menu);
                break;
            case "\ubaa9\uc695":
                if (mSpentTimeView.useSpentTime())
                    getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                else
                    getActivity().getMenuInflater().inflate(R.menu.item_edit, menu);
                break;
            case "\uae30\ud0c0":
                if (mSpentTimeView.useSpentTime())
                    getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                else
                    getActivity().getMenuInflater().inflate(R.menu.item_edit, menu);
                break;
            case "\uc218\uba74":
                getActivity().getMenuInflater().inflate(R.menu.item_edit_with_spent_time, menu);
                break;
            default:
                getActivity().getMenuInflater().inflate(R.menu.item_edit, menu);
                break;
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before getInstance is called below. It uses the application context so it does
        // not hold on to the activity.
        SettingsUtil.initializeInstance(getActivity().getApplicationContext());

        mIsStandardVolumeUnitUsedBySettings = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
        mVolumeUnitBySettings = SettingsUtil.getInstance().getVolumeUnit();

        // With no arguments mDailyRecordItem stays null, and onCreateView returns null instead of
        // a layout.
        if (getArguments() != null) {
            days = getArguments().getInt(EDIT_ARG_DAYS, 0);
            mDailyRecordItem = (DailyRecordItem) getArguments().getSerializable("DailyRecordItem");

            // A missing item ends the screen at once. The early return also skips
            // setHasOptionsMenu, since the menu callbacks would dereference the null item.
            if (mDailyRecordItem == null) {
                Util.showToast(getActivity(), getString(R.string.empty_babytime_edit));
                getActivity().finish();
                return;
            } else {
                try {
                    // The clone is taken before the amount is converted below, so the snapshot
                    // still reflects the record as stored.
                    mOriginDailyRecordItem = (DailyRecordItem) mDailyRecordItem.clone();
                } catch (CloneNotSupportedException e) {
                    Log.e(TAG, "Clone error: " + Log.getStackTraceString(e));
                }
            }


            // Records that carry no unit are treated as millilitres.
            if (mDailyRecordItem.getVolumeUnit() == null) mDailyRecordItem.setVolumeUnit("ml");

            float amount = mDailyRecordItem.getAmount();
            // Conversion runs only when settings and item disagree on using "ml". For example,
            // settings use the standard unit while the item holds a non-ml unit, so the amount
            // goes through convertOztoMl. The opposite mismatch uses convertMltoOz.
            boolean isStandardVolumeUnitUsed = "ml".equals(mDailyRecordItem.getVolumeUnit());
            if(mIsStandardVolumeUnitUsedBySettings != isStandardVolumeUnitUsed)
            {
                if(mIsStandardVolumeUnitUsedBySettings == true)
                    amount = Util.convertOztoMl(amount);
                else
                    amount = Util.convertMltoOz(amount);
            }

            // The item is restamped with the settings unit even when no conversion happened, so
            // the editor views always show the settings unit.
            mDailyRecordItem.setAmountWithUnit(amount, mVolumeUnitBySettings);
        }

        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No item means onCreate already finished the activity, so no view is built.
        if (mDailyRecordItem == null) return null;

        // Resets the shared flag so a time change made in an earlier edit screen cannot alter how
        // this save computes its end time.
        mLastChangedTimeType = TYPE_NO_CHANGE;

        // The type string picks both the layout and the matching init method. An unknown type only
        // logs, and returns mRootView as it was, which is null for a new fragment.
        switch (mDailyRecordItem.getType()) {
            case "\ubaa8\uc720": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_mother_milk, container, false);
                initMotherMilk();
                break;
            }
            case "\uc720\ucd95": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_mother_milk_bottle, container, false);
                initMotherMilkBottle();
                break;
            }
            case "\uc720\ucd95\uc800\uc7a5": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_mother_milk_pump, container, false);
                initMotherMilkPump();
                break;
            }
            case "\ubd84\uc720": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_dryed_milk, container, false);
                initDryMilk();
                break;
            }
            case "\uc774\uc720\uc2dd": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_food, container, false);
                initFood();
                break;
            }
            case "\ubaa9\uc695": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_bath, container, false);
                initBath();
                break;
            }
            case "\uc218\uba74": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_sleep, container, false);
                initSleep();
                break;
            }
            case "\uae30\uc800\uadc0": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_diaper, container, false);
                initDiaper();
                break;
            }
            case "\uae30\ud0c0": {
                mRootView = inflater.inflate(R.layout.edit_baby_time_etc, container, false);
                initEtc();
                break;
            }
            default: {
                Log.e(TAG, "Error: unknown type!");
                break;
            }
        }

        return mRootView;
    }

    /**
     * Sets up the start-time, memo and save views found in every layout. Each init method calls
     * this first, because several of them bind favourites to mMemoView's text field afterwards.
     */
    private void initCommon() {
        mStartTimeView = (StartTimeView) mRootView.findViewById(R.id.start_time_view);
        mStartTimeView.init(mDailyRecordItem);
        mStartTimeView.setOnStartTimeChanged(new BabyTimeEditFragmentStartTimeChangeListener(this));
        mMemoView = (MemoView) mRootView.findViewById(R.id.memo_view);
        mMemoView.init(mDailyRecordItem);

        mSaveView = (SaveView) mRootView.findViewById(R.id.save_view);
        mSaveView.init(mDailyRecordItem);
        mSaveView.setOnSaveClickListener(onSaveItem);
        mSaveView.setOnCancelClickListener(onCancelItem);
    }

    /**
     * The mother-milk view reads left and right durations. Its record changes go to a listener
     * that receives this fragment.
     */
    private void initMotherMilk() {
        initCommon();
        mMotherMilkSpentTimeView = (MotherMilkSpentTimeView) mRootView.findViewById(R.id.spent_time_view_mm);
        mMotherMilkSpentTimeView.init(mDailyRecordItem);
        mMotherMilkSpentTimeView.setOnAddAlarm(onAddAlarm);
        mMotherMilkSpentTimeView.setOnMotherMilkRecordChanged(new BabyTimeEditFragmentMotherMilkTimeChangeListener(this));
    }

    /**
     * Same as initMotherMilk but with a pump-specific change listener and an AmountView. The
     * AmountView does not get the alarm click listener here.
     */
    private void initMotherMilkPump() {
        initCommon();
        mMotherMilkSpentTimeView = (MotherMilkSpentTimeView) mRootView.findViewById(R.id.spent_time_view_mm);
        mMotherMilkSpentTimeView.init(mDailyRecordItem);
        mMotherMilkSpentTimeView.setOnAddAlarm(onAddAlarm);
        mMotherMilkSpentTimeView.setOnMotherMilkRecordChanged(new BabyTimeEditFragmentMotherMilkPumpTimeChangeListener(this));

        mAmountView = (AmountView) mRootView.findViewById(R.id.amount_view);
        mAmountView.init(mDailyRecordItem);
    }

    /**
     * The SpentTimeView reports changes through onSpentTimeChanged, which keeps
     * mLastChangedTimeType and the menu in step.
     */
    private void initMotherMilkBottle() {
        initCommon();
        mAmountView = (AmountView) mRootView.findViewById(R.id.amount_view);
        mAmountView.init(mDailyRecordItem);
        mAmountView.setOnAddAlarm(onAddAlarm);
        mSpentTimeView = (SpentTimeView) mRootView.findViewById(R.id.spent_time_view);
        mSpentTimeView.init(mDailyRecordItem);
        mSpentTimeView.setOnSpentTimeChanged(onSpentTimeChanged);
    }

    private void initDryMilk() {
        initCommon();
        mAmountView = (AmountView) mRootView.findViewById(R.id.amount_view);
        mAmountView.init(mDailyRecordItem);
        mAmountView.setOnAddAlarm(onAddAlarm);
        mSpentTimeView = (SpentTimeView) mRootView.findViewById(R.id.spent_time_view);
        mSpentTimeView.init(mDailyRecordItem);
        mSpentTimeView.setOnSpentTimeChanged(onSpentTimeChanged);

        // The favourites write into the memo field. They are stored under their own key and seeded
        // with two default strings.
        FavoriteWordView favoriteWordView = (FavoriteWordView) mRootView.findViewById(R.id.favorite_view_dm);
        favoriteWordView.init("favoritesForMemoOnDM", mMemoView.getEditText(), 4, getActivity(),
                new String[]{getString(R.string.memo_dm_item_1_default), getString(R.string.memo_dm_item_2_default)});
    }

    private void initFood() {
        initCommon();
        mItemNameView = (ItemNameView) mRootView.findViewById(R.id.item_name_view);
        mItemNameView.init(mDailyRecordItem);
        mItemNameView.setOnAddAlarm(onAddAlarm);
        mAmountView = (AmountView) mRootView.findViewById(R.id.amount_view);
        mAmountView.init(mDailyRecordItem);

        FavoriteWordView favoriteWordView = (FavoriteWordView) mRootView.findViewById(R.id.favorite_view_food);
        // For food, the favourites fill the item-name field rather than the memo.
        favoriteWordView.init("foodFavorite", mItemNameView.getEditText(), 4, getActivity(),
                new String[]{getString(R.string.favorite_etc_1_default), getString(R.string.favorite_etc_2_default), getString(R.string.favorite_etc_3_default)});
    }

    private void initEtc() {
        initCommon();
        mItemNameView = (ItemNameView) mRootView.findViewById(R.id.item_name_view);
        mItemNameView.init(mDailyRecordItem);
        mItemNameView.setOnAddAlarm(onAddAlarm);
        mSpentTimeView = (SpentTimeView) mRootView.findViewById(R.id.spent_time_view);
        mSpentTimeView.init(mDailyRecordItem);
        mSpentTimeView.setOnSpentTimeChanged(onSpentTimeChanged);

        FavoriteWordView favoriteWordView = (FavoriteWordView) mRootView.findViewById(R.id.favorite_view_etc);
        // Same pattern as food, under a separate preference key and with three defaults of its
        // own.
        favoriteWordView.init("etcFavorite", mItemNameView.getEditText(), 4, getActivity(),
                new String[]{getString(R.string.etc_item_1_default), getString(R.string.etc_item_2_default), getString(R.string.etc_item_3_default)});
    }

    private void initDiaper() {
        initCommon();
        mDiaperTypeView = (DiaperTypeView) mRootView.findViewById(R.id.diaper_type);
        mDiaperTypeView.init(mDailyRecordItem);

        FavoriteWordView favoriteWordView = (FavoriteWordView) mRootView.findViewById(R.id.favorite_view_dp);
        // Diaper favourites fill the memo and are seeded with two diaper-specific defaults.
        favoriteWordView.init("favoritesForMemoOnDP", mMemoView.getEditText(), 4, getActivity(),
                new String[]{getString(R.string.memo_dp_item_1_default), getString(R.string.memo_dp_item_2_default)});
    }

    private void initSleep() {
        initCommon();
        mSpentTimeView = (SpentTimeView) mRootView.findViewById(R.id.spent_time_view);
        mSpentTimeView.init(mDailyRecordItem);
        mSpentTimeView.setOnSpentTimeChanged(onSpentTimeChanged);
        mSleepTypeView = (SleepTypeView) mRootView.findViewById(R.id.sleep_type_view);
        mSleepTypeView.init(mDailyRecordItem);

        FavoriteWordView favoriteWordView = (FavoriteWordView) mRootView.findViewById(R.id.favorite_view_sl);
        // Sleep favourites fill the memo, seeded with the two sleep memo defaults.
        favoriteWordView.init("favoritesForMemoOnSL", mMemoView.getEditText(), 4, getActivity(),
                new String[]{getString(R.string.memo_sl_night_default), getString(R.string.memo_sl_nap_default)});
    }

    /**
     * Bath has only spent time beyond the common views, so it gets no favourites.
     */
    private void initBath() {
        initCommon();
        mSpentTimeView = (SpentTimeView) mRootView.findViewById(R.id.spent_time_view);
        mSpentTimeView.init(mDailyRecordItem);
        mSpentTimeView.setOnSpentTimeChanged(onSpentTimeChanged);
    }

    private void showStartTimeInputDialog(long millis) {
        final DateTimePicker timePicker = new DateTimePicker(getActivity());
        String strTimeFormat = android.provider.Settings.System.getString(getActivity().getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        // A null TIME_12_24 setting or "12" gives a 12-hour picker. Any other stored value gives a
        // 24-hour picker.
        boolean is24HourFormat = (strTimeFormat == null || strTimeFormat.equals("12")) ? false : true;
        timePicker.setTimeInMillis(millis);
        timePicker.initMode(2);
        timePicker.setIs24HourView(is24HourFormat);
        // An 8dp margin, converted to pixels, is applied to all four sides of the picker inside
        // the dialog.
        final int margin = (int)Util.dpToPx(getActivity(), 8);

        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.start_time)
                .setView(timePicker, margin,margin,margin,margin)
                .setNegativeButton(R.string.cancel, new BabyTimeEditFragmentCancelStartTimeListener(this))
                .setPositiveButton(R.string.ok, new BabyTimeEditFragmentConfirmStartTimeListener(this, timePicker))
                .show();
    }

    private void showEndTimeInputDialog(long millis) {
        final DateTimePicker timePicker = new DateTimePicker(getActivity());
        String strTimeFormat = android.provider.Settings.System.getString(getActivity().getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        boolean is24HourFormat = (strTimeFormat == null || strTimeFormat.equals("12")) ? false : true;

        String type = mDailyRecordItem.getType();
        // spentTime2 is filled only for the two types using MotherMilkSpentTimeView, whose
        // right-side minutes count toward the total.
        long spentTime = 0;
        long spentTime2 = 0;
        if ("\ubaa8\uc720".equals(type) ||
                "\uc720\ucd95\uc800\uc7a5".equals(type)) {
            spentTime = mMotherMilkSpentTimeView.readSpentTime();
            spentTime2 =  mMotherMilkSpentTimeView.readSpentTimeForRight();
        } else if ("\uc720\ucd95".equals(type)) {
            spentTime = mSpentTimeView.getSpentTime();
        } else if ("\ubd84\uc720".equals(type)) {
            spentTime = mSpentTimeView.getSpentTime();
        } else if ("\ubaa9\uc695".equals(type)) {
            spentTime = mSpentTimeView.getSpentTime();
        } else if ("\uae30\ud0c0".equals(type)) {
            spentTime = mSpentTimeView.getSpentTime();
        } else if ("\uc218\uba74".equals(type)) {
            spentTime = mSpentTimeView.getSpentTime();
        }
        // The proposed end is start plus total minutes times 60000 ms. For example, 20 left plus
        // 10 right minutes adds 1,800,000 ms. Types matched by no branch propose the start time
        // itself.
        timePicker.setTimeInMillis(millis + 60 * 1000 * (spentTime + spentTime2));
        timePicker.initMode(3);
        timePicker.setIs24HourView(is24HourFormat);
        final int margin = (int)Util.dpToPx(getActivity(), 8);

        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.end_time)
                .setView(timePicker, margin,margin,margin,margin)
                .setNegativeButton(R.string.cancel, new BabyTimeEditFragmentCancelEndTimeListener(this))
                .setPositiveButton(R.string.ok, new BabyTimeEditFragmentConfirmEndTimeListener(this, timePicker, type))
                .show();
    }

    /**
     * One alarm click listener, bound to this fragment, is shared by every view that offers an
     * alarm.
     */
    private View.OnClickListener onAddAlarm = new BabyTimeEditFragmentAddAlarmClickListener(this);

    private View.OnClickListener onSaveItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveItem();
        }
    };
    private View.OnClickListener onCancelItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelItem();
        }
    };

    /**
     * Called from the Save menu item and the SaveView button. It gathers values only from the
     * views this type created, writes them into the item, derives the end time, and returns the
     * item as the activity result.
     */
    final void saveItem() {

        SharedPreferences sp = getActivity().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Minutes. spentTime2 holds right-side minutes for the mother-milk types only.
        int spentTime = 0;
        int spentTime2 = 0;
        long pausedTimeInMinutes = MAX_PAUSED_TIME_IN_MINUTES;

        String memo = mMemoView.getMemo();
        String itemName = "";
        float amount = 0f;
        switch (mDailyRecordItem.getType()) {
            case "\ubaa8\uc720": {
                // Positions that store a single duration put readSpentTime in spentTime, except
                // the third case, which puts it in spentTime2. The three two-sided positions also
                // read the right side. A position not listed leaves both at 0.
                switch (mDailyRecordItem.getPosition()) {
                    case "\ubaa8\ub984": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc67c\ucabd": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc624\ub978\ucabd": {
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc591\ucabd": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                    case "\uc591\ucabdLR": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                    case "\uc591\ucabdRL": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                }
                break;
            }
            case "\uc720\ucd95\uc800\uc7a5": {
                switch (mDailyRecordItem.getPosition()) {
                    case "\ubaa8\ub984": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc67c\ucabd": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc624\ub978\ucabd": {
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTime();
                        break;
                    }
                    case "\uc591\ucabd": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                    case "\uc591\ucabdLR": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                    case "\uc591\ucabdRL": {
                        spentTime = mMotherMilkSpentTimeView.readSpentTime();
                        spentTime2 = mMotherMilkSpentTimeView.readSpentTimeForRight();
                        break;
                    }
                }
                if (mDailyRecordItem.getType().equals("\uc720\ucd95\uc800\uc7a5") == true) {
                    amount = mAmountView.getAmount();
                    // Remembers the last amount for this type in PREF under a type-specific key.
                    // apply writes in the background.
                    editor.putFloat("mmp_amount_f", amount).apply();
                }
                break;
            }
            case "\uc720\ucd95": {
                spentTime = mSpentTimeView.getSpentTime();
                amount = mAmountView.getAmount();
                editor.putFloat("mm_amount_f", amount).apply();
                break;
            }
            case "\ubd84\uc720": {
                spentTime = mSpentTimeView.getSpentTime();
                amount = mAmountView.getAmount();
                editor.putFloat("dm_amount_f", amount).apply();
                break;
            }
            case "\uc774\uc720\uc2dd": {
                amount = mAmountView.getAmount();
                itemName = mItemNameView.getItemName();
                editor.putFloat("fd_amount_f", amount).apply();
                break;
            }
            case "\ubaa9\uc695": {
                spentTime = mSpentTimeView.getSpentTime();
                break;
            }
            case "\uc218\uba74": {
                spentTime = mSpentTimeView.getSpentTime();
                // Sleep allows a longer pause window when the end time is edited.
                pausedTimeInMinutes = MAX_PAUSED_TIME_IN_MINUTES_FOR_SLEEP;
                break;
            }
            case "\uae30\ud0c0": {
                itemName = mItemNameView.getItemName();
                spentTime = mSpentTimeView.getSpentTime();
                break;
            }
            // Unknown types save no amount, time or name, which clears any values the item held.
            default: {
                amount = 0f;
                spentTime = 0;
                itemName = "";
                break;
            }
        }

        mDailyRecordItem.setSpentTime(spentTime);
        mDailyRecordItem.setSpentTime2(spentTime2);
        // Saved with the settings unit, matching the conversion made in onCreate.
        mDailyRecordItem.setAmountWithUnit(amount, mVolumeUnitBySettings);
        mDailyRecordItem.setItemName(itemName);
        mDailyRecordItem.setMemo(memo);

        // The stored end time is raised to at least start plus total spent. For example, start
        // 10:00, 25 minutes spent and a stored end of 10:10 becomes 10:25.
        long realEndTime = mDailyRecordItem.getEndMillis();
        long calculatedEndTime = mDailyRecordItem.getMillis() + ((spentTime + spentTime2) * 60 * 1000);
        if(realEndTime < calculatedEndTime) realEndTime = calculatedEndTime;


        // After a start or spent-time edit, the end is recomputed exactly, dropping any pause gap.
        // After an end-time edit it is capped as below. With no change, the raised value from
        // above is kept.
        switch (mLastChangedTimeType) {
            case TYPE_START_TIME:
            case TYPE_SPENT_TIME:
                realEndTime = mDailyRecordItem.getMillis() + ((spentTime + spentTime2) * 60 * 1000);
                break;
            case TYPE_END_TIME: {
                // 종료시간을 변경한 경우, 최대 일시정지 시간까지만 허용한다.
                long maxEndTime = (spentTime + spentTime2 + pausedTimeInMinutes) * 60 * 1000 + mDailyRecordItem.getMillis();
                if(realEndTime > maxEndTime)
                {
                    realEndTime = maxEndTime;
                }
                break;
            }
        }

        mDailyRecordItem.setEndMillis(realEndTime);

        // The intent that started the activity is reused as the result. Whatever extras it already
        // carried go back along with the edited item.
        Intent data = getActivity().getIntent();
        data.putExtra("DailyRecordItem", (Serializable) mDailyRecordItem);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Returns RESULT_CANCELED with no data, so the caller receives no edited item.
     */
    final void cancelItem() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }
}
