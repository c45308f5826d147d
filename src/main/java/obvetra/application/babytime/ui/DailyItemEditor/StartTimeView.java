/*
 * Edits a record item's start time in two ways: tapping the label opens a date-time dialog, and
 * six buttons shift the time by 1, 10 or 60 minutes either way. Every edit ends in setStartTime,
 * which writes the new millis into the held item, redraws the label and calls the optional change
 * listener. init must bind an item before any edit runs, because each edit reads or writes that
 * item.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.DateTimePicker;
import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.DailyRecordItem;

/**
 * 기록 항목의 시작 시간을 편집하는 뷰
 */

public class StartTimeView extends LinearLayout {

    private TextView tvStartTime;
    /**
     * Null until init runs, so any edit made before then throws a NullPointerException.
     */
    private DailyRecordItem dailyRecordItem;
    private Context mContext;
    private static final String TAG = "StartTimeView";
    /**
     * May stay null, in which case notifyChange does nothing.
     */
    private OnStartTimeChanged mOnStartTimeChanged;

    /**
     * Field initializers run after the superclass constructor and before initView, so these
     * listeners already exist when initView attaches them.
     */
    private View.OnClickListener onChangeStartTime = new ChangeStartTimeListener(this);
    private View.OnClickListener onStartTimeMinusLarge = new Minus60MinutesListener(this);
    private View.OnClickListener onStartTimeMinusMedium = new Minus10MinutesListener(this);
    private View.OnClickListener onStartTimeMinusSmall = new Minus1MinuteListener(this);
    private View.OnClickListener onStartTimePlusSmall = new Plus1MinuteListener(this);
    private View.OnClickListener onStartTimePlusMedium = new Plus10MinutesListener(this);
    private View.OnClickListener onStartTimePlusLarge = new Plus60MinutesListener(this);

    public interface OnStartTimeChanged {
        void onChanged(long millis);
    }

    public StartTimeView(Context context) {
        super(context);
        initView(context);
    }

    public StartTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StartTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It attaches the inflated layout to this view, then wires
     * the label and the buttons to their listeners.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.start_time_view, this, true);

        tvStartTime = (TextView) findViewById(R.id.start_time);
        tvStartTime.setOnClickListener(onChangeStartTime);

        Button btStartTimeMinusLarge = (Button) findViewById(R.id.start_time_minus_large);
        Button btStartTimeMinusMedium = (Button) findViewById(R.id.start_time_minus_medium);
        Button btStartTimeMinusSmall = (Button) findViewById(R.id.start_time_minus_small);

        Button btStartTimePlusSmall = (Button) findViewById(R.id.start_time_plus_small);
        Button btStartTimePlusMedium = (Button) findViewById(R.id.start_time_plus_medium);
        Button btStartTimePlusLarge = (Button) findViewById(R.id.start_time_plus_large);

        btStartTimeMinusLarge.setOnClickListener(onStartTimeMinusLarge);
        btStartTimeMinusMedium.setOnClickListener(onStartTimeMinusMedium);
        btStartTimeMinusSmall.setOnClickListener(onStartTimeMinusSmall);
        btStartTimePlusSmall.setOnClickListener(onStartTimePlusSmall);
        btStartTimePlusMedium.setOnClickListener(onStartTimePlusMedium);
        btStartTimePlusLarge.setOnClickListener(onStartTimePlusLarge);
    }

    /**
     * Shows the item's time without notifying the listener, unlike setStartTime.
     */
    public void init(DailyRecordItem item) {
        dailyRecordItem = item;
        tvStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, item.getMillis()));
    }

    /**
     * The item is updated first, so the label and notifyChange both see the new value.
     */
    public void setStartTime(long millis) {
        dailyRecordItem.setMillis(millis);
        tvStartTime.setText(BabyTimeUtils.getTimeStringFromMillis(mContext, millis));
        notifyChange();
    }

    public long getStartTime() {
        return dailyRecordItem.getMillis();
    }

    public void setOnStartTimeChanged(OnStartTimeChanged listener) {
        mOnStartTimeChanged = listener;
    }

    /**
     * Sends the item's stored value, so calling it again resends the same time.
     */
    public void notifyChange() {
        if (mOnStartTimeChanged != null) {
            mOnStartTimeChanged.onChanged(dailyRecordItem.getMillis());
        }
    }

    /**
     * Builds a fresh picker on each call, seeded with millis; OK applies the chosen time and
     * Cancel leaves it unchanged.
     */
    final void showStartTimeInputDialog(long millis) {

        DateTimePicker picker = new DateTimePicker(mContext);

        boolean is24Hour = true;

        // 24시간 또는 12시간 설정을 얻어온다.
        String h = Settings.System.getString(mContext.getContentResolver(),
                Settings.System.TIME_12_24);
        // For example, "24" gives a 24-hour picker.
        if (h == null || h.equals("12")) {
            // 기본값 12시간. 12시간이 아니면 24시간제이다.
            is24Hour = false;
        }

        picker.setTimeInMillis(millis);
        picker.initMode(2);
        picker.setIs24HourView(is24Hour);

        // 8 dp is converted to pixels and used as equal padding on all four sides of the picker.
        int padding = (int) Util.dpToPx(mContext, 8.0f);

        new AlertDialog.Builder(mContext)
                .setTitle(R.string.setting_app_start_time)
                .setView(picker, padding, padding, padding, padding)
                .setNegativeButton(R.string.cancel, new CancelStartTimeListener(this))
                .setPositiveButton(R.string.ok, new ConfirmStartTimeListener(this, picker))
                .show();

    }

    // 시작 시간을 minutes 분만큼 앞뒤로 옮긴다.
    final void adjustStartTime(long minutes) {
        long origin = dailyRecordItem.getMillis();
        // For example, -10 gives -10 * 60 * 1000 = -600000 ms, so 10:30 becomes 10:20; because
        // minutes is a long, the product is computed in long arithmetic.
        long dest = origin + minutes * 60 * 1000L;


        // Routing through setStartTime makes button shifts refresh the label and notify the
        // listener just as a dialog edit does.
        setStartTime(dest);
    }
}
