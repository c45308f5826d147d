package obvetra.application.babytime;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 기록의 시작/종료 시간을 고르는 뷰: 날짜 위에 시간.
 * initMode(3)(종료시간)에서는 소요시간을 종료시간에 맞출지 묻는 체크박스를 보여준다.
 */
public class DateTimePicker extends LinearLayout {

    private final Calendar mCalendar = Calendar.getInstance();
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final CheckBox mCbSyncSpentTime;

    public DateTimePicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_date_time_picker, this, true);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        mCbSyncSpentTime = (CheckBox) findViewById(R.id.cb_sync_spent_time);
    }

    // mode: 2 = start time, 3 = end time (BabyTimeEditFragment.TYPE_START_TIME / TYPE_END_TIME)
    public void initMode(int mode) {
        mCbSyncSpentTime.setVisibility(mode == 3 ? VISIBLE : GONE);
    }

    public void setIs24HourView(boolean is24HourView) {
        mTimePicker.setIs24HourView(is24HourView);
    }

    public void setTimeInMillis(long millis) {
        mCalendar.setTimeInMillis(millis);
        mDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
    }

    public long getTimeInMillis() {
        mCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        return mCalendar.getTimeInMillis();
    }

    public boolean getSyncSpentTime() {
        return mCbSyncSpentTime.isChecked();
    }
}
