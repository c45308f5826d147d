/*
 * Shows three radio buttons for the waste kind of a daily record item and writes each selection
 * straight back into that item. init stores the item before checking the button for its current
 * value, so any change listener fired by that check already has an item to write to. getWasteType
 * then reads the value from the item rather than from the local field.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

public class DiaperTypeView extends LinearLayout {
    private static final String TAG = "DiaperTypeView";
    private Context mContext;

    private RadioGroup rgWaste;
    private RadioButton rbSmall;
    private RadioButton rbLarge;
    private RadioButton rbLargeAndSmall;

    String mWasteType;
    DailyRecordItem dailyRecordItem;

    /**
     * Maps each button id to its waste string and stores it on the item; an id outside the three
     * leaves the previous mWasteType, which is written again. dailyRecordItem must be set, so no
     * button should change before init.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
        new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_waste_small) {
                    mWasteType = "소변";
                } else if (checkedId == R.id.rb_waste_large) {
                    mWasteType = "대변";
                } else if (checkedId == R.id.rb_waste_large_and_small) {
                    mWasteType = "양변";
                }
                dailyRecordItem.setWaste(mWasteType);
            }
        };

    public DiaperTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public DiaperTypeView(Context context) {
        super(context);
        initView(context);
    }
    public DiaperTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_input_diaper_type, this, true);

        rgWaste = (RadioGroup)findViewById(R.id.rg_waste);
        rgWaste.setOnCheckedChangeListener(onCheckedChangeListener);

        rbSmall = (RadioButton)findViewById(R.id.rb_waste_small);
        rbLarge = (RadioButton)findViewById(R.id.rb_waste_large);
        rbLargeAndSmall = (RadioButton)findViewById(R.id.rb_waste_large_and_small);
    }

    public void init(DailyRecordItem dailyRecordItem) {
        // Assigned before any setChecked call below, because those calls can trigger the listener,
        // which writes into this item.
        this.dailyRecordItem = dailyRecordItem;
        mWasteType = dailyRecordItem.getWaste();
      	Log.i(TAG, "waste: " + mWasteType);
        // getWaste must return non-null here, since equals is called on it; any value not matched
        // falls back to the "소변" button.
        if (mWasteType.equals("소변")) {
            rbSmall.setChecked(true);
        } else if (mWasteType.equals("대변")) {
            rbLarge.setChecked(true);
        } else if (mWasteType.equals("양변")) {
            rbLargeAndSmall.setChecked(true);
        } else {
            rbSmall.setChecked(true);
        }
    }

    public String getWasteType() {
        return dailyRecordItem.getWaste();
    }
}
