/*
 * An Android compound view for editing how many minutes a breast-feeding or pumping record lasted,
 * and which side or order was used. The minutes are split between a main field and a right-side
 * field. `init` must be given a `DailyRecordItem` before any handler runs, because every button
 * and radio listener reads or writes that shared record. Step buttons and the end-now button turn
 * the edited minutes into a new end time on the record, and the two radio groups write a position
 * code. After each change the registered `OnMotherMilkRecordChanged` is called with the last
 * change type so the parent view can re-read the record; the visibility of the order group is kept
 * in shared preferences.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

/**
 * 수유/소비시간에 대한 데이터를 사용자가 조절할 수 있도록 한다.
 * 조절된 소비시간은 수유종료시간(EndMillis)으로 변경되어 이 클래스를 사용하는 상위 View에 전달된다.
 */
public class MotherMilkSpentTimeView extends LinearLayout {
    private static final String TAG = "MotherMilkSpentTimeView";

    /**
     * Called from `notifyChange`; while null, every change is made without telling anyone.
     */
    private OnMotherMilkRecordChanged mOnMotherMilkRecordChanged = null;
    private TextView tvSpentTimeTitle, tvPositionTitle;
    private TextView tvTotalSpentTime;

    private Button btTimeMinus5, btTimeMinus1, btTimePlus1, btTimePlus5;
    private Button btTimeMinus5ForRight, btTimeMinus1ForRight, btTimePlus1ForRight, btTimePlus5ForRight;
    private EditText etSpentTime;
    private EditText etSpentTimeForRight;
    private Button btCalcSpentTime, btAddAlarmMM;

    private RadioButton rbLeft, rbRight;
    private RadioButton rbNoPosition;
    RadioButton rbBoth;
    private RadioButton rbBothLeftToRight, rbBothRightToLeft;
    /**
     * `rgPosition` holds the none/left/right/both choices and `rgPositionBoth` holds the ordered
     * both-side choices; the shared listener clears one group whenever the other is picked, so at
     * most one position button is checked.
     */
    RadioGroup rgPosition, rgPositionBoth;
    ImageView ivExpandForPosition;
    Context mContext;

    /**
     * Bounds in minutes apply to each field on its own, so the both-sides total can reach twice
     * `MAX_MM_TIME`.
     */
    private static final int MIN_MM_TIME = 0;
    private static final int MAX_MM_TIME = 120;


    /**
     * 모유사용 데이터의 시간 변경에 대해 이를 사용하는 각각의 View에서 알기 위해 인터페이스를 만들어 사용한다.
     * 시작시간을 기준으로 소요시간, 종료시간(=) 종료시간을 기준으로 시작시간(=) 각 좌우의 시간 등...
     * 시간 변경에 대한 각각의 동작은 이 클래스에서는 알 필요가 없다. 단지 이 클래스내부의 데이터를 이 인터페이스를 통해 전달하여
     * 적절히 처리할 수 있도록 할 뿐...
     */
    public interface OnMotherMilkRecordChanged {
        /**
         * `type` is `mLastChangedTimeType`: 0 until a change, 1 after a step button, 3 after
         * `calculateSpentTime`.
         */
        public void onChanged(int type);
    }

    public MotherMilkSpentTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MotherMilkSpentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MotherMilkSpentTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the `findViewById` calls below search this
     * view. The left and right rows share the same four step listeners, which tell the sides apart
     * by view id.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.layout_mother_milk_spent_time, this, true);

        tvSpentTimeTitle = (TextView) findViewById(R.id.tv_curcount_title);
        tvPositionTitle = (TextView) findViewById(R.id.tv_position_title);

        tvTotalSpentTime = (TextView) findViewById(R.id.tv_total_spent_time);

        btTimeMinus5 = (Button) findViewById(R.id.bt_cycle_mm_count_minus5);
        btTimeMinus1 = (Button) findViewById(R.id.bt_cycle_mm_count_minus1);
        etSpentTime = (EditText) findViewById(R.id.et_curr_cycle_mm_count);
        btTimePlus1 = (Button) findViewById(R.id.bt_cycle_mm_count_plus1);
        btTimePlus5 = (Button) findViewById(R.id.bt_cycle_mm_count_plus5);

        btTimeMinus5ForRight = (Button) findViewById(R.id.bt_cycle_mm_count_minus5_for_right);
        btTimeMinus1ForRight = (Button) findViewById(R.id.bt_cycle_mm_count_minus1_for_right);
        etSpentTimeForRight = (EditText) findViewById(R.id.et_curr_cycle_mm_count_for_right);
        btTimePlus1ForRight = (Button) findViewById(R.id.bt_cycle_mm_count_plus1_for_right);
        btTimePlus5ForRight = (Button) findViewById(R.id.bt_cycle_mm_count_plus5_for_right);


        btCalcSpentTime = (Button) findViewById(R.id.bt_mm_end);
        btAddAlarmMM = (Button) findViewById(R.id.bt_alarm_add);
        rgPosition = (RadioGroup) findViewById(R.id.rg_mm_position);
        rgPosition.setOnCheckedChangeListener(onCheckedChangeListener);

        rbNoPosition = (RadioButton) findViewById(R.id.rb_mm_position_none);
        rbLeft = (RadioButton) findViewById(R.id.rb_mm_position_left);
        rbRight = (RadioButton) findViewById(R.id.rb_mm_position_right);
        rbBoth = (RadioButton) findViewById(R.id.rb_mm_position_both);

        rgPositionBoth = (RadioGroup) findViewById(R.id.rg_mm_position_both_spent_time);
        rgPositionBoth.setOnCheckedChangeListener(onCheckedChangeListener);
        rbBothLeftToRight = (RadioButton) findViewById(R.id.rb_mm_position_both_left);
        rbBothRightToLeft = (RadioButton) findViewById(R.id.rb_mm_position_both_right);

        btTimeMinus5.setOnClickListener(onSpentTimeMinus5);
        btTimeMinus1.setOnClickListener(onSpentTimeMinus1);
        btTimePlus1.setOnClickListener(onSpentTimePlus1);
        btTimePlus5.setOnClickListener(onSpentTimePlus5);

        btTimeMinus5ForRight.setOnClickListener(onSpentTimeMinus5);
        btTimeMinus1ForRight.setOnClickListener(onSpentTimeMinus1);
        btTimePlus1ForRight.setOnClickListener(onSpentTimePlus1);
        btTimePlus5ForRight.setOnClickListener(onSpentTimePlus5);

        btCalcSpentTime.setOnClickListener(onCalcSpentTime);

        tvTotalSpentTime.setVisibility(GONE);
    }

    /**
     * The record is kept by reference, so later `setEndMillis` and `setPosition` calls change the
     * caller's object. Both type and position must be non-null, because a `switch` on a `String`
     * dereferences it.
     */
    public void init(DailyRecordItem dailyRecordItem) {
        this.dailyRecordItem = dailyRecordItem;

        // Per the existing comments, the titles and alarm button follow the feeding or pumping
        // type; any other type keeps the layout's defaults.
        switch (dailyRecordItem.getType()) {
            case "\ubaa8\uc720":    // 모유
                tvSpentTimeTitle.setText(R.string.mm_time);
                tvPositionTitle.setText(R.string.milk_position_);
                btCalcSpentTime.setText(R.string.button_alarm_set_mm_end);
                btAddAlarmMM.setVisibility(VISIBLE);
                break;
            case "\uc720\ucd95\uc800\uc7a5":    // 유축저장
                tvSpentTimeTitle.setText(R.string.pumping_time);
                tvPositionTitle.setText(R.string.milk_position_pumping);
                btCalcSpentTime.setText(R.string.button_alarm_set_pumping_end);
                btAddAlarmMM.setVisibility(GONE);
                break;
        }

        long endMillis = dailyRecordItem.getEndMillis();
        String position = dailyRecordItem.getPosition();
        int spentTime = dailyRecordItem.getSpentTime();          // left position 의 spent time
        int spentTime2 = dailyRecordItem.getSpentTime2();          // right position 의 spent time

        // 정상적이지 못한 데이터에 대해서는 0~MAX_MM_TIME 으로 잘라내자.
        if (spentTime < 0) spentTime = 0;
        // Only these local copies are clipped, for example -3 becomes 0 and 150 becomes 120; the
        // record keeps its stored values until a handler writes them.
        if (spentTime > MAX_MM_TIME) spentTime = MAX_MM_TIME;
        if (spentTime2 < 0) spentTime2 = 0;
        if (spentTime2 > MAX_MM_TIME) spentTime2 = MAX_MM_TIME;

        switch (position) {
            case "\uc591\ucabdLR":    // 양쪽(왼쪽-오른쪽 순)
                // For the ordered positions, the side used last ends at the end time, so its start
                // is end minus its minutes: end 10:30 with 10 right-side minutes gives 10:20.
                // `calculateSpentTime` later measures the newer side from this moment.
                mLastResumeMillis = endMillis - spentTime2 * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                break;
            case "\uc591\ucabdRL":    // 양쪽(오른쪽-왼쪽 순)
                mLastResumeMillis = endMillis - spentTime * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                break;
        }

        // Single-side positions use only the main field, so right-only minutes are shown there
        // too.
        switch (position) {
            case "\ubaa8\ub984":    // 위치없는 모유사용
            case "\uc67c\ucabd":    // 왼쪽
                etSpentTime.setText(String.format("%d", spentTime));
                break;
            case "\uc624\ub978\ucabd":    // 오른쪽
                etSpentTime.setText(String.format("%d", spentTime2));
                break;
            case "\uc591\ucabd":    // 양쪽
            case "\uc591\ucabdLR":    // 양쪽(왼쪽-오른쪽 순)
            case "\uc591\ucabdRL":    // 양쪽(오른쪽-왼쪽 순)
                etSpentTime.setText(String.format("%d", spentTime));
                etSpentTimeForRight.setText(String.format("%d", spentTime2));
                tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), spentTime + spentTime2));
                tvTotalSpentTime.setVisibility(VISIBLE);
                break;
        }

        // Each `setChecked` fires `onCheckedChangeListener`, which writes the position back to the
        // record, calls `expandSpentTimeLayout` and notifies; this is why the record is assigned
        // at the top of `init`.
        boolean boolBothSelected = false;
        boolean boolBothDirectionSelected = false;
        switch (position) {
            case "\uc67c\ucabd":    // 왼쪽
                rbLeft.setChecked(true);
                break;
            case "\uc624\ub978\ucabd":    // 오른쪽
                rbRight.setChecked(true);
                break;
            case "\uc591\ucabd":    // 양쪽
                rbBoth.setChecked(true);
                boolBothSelected = true;
                break;
            case "\uc591\ucabdLR":    // 양쪽(왼쪽-오른쪽 순)
                rbBothLeftToRight.setChecked(true);
                boolBothSelected = true;
                boolBothDirectionSelected = true;
                break;
            case "\uc591\ucabdRL":    // 양쪽(오른쪽-왼쪽 순)
                rbBothRightToLeft.setChecked(true);
                boolBothSelected = true;
                boolBothDirectionSelected = true;
                break;
            // Any unlisted position code also ends up as no position.
            case "\ubaa8\ub984":    // 위치없는 모유사용 또는 펌핑
            default:
                rbNoPosition.setChecked(true);
                break;
        }

        // Collapsing adds the right field into the main field and sets the right field to "0"; an
        // empty or non-numeric right field counts as 0.
        if (boolBothSelected) { // 양쪽 모유사용일 경우 좌/우 소비시간을 모두 보여준다.
            expandSpentTimeLayout(true);
        } else {
            expandSpentTimeLayout(false);
        }

        // `ivExpandForPosition` is looked up only here, after the `setChecked` calls above, so
        // listener calls made during the first `init` see it as null.
        SharedPreferences pref = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
        mIsExpandedForPosition = pref.getBoolean("isExpandedForPosition", false);
        ivExpandForPosition = (ImageView) findViewById(R.id.iv_expand_for_position);
        ivExpandForPosition.setOnClickListener(onToggleExpandForPosition);

        // The order group is forced open when the record already holds an ordered position, even
        // if the saved preference says collapsed, so the checked order button stays visible.
        if (mIsExpandedForPosition || boolBothDirectionSelected) {
            rgPositionBoth.setVisibility(VISIBLE);
            ivExpandForPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        } else {
            rgPositionBoth.setVisibility(GONE);
            ivExpandForPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        }
    }

    /**
     * Position changes do not set the type, so they report whichever type was set last (0 before
     * any time change).
     */
    public void notifyChange() {
        if (mOnMotherMilkRecordChanged != null)
            mOnMotherMilkRecordChanged.onChanged(mLastChangedTimeType);
    }

    /**
     * Writes the code straight to the record without touching the radio buttons. For the ordered
     * codes it recomputes the resume time from the record's current end time and the minutes of
     * the side used last.
     */
    public void setPosition(String position) {
        dailyRecordItem.setPosition(position);
        switch (position) {
            case "\uc591\ucabdLR":    // 양쪽(왼쪽-오른쪽 순)
                mLastResumeMillis = dailyRecordItem.getEndMillis() - dailyRecordItem.getSpentTime2() * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                break;
            case "\uc591\ucabdRL":    // 양쪽(오른쪽-왼쪽 순)
                mLastResumeMillis = dailyRecordItem.getEndMillis() - dailyRecordItem.getSpentTime() * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                break;
        }
        notifyChange();
    }

    public void setOnMotherMilkRecordChanged(OnMotherMilkRecordChanged r) {
        mOnMotherMilkRecordChanged = r;
    }

    /**
     * Only the click handling is handed out; the button is shown only for the feeding type.
     */
    public void setOnAddAlarm(OnClickListener listener) {
        btAddAlarmMM.setOnClickListener(listener);
    }

    /**
     * `clearCheck` on the other group re-enters this listener with checkedId -1. The -1 test and
     * the false flag keep that inner call from choosing a position, so it only resets the flag and
     * notifies.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            String str = null;
            if (group == rgPosition) {
                if (checkedId != -1 && mDoCheckPositionChange) {
                    mDoCheckPositionChange = false;
                    // This keeps a choice in one group from leaving a stale check in the other.
                    rgPositionBoth.clearCheck();
                    if (checkedId == R.id.rb_mm_position_none) {    // 위치없는 모유사용
                        str = "\ubaa8\ub984";
                        expandSpentTimeLayout(false);

                    } else if (checkedId == R.id.rb_mm_position_left) {
                        str = "\uc67c\ucabd";
                        expandSpentTimeLayout(false);

                    } else if (checkedId == R.id.rb_mm_position_right) {
                        str = "\uc624\ub978\ucabd";
                        expandSpentTimeLayout(false);

                    } else if (checkedId == R.id.rb_mm_position_both) {
                        expandSpentTimeLayout(true);

                        // With the order group collapsed, picking both makes the expand icon
                        // bounce down from 40% of its height above, 4 runs of 500 ms, about 2 s in
                        // all. The null check covers the first `init`, when the icon is not looked
                        // up yet.
                        if (!mIsExpandedForPosition && ivExpandForPosition != null) {
                            TranslateAnimation ta = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF, -0.4f, Animation.RELATIVE_TO_SELF, 0f
                            );
                            ta.setDuration(500);
                            ta.setRepeatCount(3);
                            ta.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
                            ivExpandForPosition.startAnimation(ta);
                        }
                        str = "\uc591\ucabd";
                    }
                }
                // `str` stays null for clears and re-entrant calls, so the position is left as is
                // but the listener is still notified.
                if (str != null) {
                    dailyRecordItem.setPosition(str);
                }
                mDoCheckPositionChange = true;
                notifyChange();
            } else if (group == rgPositionBoth) {
                if (checkedId != -1 && mDoCheckPositionChange) {
                    mDoCheckPositionChange = false;
                    rgPosition.clearCheck();
                    if (checkedId == R.id.rb_mm_position_both_left) {
                        str = "\uc591\ucabdLR";
                        // Left then right means the right side was last, so its start is end minus
                        // the right minutes: end 11:00 with 7 minutes gives 10:53.
                        mLastResumeMillis = dailyRecordItem.getEndMillis() - dailyRecordItem.getSpentTime2() * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                        notifyChange();

                    } else if (checkedId == R.id.rb_mm_position_both_right) {
                        str = "\uc591\ucabdRL";
                        mLastResumeMillis = dailyRecordItem.getEndMillis() - dailyRecordItem.getSpentTime() * 60 * 1000;    // 초기에는 종료시간이 마지막(?) resume 시간이 됨.
                        notifyChange();
                    }
                    // Ordered both-side positions always show both fields and the total.
                    expandSpentTimeLayout(true);
                }
                if (str != null) {
                    dailyRecordItem.setPosition(str);
                }
                mDoCheckPositionChange = true;
                // For an ordered choice the listener is notified twice: once in the branch after
                // the resume time changes, and once here after the position is written.
                notifyChange();
            }
        }
    };

    /**
     * Expanding shows the right row and a total from both read methods, which also clip the values
     * and fill empty fields with "0". Collapsing merges the two sides into the main field: left 12
     * and right 13 become main 25 and right 0.
     */
    final void expandSpentTimeLayout(boolean toExpand) {
        if (toExpand) {
            findViewById(R.id.tv_curr_cycle_mm_count_title).setVisibility(VISIBLE);
            TextView tv = (TextView) findViewById(R.id.tv_curr_cycle_mm_count_title);
            tv.setText(R.string.spent_time_for_left);
            findViewById(R.id.item_sub_01).setVisibility(VISIBLE);
            tvTotalSpentTime.setVisibility(VISIBLE);
            tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), (readSpentTime() + readSpentTimeForRight())));
        } else {
            findViewById(R.id.tv_curr_cycle_mm_count_title).setVisibility(GONE);
            findViewById(R.id.item_sub_01).setVisibility(GONE);
            tvTotalSpentTime.setVisibility(GONE);

            // 좌/우 소비시간을 합쳐 한쪽 소비시간으로 만든다.
            String szTmp;
            // `minutes` keeps its initial 0 when the main field does not parse, just as
            // `rightMinutes` is set to 0 in its catch.
            int rightMinutes = 0, minutes = 0;
            szTmp = etSpentTimeForRight.getText().toString();
            try {
                rightMinutes = Integer.parseInt(szTmp);
            } catch (Exception e) {
                rightMinutes = 0;
                Log.w(TAG, Log.getStackTraceString(e));
            }
            szTmp = etSpentTime.getText().toString();
            try {
                minutes = Integer.parseInt(szTmp);
            } catch (Exception e) {
                Log.w(TAG, Log.getStackTraceString(e));
            }
            // The sum is written without clipping, so 100 plus 50 shows 150; `readSpentTime`
            // reports 120 for it.
            etSpentTime.setText(Integer.toString(rightMinutes + minutes));
            etSpentTimeForRight.setText("0");
        }

    }

    /**
     * 마지막에 지정된 모유시간(분)을 읽어온다. 잘못읽으면 0분을 반환한다.
     */
    public int readSpentTime() {
        // An empty field is rewritten to "0" so the user sees the value used. Other text that does
        // not parse reads as 0 but stays in the field. Results are clipped to 0..120, so "-4"
        // gives 0 and "200" gives 120.
        String szTmp = etSpentTime.getText().toString();
        int minutes = 0;

        if (szTmp.equals("")) etSpentTime.setText("0");

        try {
            minutes = Integer.parseInt(etSpentTime.getText().toString());
        } catch (Exception e) {
            minutes = 0;
        }
        if (minutes < MIN_MM_TIME)
            minutes = 0;
        else if (minutes > MAX_MM_TIME)
            minutes = MAX_MM_TIME;

        return minutes;
    }

    /**
     * The same rules as `readSpentTime`, applied to the right field.
     */
    public int readSpentTimeForRight() {
        String szTmp = etSpentTimeForRight.getText().toString();
        int minutes = 0;

        if (szTmp.equals("")) etSpentTimeForRight.setText("0");

        try {
            minutes = Integer.parseInt(etSpentTimeForRight.getText().toString());
        } catch (Exception e) {
            minutes = 0;
        }
        if (minutes < MIN_MM_TIME)
            minutes = 0;
        else if (minutes > MAX_MM_TIME)
            minutes = MAX_MM_TIME;

        return minutes;
    }

    /**
     * Each step listener serves both rows; the clicked view's id picks the side.
     */
    private View.OnClickListener onSpentTimeMinus5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRightSpentTimeButton(v.getId()))
                addSpentTime(-5, true);
            else
                addSpentTime(-5, false);
        }
    };

    private View.OnClickListener onSpentTimeMinus1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRightSpentTimeButton(v.getId()))
                addSpentTime(-1, true);
            else
                addSpentTime(-1, false);
        }
    };

    private View.OnClickListener onSpentTimePlus1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRightSpentTimeButton(v.getId()))
                addSpentTime(1, true);
            else
                addSpentTime(1, false);
        }
    };

    private View.OnClickListener onSpentTimePlus5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRightSpentTimeButton(v.getId()))
                addSpentTime(5, true);
            else
                addSpentTime(5, false);
        }
    };

    DailyRecordItem dailyRecordItem;

    /**
     * The listener is notified with type 1 before anything changes and again after the end time is
     * set. For example, start 9:00 with left 10 and right 5: pressing +5 on the right gives n=10,
     * a total of 20, and an end of 9:20.
     */
    final void addSpentTime(int delta, boolean toRightSpentTime) {
        mLastChangedTimeType = 1;    // 소비시간 변경
        notifyChange();

        EditText editText;

        // This lookup returns the same view as `etSpentTimeForRight`.
        editText = (EditText) findViewById(R.id.et_curr_cycle_mm_count_for_right);
        int n = toRightSpentTime ? readSpentTimeForRight() : readSpentTime();
        n += delta;

        // Clipping stops at the bounds: 118 plus 5 gives 120, and 3 minus 5 gives 0.
        if (n < MIN_MM_TIME)
            n = MIN_MM_TIME;
        else if (n > MAX_MM_TIME)
            n = MAX_MM_TIME;

        int totalSpentTime = 0;
        if (toRightSpentTime) {
            editText.setText(String.format("%d", n));
            totalSpentTime = n + readSpentTime();
        } else {
            etSpentTime.setText(String.format("%d", n));
            totalSpentTime = n + readSpentTimeForRight();
        }

        // The product is int math; at most 240 minutes makes 14,400,000 ms, which fits before it
        // is widened to long.
        long newEndTime = dailyRecordItem.getMillis() + totalSpentTime * 60 * 1000;
        dailyRecordItem.setEndMillis(newEndTime);
        notifyChange();

        // The total label is refreshed only for both-side positions; single-side positions keep it
        // hidden.
        switch (dailyRecordItem.getPosition()) {
            case "\uc591\ucabd":
            case "\uc591\ucabdLR":
            case "\uc591\ucabdRL":
                tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), totalSpentTime));
                break;
        }
    }

    private View.OnClickListener onCalcSpentTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current wall-clock time becomes the record's end time.
            long nowTime = System.currentTimeMillis();
            calculateSpentTime(nowTime);
        }
    };

    /**
     * Returns true only for the four right-row button ids; every other id counts as the main row.
     */
    final boolean isRightSpentTimeButton(int id) {
        switch (id) {
            case R.id.bt_cycle_mm_count_minus5_for_right:
            case R.id.bt_cycle_mm_count_minus1_for_right:
            case R.id.bt_cycle_mm_count_plus1_for_right:
            case R.id.bt_cycle_mm_count_plus5_for_right:
                return true;
            default:
                return false;
        }
    }

    /**
     * `mDoCheckPositionChange` is false only inside a position listener call. `mLastResumeMillis`
     * is the start of the later side for the ordered positions, set by `init`, `setPosition` and
     * the order listener; while it is 0, the delta below is large and is clipped to `MAX_MM_TIME`.
     */
    boolean mDoCheckPositionChange = true;
    private int mLastChangedTimeType = 0;
    long mLastResumeMillis;

    /**
     * 시작시간으로 부터 현재시간까지를 소비시간으로 환산한다.
     * 수유를 재개한 경우는 재개(Resume)한 시간 역시 소비시간에서 차감한다.
     * ===============================================================
     * position 정보에 따라 다음과 같이 처리한다.
     * - NONE, LEFT, RIGHT에서는 첫번째 위치(NONE또는 LEFT또는RIGHT)만 카운트한다.(이때, 위치는 NONE임)
     * - BOTH에서는 각 위치마다 50%씩을 카운트한다.(이때, 위치는 LEFT - RIGHT) ==> 이러나 저러나 50%인데 이렇게 할 필요가 없나...
     * - BOTH_LR에서는 LEFT-RIGHT 위치에 따라 카운트한다.
     * - BODTH_RL에서는 RIGHT-LEFT 위치에 따라 카운트한다.
     */
    public void calculateSpentTime(long nowTime) {
        // The listener is notified with type 3 before the fields and end time are updated.
        mLastChangedTimeType = 3;    // 종료시간을 현재시간으로 변경
        notifyChange();

        long spentMillisFromStart = nowTime - dailyRecordItem.getMillis();
        long timeForAlarm = 58 * 1000;  // 소비시간(분) 계산을 위해 분이하 시간에 대해서는 올림 처리
        // The total is whole minutes from the start, rounded down: start 10:00:00 and now 10:25:30
        // give 1,530,000 ms, which is 25.
        long totalSpentTime = (spentMillisFromStart) / (60 * 1000);
        // Adding 59,000 ms before dividing rounds up once at least one second has passed a whole
        // minute: 90,000 ms gives 149,000 / 60,000 = 2, while 60,500 ms gives 1.
        int deltaSpentTime = (int) ((nowTime - mLastResumeMillis + (timeForAlarm + 1000)) / (60 * 1000));

        // The end time is stored before the clipping below, so it stays the real time even when
        // the minutes shown are capped at 120.
        dailyRecordItem.setEndMillis(nowTime);    // 파라미터로 들어온 nowTime을 변경하지 않도록 함.

        // spentTime을 정상범위로 보정
        if (totalSpentTime < MIN_MM_TIME)
            totalSpentTime = MIN_MM_TIME;
        else if (totalSpentTime > MAX_MM_TIME)
            totalSpentTime = MAX_MM_TIME;

        if (rbBoth.isChecked()) {    // 둘다: 양쪽의 소비시간
            // The main field gets the floor half and the right field the rest: 25 becomes 12 and
            // 13.
            etSpentTime.setText(String.format("%d", totalSpentTime / 2));
            etSpentTimeForRight.setText(String.format("%d", totalSpentTime - (totalSpentTime / 2)));
            tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), totalSpentTime));

        } else if (rbBothLeftToRight.isChecked()) { // 전체총소비시간 - 왼쪽소비시간(현재의 소비시간)
            // Left then right: only the right field is set, to the minutes since the resume time;
            // the left value stays as typed and the total is their sum.
            deltaSpentTime = deltaSpentTime < 0 ? 0 : deltaSpentTime;
            deltaSpentTime = deltaSpentTime > MAX_MM_TIME ? MAX_MM_TIME : deltaSpentTime;
            etSpentTimeForRight.setText(String.format("%d", deltaSpentTime));
            tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), (deltaSpentTime + readSpentTime())));

        } else if (rbBothRightToLeft.isChecked()) {
            // Right then left mirrors the case above: the main field gets the delta and the right
            // field is kept.
            deltaSpentTime = deltaSpentTime < 0 ? 0 : deltaSpentTime;
            deltaSpentTime = deltaSpentTime > MAX_MM_TIME ? MAX_MM_TIME : deltaSpentTime;
            etSpentTime.setText(String.format("%d", deltaSpentTime));
            tvTotalSpentTime.setText(String.format(mContext.getString(R.string.milk_position_both_total_format), (deltaSpentTime + readSpentTimeForRight())));

        } else {
            // None, left or right: the whole clipped total goes into the main field.
            etSpentTime.setText(String.format("%d", totalSpentTime));
        }
    }

    private View.OnClickListener onToggleExpandForPosition = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapsing while an ordered position is active checks plain both. Its listener
            // rewrites the position to both and clears the order group, so the hidden group never
            // holds the active choice.
            mIsExpandedForPosition = !mIsExpandedForPosition;
            if (mIsExpandedForPosition) {
                rgPositionBoth.setVisibility(VISIBLE);
                ivExpandForPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
            } else {
                if ("\uc591\ucabdLR".equals(dailyRecordItem.getPosition()) ||
                        "\uc591\ucabdRL".equals(dailyRecordItem.getPosition()))
                    rbBoth.setChecked(true);
                rgPositionBoth.setVisibility(GONE);
                ivExpandForPosition.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            }
            SharedPreferences pref = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
            // The new state is saved under the key that `init` reads, so the next instance opens
            // the same way.
            pref.edit().putBoolean("isExpandedForPosition", mIsExpandedForPosition).apply();
        }
    };
    /**
     * Loaded in `init` and flipped by the expand icon; read by the position listener to decide
     * whether to bounce the icon.
     */
    boolean mIsExpandedForPosition;

}
