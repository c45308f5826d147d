/*
 * Compound view whose radio group picks one of two sleep kinds and keeps a DailyRecordItem in step
 * with it. init must run before any selection change, because the group's listener reads and
 * writes that item; getSleepType then reads the value back from the item.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

public class SleepTypeView extends LinearLayout {

    private static final String TAG = "SleepTypeView";
    /**
     * Maps the checked button's id to its label string. For any other id the item's current value
     * is kept and written back unchanged.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
            String sleepType = dailyRecordItem.getSleep();
            // get selected radio button from radioGroup
            switch (radioButtonId) {
                case R.id.rbNightSleep:
                    sleepType = "수면";
                    break;
                case R.id.rbNap:
                    sleepType = "낮잠";
                    break;
                default:
                    // Default, some other unknown radio button selected
                    break;
            }
            dailyRecordItem.setSleepType(sleepType);
        }
    };


    private RadioGroup rgSleepType;

    DailyRecordItem dailyRecordItem;
    private RadioButton rbNightSleep;
    private RadioButton rbNap;

    private Context mContext;

        public SleepTypeView(Context context) {
            super(context);
            initView(context);
        }

        public SleepTypeView(Context context, AttributeSet attrs) {
            super(context,attrs);
            initView(context);
        }

        public SleepTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context,attrs);
            initView(context);
        }

        private void initView(Context context) {

            mContext = context;
            // XML resource 생성한 것을 inflation 하기 위해서 LayoutInflater 인스턴스를 얻는다. 실제 뷰 생성 위함
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.view_sleeptype, this, true);
            rgSleepType = findViewById(R.id.rgSleepType);
            // The listener is attached before init runs, so the setChecked calls in init can
            // already update the item.
            rgSleepType.setOnCheckedChangeListener(onCheckedChangeListener);
            rbNightSleep = findViewById(R.id.rbNightSleep);
            rbNap = findViewById(R.id.rbNap);
        }

        public void init(DailyRecordItem dailyRecordItem) {

            // Assigned before the switch because setChecked below may fire the change listener,
            // which reads this field.
            this.dailyRecordItem = dailyRecordItem;
            // getSleep() must not be null here, since switching on a null String throws
            // NullPointerException.
            switch (dailyRecordItem.getSleep()) {
                case "수면":
                    rbNightSleep.setChecked(true);
                    break;
                case "낮잠":
                    rbNap.setChecked(true);
                    break;
                // An unrecognised stored value checks the nap button. If that changes the
                // selection, the listener overwrites the item with the nap label.
                default:
                    rbNap.setChecked(true);
                    break;
            }

        }


    /**
     * Reads from the item rather than the radio group, so it returns whatever the listener last
     * wrote and needs init to have run.
     */
    public String getSleepType() {

            return dailyRecordItem.getSleep();
    }

}
