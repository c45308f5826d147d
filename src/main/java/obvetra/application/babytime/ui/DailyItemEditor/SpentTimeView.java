/*
 * A compound LinearLayout that lets the user edit a record item's duration in whole minutes. The
 * duration can be typed, stepped by buttons, or taken from the current time. init(item) must run
 * before any button is used, since every handler reads mDailyRecordItem. It picks a per-type upper
 * limit and preference key, clamps and shows the stored minutes, and decides whether the panel
 * starts expanded. The expanded flag mUseSpentTime gates getSpentTime(). Each step or current-time
 * action writes the item's end time and reports through the OnSpentTimeChanged listener. The
 * expanded state chosen with the arrow icon is persisted in the "BabiTimePref" shared preferences
 * under mPrefKey.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

/**
 * Holds the item being edited plus the per-type limits and titles chosen in init(), so one
 * instance serves one item type at a time.
 */
public class SpentTimeView extends LinearLayout{
    private static final String TAG = "SpentTimeView";
    Context mContext;
    DailyRecordItem mDailyRecordItem;
    private String mType;
    /**
     * Preference key for this type's expanded state; null means the arrow toggle does nothing and
     * useSpentTime() reports false.
     */
    String mPrefKey;
    private String titleOn;
    private String titleOff;
    private String textUpdateSpentTimeCurrentTime;
    private final int MAX_MM_TIME = 120;  //  2h
    private final int MIN_MM_TIME = 0;    //  0h
    private final int MAX_DM_TIME = 120;  //  2h
    private final int MIN_DM_TIME = 0;    //  0h
    private final int MAX_SLEEP_TIME = 960;      // 16h
    private final int MIN_SLEEP_TIME = 0;     //  0h
    private final int MAX_BATH_TIME = 60;      //  1h
    private final int MAX_ETC_TIME = 120; //  2h
    private final int MIN_ETC_TIME = 0; //  0h
    private int MIN_TIME = 0;  //  0h
    /**
     * Upper clamp in minutes for every path (init, step buttons, current-time button,
     * getSpentTime). It starts at 120 and is replaced in init() for each known type; the default
     * case leaves it unchanged.
     */
    private int MAX_TIME = 120;     //  2h

    private Button btCalcSpentTime;
    private Button btTimeMinus30;
    private Button btTimeMinus5;
    private Button btTimeMinus1;
    private Button btTimePlus1;
    private Button btTimePlus5; 
    private Button btTimePlus30;
    private EditText etSpentTime;
    TextView tvSpentTime;
    private ImageView ivExpandForSpentTime;
    private TextView tvSpentTimeTitle;
    /**
     * True while the panel is expanded; set only by expandSpentTime(), and getSpentTime() returns
     * 0 whenever it is false.
     */
    private boolean mUseSpentTime;
    private boolean isExpandedForSpentTime;

    private OnSpentTimeChanged mOnSpentTimeChanged;

    // 1: changed by the step buttons, 3: changed by the current-time button
    private int mLastChangedTimeType = 0;

    /**
     * Receives the last-change code from mLastChangedTimeType and whether the time is in use (the
     * expanded flag).
     */
    public interface OnSpentTimeChanged {
        void onChanged(int lastChangedBy, boolean usedChanged);
    }

    public SpentTimeView(Context context) {
        super(context);
        initView(context);
    }

    public SpentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpentTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors; it inflates the layout into this view and wires the click
     * handlers, but type-specific labels and visibility wait for init().
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.spenttime_view, this, true);

        tvSpentTimeTitle = (TextView)findViewById(R.id.tv_spenttime_title);
        tvSpentTime = (TextView)findViewById(R.id.tv_spenttime_time);
        btTimeMinus30 = (Button)findViewById(R.id.bt_time_minus_30);
        btTimeMinus5 = (Button)findViewById(R.id.bt_time_minus_5);
        btTimeMinus1 = (Button)findViewById(R.id.bt_time_minus_1);
        etSpentTime = (EditText)findViewById(R.id.edit_time);
        btTimePlus1 = (Button)findViewById(R.id.bt_time_plus_1);
        btTimePlus5 = (Button)findViewById(R.id.bt_time_plus_5);
        btTimePlus30 = (Button)findViewById(R.id.bt_time_plus_30);
        btCalcSpentTime = (Button)findViewById(R.id.bt_update_current_time);

        btTimeMinus30.setOnClickListener(onSpentTimeMinus30m);
        btTimeMinus5.setOnClickListener(onSpentTimeMinus5m);
        btTimeMinus1.setOnClickListener(onSpentTimeMinus1m);
        btTimePlus1.setOnClickListener(onSpentTimePlus1m);
        btTimePlus5.setOnClickListener(onSpentTimePlus5m);
        btTimePlus30.setOnClickListener(onSpentTimePlus30m);
        btCalcSpentTime.setOnClickListener(onCalcSpentTime);
        // The hours/minutes label stays hidden unless init() sees the type that uses
        // MAX_SLEEP_TIME.
        tvSpentTime.setVisibility(View.GONE);

        ivExpandForSpentTime = (ImageView)findViewById(R.id.iv_expand_for_spent_time);
    }

    /**
     * Two switches on the item's type run here: the first sets limits and preference key, the
     * second sets titles, the text watcher and button layout.
     */
    public void init(DailyRecordItem item) {
        mDailyRecordItem = item;
        long spentTime = item.getSpentTime();
        mType = item.getType();

        switch(mType) {
            case "\uc218\uba74":
                MAX_TIME = MAX_SLEEP_TIME;
                break;
            case "\ubd84\uc720":
                MAX_TIME = MAX_DM_TIME;
                mPrefKey = "isExpandedForSpentTimeOnDM";
                break;
            case "\ubaa8\uc720":
                MAX_TIME = MAX_MM_TIME;
                break;
            case "\uc720\ucd95":
                MAX_TIME = MAX_MM_TIME;
                mPrefKey = "isExpandedForSpentTimeOnMMB";
                break;
            case "\ubaa9\uc695":
                MAX_TIME = MAX_BATH_TIME;
                mPrefKey = "isExpandedForSpentTimeOnBath";
                break;
            case "\uae30\ud0c0":
                MAX_TIME = MAX_ETC_TIME;
                mPrefKey = "isExpandedForSpentTimeOnEtc";
                break;
            default:
                Log.e("SpentTimeView", "Unknown type: " + mType);
                mPrefKey = null;
        }

        // Clamp the stored value into range before display, e.g. a stored 200 with a limit of 60
        // is shown as 60.
        if(spentTime < MIN_TIME)
            spentTime = MIN_TIME;

        if(spentTime > MAX_TIME)
            spentTime = MAX_TIME;

        // For the MAX_SLEEP_TIME type this setText runs before the watcher is added below, so it
        // does not write back into the item.
        etSpentTime.setText(String.format("%d", spentTime));
        boolean useSpentTime = useSpentTime();

        // only the sleep item is always expanded and uses the +-30 step buttons
        boolean fShowSeekBar = false;
        boolean fShowStepButtons = false;
        switch(mType) {
            case "\uc720\ucd95":
                titleOn = mContext.getString(R.string.title_nursing_basic_mmb);
                titleOff = mContext.getString(R.string.title_nursing_not_set_mmb);
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_time);
                break;
            case "\ubd84\uc720":
                titleOn = mContext.getString(R.string.title_nursing_basic_dm);
                titleOff = mContext.getString(R.string.title_nursing_not_set_dm);
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_time);
                break;
            case "\uc218\uba74":
                tvSpentTime.setVisibility(View.VISIBLE);
                titleOn = mContext.getString(R.string.title_sleep_basic);
                titleOff = "";
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_leaveto_sleep);
                etSpentTime.addTextChangedListener(textWatcherSL);
                // The format receives the quotient and remainder by 60, e.g. 135 minutes gives 2
                // and 15.
                tvSpentTime.setText(String.format(" (" + mContext.getString(R.string.format_days) + ")",
                        spentTime / 60, spentTime % 60));

                fShowStepButtons = true;
                fShowSeekBar = true;
                break;
            case "\ubaa9\uc695":
                titleOn = mContext.getString(R.string.title_bath_basic);
                titleOff = mContext.getString(R.string.title_bath_not_set);
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_spenttime);
                break;
            case "\uae30\ud0c0":
                titleOn = mContext.getString(R.string.title_etc_basic);
                titleOff = mContext.getString(R.string.title_etc_not_set);
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_spenttime);
                break;
            default:
                titleOn = "Unknown";
                titleOff = "Unknown";
                textUpdateSpentTimeCurrentTime = mContext.getString(R.string.action_update_spenttime);
        }

        // With step buttons the six buttons get plain numeric labels; otherwise the ±30 pair is
        // hidden and the other four use string resources.
        if(fShowStepButtons) {
            btTimeMinus30.setVisibility(View.VISIBLE);
            btTimePlus30.setVisibility(View.VISIBLE);

            btTimeMinus30.setText("-30");
            btTimeMinus5.setText("-5");
            btTimeMinus1.setText("-1");
            btTimePlus1.setText("+1");
            btTimePlus5.setText("+5");
            btTimePlus30.setText("+30");

        } else {
            btTimeMinus30.setVisibility(View.GONE);
            btTimePlus30.setVisibility(View.GONE);

            btTimeMinus5.setText(R.string.plus_minus5m);
            btTimeMinus1.setText(R.string.plus_minus1m);
            btTimePlus1.setText(R.string.plus_plus1m);
            btTimePlus5.setText(R.string.plus_plus5m);
        }

        ivExpandForSpentTime = (ImageView)findViewById(R.id.iv_expand_for_spent_time);
        ivExpandForSpentTime.setOnClickListener(onToggleExpandForSpentTime);
        // The panel starts expanded when the type always shows it, when the saved preference is
        // on, or when a positive duration is already stored; only the always-shown case hides the
        // arrow icon.
        if (fShowSeekBar || useSpentTime || spentTime > 0) {
            expandSpentTime(true, fShowSeekBar);
        } else {
            expandSpentTime(false);
        }
    }

    /**
     * Sends the current change code and expanded flag; a no-op until a listener is set.
     */
    public void notifyChange() {
        if(mOnSpentTimeChanged != null)
            mOnSpentTimeChanged.onChanged(mLastChangedTimeType, mUseSpentTime);
    }

    /**
     * Parses the edit text, clamping to MIN_TIME..MAX_TIME, e.g. "130" with a 120 limit returns
     * 120. It returns 0 when collapsed or when the text does not parse, such as an empty field.
     */
    public int getSpentTime() {
        int spentTime = 0;

        if(mUseSpentTime) {
            try {
                spentTime = Integer.parseInt(etSpentTime.getText().toString());

                if(spentTime < MIN_TIME) {
                    spentTime = MIN_TIME;
                } else if(spentTime > MAX_TIME) {
                    spentTime = MAX_TIME;
                }
            } catch(Exception e) {
                spentTime = 0;
            }
        }
        return spentTime;
    }

    public void setOnSpentTimeChanged(OnSpentTimeChanged lis) {
        mOnSpentTimeChanged = lis;
    }

    /**
     * Reads the persisted expanded state for this type, defaulting to false when never saved.
     */
    public boolean useSpentTime() {
        if(mPrefKey != null) {
            return mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE)
                    .getBoolean(mPrefKey, false);
        } else {
            return false;
        }
    }

    /**
     * Collapsing and ordinary expanding both keep the arrow icon visible.
     */
    final void expandSpentTime(boolean expand) {
        expandSpentTime(expand, false);
    }

    /**
     * Updates the title colour and text, the current-time button, the spacer and the arrow icon.
     * It then records the new state in mUseSpentTime and notifies the listener, so every expand or
     * collapse produces a callback.
     */
    private void expandSpentTime(boolean expand, boolean expandWithoutExpander) {
        int c;
        String titleStr;
        if(expand) {
            c = getResources().getColor(R.color.babitime_benz_blue);
            titleStr = titleOn;
            btCalcSpentTime.setVisibility(View.VISIBLE);

            View lowerMarginView = findViewById(R.id.vw_lower_margin_between_spenttime_and_memo);
            lowerMarginView.setVisibility(View.VISIBLE);

            // When expansion is forced by the type, the arrow is hidden because the user cannot
            // collapse the panel.
            if(expandWithoutExpander) {
                ivExpandForSpentTime.setVisibility(View.GONE);
            } else {
                ivExpandForSpentTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_up));
            }

        } else {
            c = getResources().getColor(R.color.black);
            titleStr = titleOff;
            btCalcSpentTime.setVisibility(View.GONE);

            View lowerMarginView = findViewById(R.id.vw_lower_margin_between_spenttime_and_memo);
            lowerMarginView.setVisibility(View.GONE);

            ivExpandForSpentTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_down));
        }
        tvSpentTimeTitle.setTextColor(c);
        tvSpentTimeTitle.setText(titleStr);
        btCalcSpentTime.setText(textUpdateSpentTimeCurrentTime);

        mUseSpentTime = expand;
        notifyChange();
    }

    /**
     * Adds m minutes to the typed value, clamps it, sets the item's end time to start plus the
     * clamped minutes, rewrites the field and notifies. For example, 118 plus 5 with a limit of
     * 120 becomes 120, and the end is start + 7,200,000 ms.
     */
    final void addSpentTime(int m) {
        mLastChangedTimeType = 1;
        // An empty field is treated as zero so the parse below has a number to read.
        if(etSpentTime.getText().toString().equals("")) {
            etSpentTime.setText("0");
        }

        int spent = Integer.parseInt(etSpentTime.getText().toString());
        spent += m;

        if(spent < MIN_TIME) {
            spent = MIN_TIME;
        } else if(spent > MAX_TIME) {
            spent = MAX_TIME;
        }

        // spent is at most 960, so spent * 60 * 1000 peaks at 57,600,000 and fits in an int before
        // being widened.
        long endTime = mDailyRecordItem.getMillis() + spent * 60 * 1000;
        mDailyRecordItem.setEndMillis(endTime);

        etSpentTime.setText(String.format("%d", spent));
        notifyChange();
    }

    /**
     * Flips the saved expanded state: it applies the inverse to the view, then stores it, so the
     * preference and the panel stay in step.
     */
    private View.OnClickListener onToggleExpandForSpentTime =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mPrefKey != null) {
                        SharedPreferences pref = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
                        boolean isChecked = pref.getBoolean(mPrefKey, false);

                        expandSpentTime(!isChecked);

                        pref.edit()
                                .putBoolean(mPrefKey, !isChecked)
                                .apply();
                    }
                }
            };

    /**
     * The six step handlers differ only in the minutes passed to addSpentTime(); the ±30 pair is
     * visible only when step buttons are shown.
     */
    private View.OnClickListener onSpentTimeMinus30m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(-30);
                }
            };

    private View.OnClickListener onSpentTimeMinus5m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(-5);
                }
            };

    private View.OnClickListener onSpentTimeMinus1m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(-1);
                }
            };

    private View.OnClickListener onSpentTimePlus1m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(1);
                }
            };

    private View.OnClickListener onSpentTimePlus5m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(5);
                }
            };

    private View.OnClickListener onSpentTimePlus30m =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    addSpentTime(30);
                }
            };

    private View.OnClickListener onCalcSpentTime =
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // calculateSpentTime() does not notify on its own, so the click handler sends
                    // the callback afterwards.
                    long now = System.currentTimeMillis();
                    calculateSpentTime(now);
                    notifyChange();
                }
            };

    /**
     * Sets the duration to the minutes from the item's start to now and marks the change as code
     * 3. For example, now = start + 150 min gives 150, clamped to 120 under a 120 limit.
     */
    public void calculateSpentTime(long now) {
        mLastChangedTimeType = 3;

        long startTime = mDailyRecordItem.getMillis();

        // A time before the start is pulled up to the start, giving a duration of 0 rather than a
        // negative value.
        if(now < startTime)
            now = startTime;

        long diff = (now - startTime) / 1000 / 60;
        if(diff < MIN_TIME) {
            diff = MIN_TIME;
        } else if(diff > MAX_TIME) {
            diff = MAX_TIME;
        }

        // The end time is set to now itself, not to start plus the clamped minutes, so it can lie
        // past the minutes shown in the field.
        mDailyRecordItem.setEndMillis(now);

        etSpentTime.setText(String.format("%d", diff));
    }

    /**
     * Attached only for the MAX_SLEEP_TIME type; every text change is copied into the item's spent
     * time and the hours/minutes label is refreshed.
     */
    TextWatcher textWatcherSL = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String origin = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)    {
            String origin = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String origin = s.toString();

            // Non-empty text is parsed straight into the item without the MIN_TIME..MAX_TIME clamp
            // used elsewhere.
            if(s.toString().equals("")) {
                // empty input keeps the stored spent time
            } else {
                mDailyRecordItem.setSpentTime(Integer.parseInt(s.toString()));
            }

            // The label is built from the item's stored value, so after empty input it still shows
            // the previous duration.
            int _spentTime = mDailyRecordItem.getSpentTime();
            tvSpentTime.setText(String.format(" (" + mContext.getString(R.string.format_days) + ")",
                    _spentTime / 60, _spentTime % 60));
        }
    };
}
