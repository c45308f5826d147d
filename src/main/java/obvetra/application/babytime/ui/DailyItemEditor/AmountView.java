/*
 * Lets the user enter a volume amount for a daily record item, shown in the volume unit chosen in
 * the app settings. init(DailyRecordItem) must run first. It picks the title and whether the
 * add-alarm button shows from the item's type. It converts the stored amount between ml and oz
 * when the item's unit differs from the settings, and falls back to the last saved amount in
 * shared preferences when the stored amount is negative. It also sets the step labels and the
 * maximum. The six step-button listeners then read the same unit flag and type to call addAmount,
 * which clamps the field to the range 0 to mMaxAmount, and callers read the value back with
 * getAmount.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.DailyRecordItem;

public class AmountView extends LinearLayout {
    private static final String TAG = "AmountView";
    private Context mContext;

    private Button btAddAlarm;

    private Button btAmountMinus20;
    private Button btAmountMinus10;
    private Button btAmountMinus5;
    private EditText etAmount;
    private Button btAmountPlus5;
    private Button btAmountPlus10;
    private Button btAmountPlus20;

    /**
     * Type string copied from the item in init; together with the unit flag it chooses the step
     * sizes in the click listeners.
     */
    String mType;
    /**
     * True when the settings use ml: amounts are then whole numbers with 5/10/20 steps, otherwise
     * they are oz with one decimal.
     */
    boolean mIsStandardVolumeUnitUsedBySettings;
    private String mVolumeUnitBySettings;
    private DailyRecordItem mDailyRecordItem;

    /**
     * Upper clamp used by init and addAmount; it stays 0 until init runs, so a step click before
     * init clamps every result to 0.
     */
    private float mMaxAmount;
    private float mDefaultAmount; // default amount in the volume unit of the settings


    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public AmountView(Context context) {
        super(context);
        initView(context);
    }
    public AmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext =context;

        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_input_amount, this, true);

        btAddAlarm = (Button)findViewById(R.id.btn_add_alarm);

        btAmountMinus20 = (Button)findViewById(R.id.btn_amount_minus20);
        btAmountMinus10 = (Button)findViewById(R.id.btn_amount_minus10);
        btAmountMinus5 = (Button)findViewById(R.id.btn_amount_minus5);
        etAmount = (EditText)findViewById(R.id.amount);
        btAmountPlus5 = (Button)findViewById(R.id.btn_amount_plus5);
        btAmountPlus10 = (Button)findViewById(R.id.btn_amount_plus10);
        btAmountPlus20 = (Button)findViewById(R.id.btn_amount_plus20);

        btAmountMinus20.setOnClickListener(onAmountMinus20);
        btAmountMinus10.setOnClickListener(onAmountMinus10);
        btAmountMinus5.setOnClickListener(onAmountMinus5);
        btAmountPlus5.setOnClickListener(onAmountPlus5);
        btAmountPlus10.setOnClickListener(onAmountPlus10);
        btAmountPlus20.setOnClickListener(onAmountPlus20);

        /* hide the +5/-5 buttons on narrow screens */
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in density-independent pixels; for example 720 px at density 2.25 gives 320, which
        // hides the ±5 buttons.
        int dpWidth = (int)(displayMetrics.widthPixels / displayMetrics.density);
        if (dpWidth <= 320) {
            btAmountMinus5.setVisibility(GONE);
            btAmountPlus5.setVisibility(GONE);
        }
    }

    /**
     * The listener is attached whatever the type, but init leaves the button visible only for the
     * "유축" and "분유" types.
     */
    public void setOnAddAlarm(View.OnClickListener onClickListener) {
        btAddAlarm.setOnClickListener(onClickListener);
    }

    /**
     * DailyRecordItem 정보로 동작할 수 있도록 한다 (Ex. Amount를 초기화한다 등).
     */
    public void init(DailyRecordItem dailyRecordItem) {
        mDailyRecordItem = dailyRecordItem;
        mType = dailyRecordItem.getType();
        float amount = dailyRecordItem.getAmount();
        String volumeUnit = dailyRecordItem.getVolumeUnit();

        /* set amount title */
        TextView tvTitle = (TextView)findViewById(R.id.tv_amount_title);
        View btnAddAlarm = findViewById(R.id.btn_add_alarm);
        // mType must be non-null, since a switch on a null String throws NullPointerException;
        // each case sets both the title and the add-alarm button's visibility.
        switch(mType) {
            case "유축":
                tvTitle.setText(R.string.breast_pumping_title);
                btnAddAlarm.setVisibility(VISIBLE);
                break;
            case "유축저장":
                tvTitle.setText(R.string.milk_title);
                btnAddAlarm.setVisibility(GONE);
                break;
            case "분유":
                tvTitle.setText(R.string.powdered_formula_title);
                btnAddAlarm.setVisibility(VISIBLE);
                break;
            case "이유식":
                tvTitle.setText(R.string.diet_title);
                btnAddAlarm.setVisibility(GONE);
                break;
            default:
                tvTitle.setText(R.string.amount);
                btnAddAlarm.setVisibility(GONE);
        }

        /* convert amount to match volume unit with system settings' one */
        mIsStandardVolumeUnitUsedBySettings = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
        mVolumeUnitBySettings = SettingsUtil.getInstance().getVolumeUnit();
        // An item without a unit is treated as ml.
        if (volumeUnit == null) {
            volumeUnit = "ml";
        }

        /* if I need to convert amount */
        if (mIsStandardVolumeUnitUsedBySettings != "ml".equals(volumeUnit)) {
            /* convert units only to and from system settings */
            if (mIsStandardVolumeUnitUsedBySettings) {
                // target: ml, amount: oz to ml
                amount = Util.convertOztoMl(amount);
            } else {
                // target: oz, amount: ml to oz
                amount = Util.convertMltoOz(amount);
            }
        }

        /* set default and max amount */
        if (mIsStandardVolumeUnitUsedBySettings) {
            mDefaultAmount = 80; // ml
            if ("이유식".equals(mType)) {
                mMaxAmount = 700; // ml
            } else {
                mMaxAmount = 400; // ml
            }
        } else {
            mDefaultAmount = 3; // oz
            if ("이유식".equals(mType)) {
                mMaxAmount = 24; // oz
            } else {
                mMaxAmount = 14; // oz
            }
        }

        /* set amount value */
        Log.v(TAG, "init: mType=" + mType + ", amount=" + amount);
        // Must come after the default and maximum are assigned above, because the preference
        // fallback reads mDefaultAmount.
        amount = getAmountFromPref(amount);
        // Out-of-range values, including a -1 left when no preference was found, show the default
        // instead; e.g. in ml for a type other than "이유식", 450 exceeds the 400 cap and the field
        // shows "80".
        if ((amount < 0) || (amount > mMaxAmount)) {
            /* set default amount value */
            if (mIsStandardVolumeUnitUsedBySettings) {
                // ml shows no decimals and oz one decimal; Locale.US writes a dot as the decimal
                // separator, which Float.parseFloat reads back in getAmount and addAmount.
                etAmount.setText(String.format(Locale.US, "%.0f", mDefaultAmount));
            } else {
                etAmount.setText(String.format(Locale.US, "%.1f", mDefaultAmount));
            }
        } else {
            /* set amount value within the valid range */
            if (mIsStandardVolumeUnitUsedBySettings) {
                etAmount.setText(String.format(Locale.US, "%.0f", amount));
            } else {
                etAmount.setText(String.format(Locale.US, "%.1f", amount));
            }
        }

        /* set volume unit */
        TextView tvVolumeUnit = (TextView)findViewById(R.id.tv_amount_unit);
        // The label shows the settings unit rather than the item's own unit, because the amount
        // was converted to it above.
        tvVolumeUnit.setText("(" + mVolumeUnitBySettings + ")");

        /* set amount adjustment buttons */
        if (mIsStandardVolumeUnitUsedBySettings) {
            btAmountMinus20.setText("-20");
            btAmountMinus10.setText("-10");
            btAmountMinus5.setText("-5");
            btAmountPlus5.setText("+5");
            btAmountPlus10.setText("+10");
            btAmountPlus20.setText("+20");
        } else if ("분유".equals(mType)) {
            btAmountMinus20.setText("-2");
            btAmountMinus10.setText("-1");
            btAmountMinus5.setText("-0.2");
            btAmountPlus5.setText("+0.2");
            btAmountPlus10.setText("+1");
            btAmountPlus20.setText("+2");
        } else {
            btAmountMinus20.setText("-1");
            btAmountMinus10.setText("-0.2");
            btAmountMinus5.setText("-0.1");
            btAmountPlus5.setText("+0.1");
            btAmountPlus10.setText("+0.2");
            btAmountPlus20.setText("+1");
        }
    }

    /**
     * If the amount is negative, reads the last saved amount for the current type from preferences.
     */
    private float getAmountFromPref(float amount) {
        // Only a negative amount triggers the lookup; zero or a positive amount passes through
        // unchanged.
        if (amount < 0) {
            SharedPreferences prefs = mContext.getSharedPreferences("BabiTimePref", Context.MODE_PRIVATE);
            switch (mType) {
                // For "분유", "유축" and the default case, a float key is tried first and, if it is
                // absent, an int key with the same stem; the int fallback defaults to the
                // truncated mDefaultAmount, e.g. 3 in oz.
                case "분유":
                    amount = prefs.getFloat("dm_amount_f", -1);
                    if (amount < 0) {
                        amount = prefs.getInt("dm_amount", (int)mDefaultAmount);
                    }
                    break;
                case "유축":
                    amount = prefs.getFloat("mm_amount_f", -1);
                    if (amount < 0) {
                        amount = prefs.getInt("mm_amount", (int)mDefaultAmount);
                    }
                    break;
                case "유축저장":
                    // "유축저장" has no int fallback, so with no saved float this returns -1 and init
                    // then shows the default.
                    amount = prefs.getFloat("mmp_amount_f", -1);
                    break;
                default:
                    amount = prefs.getFloat("fd_amount_f", -1);
                    if (amount < 0) {
                        amount = prefs.getInt("fd_amount", (int)mDefaultAmount);
                    }
            }
            Log.v(TAG, "amount=" + amount + " from pref.");
        }
        return amount;
    }

    /**
     * Returns 0 when the field is empty or cannot be parsed as a float, so a blank field reads the
     * same as a typed 0.
     */
    public float getAmount(){
        float result;
        try {
            result = Float.parseFloat(etAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etAmount.getText().toString());
            result = 0;
        }
        return result;
    }

    /**
     * Each listener reads the unit flag and type at click time, so the step follows the most
     * recent init; this one subtracts 20 in ml, 2 in oz for "분유", and 1 in oz otherwise.
     */
    private View.OnClickListener onAmountMinus20 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(-20);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(-2);
                } else {
                    AmountView.this.addAmount(-1);
                }
            }
        }
    };
    private View.OnClickListener onAmountMinus10 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(-10);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(-1);
                } else {
                    AmountView.this.addAmount(-0.2f);
                }
            }
        }
    };
    /**
     * The slot labelled ±5 in ml steps by 0.2 oz for "분유" and by 0.1 oz for the other types.
     */
    private View.OnClickListener onAmountMinus5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(-5);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(-0.2f);
                } else {
                    AmountView.this.addAmount(-0.1f);
                }
            }
        }
    };
    private View.OnClickListener onAmountPlus5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(5);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(0.2f);
                } else {
                    AmountView.this.addAmount(0.1f);
                }
            }
        }
    };
    private View.OnClickListener onAmountPlus10 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(10);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(1);
                } else {
                    AmountView.this.addAmount(0.2f);
                }
            }
        }
    };
    private View.OnClickListener onAmountPlus20 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsStandardVolumeUnitUsedBySettings) {
                AmountView.this.addAmount(20);
            } else {
                if ("분유".equals(mType)) {
                    AmountView.this.addAmount(2);
                } else {
                    AmountView.this.addAmount(1);
                }
            }
        }
    };

    /**
     * All six step listeners go through this method, which adds the step to the parsed field
     * value, clamps it and writes it back.
     */
    final void addAmount(float value){
        // An empty field is written as "0" first, so the step is applied to zero.
        if(etAmount.getText().toString().equals("")){
            etAmount.setText("0");
        }

        float amount;
        try {
            String a = etAmount.getText().toString();
            amount = Float.parseFloat(a);
        } catch (Exception e) {
            Log.e(TAG, "Error while doing parseFloat : " + etAmount.getText().toString());
            amount = 0;
        }

        amount = amount + value;
        {
            String text = String.format("%.1f", amount);
            text += "(" + value + ")";
        }
        // Clamps to the range 0 to mMaxAmount; e.g. in oz for "분유", a field of "13.5" plus 1 gives
        // 14.5, which is capped to 14 and shown as "14.0".
        if (amount < 0) {
            /* prevent amount to be lower than 0 */
            amount = 0;
        } else if (amount > mMaxAmount) {
            /* prevent amount to be greater than max */
            amount = mMaxAmount;
        }
        // Uses the same formats as init, so a value written here parses back the same way in
        // getAmount.
        if (mIsStandardVolumeUnitUsedBySettings) {
            etAmount.setText(String.format(Locale.US, "%.0f", amount));
        } else {
            etAmount.setText(String.format(Locale.US, "%.1f", amount));
        }
    }
}
