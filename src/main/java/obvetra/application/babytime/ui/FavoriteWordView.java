/*
 * Shows a row of preset word buttons that feed text into a target EditText. The constructors only
 * inflate the layout; init must run before the buttons are used, because it binds each button to a
 * preference key in "babytime_pref" built from a prefix and a 1-based index. Tapping a button that
 * shows the register label saves the target field's text into that slot. Tapping any other button
 * inserts its word into the field. A long press resets the slot to the register label, and every
 * change re-runs the font shrinking.
 */
package obvetra.application.babytime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;

public class FavoriteWordView extends LinearLayout {

    private static final String TAG = "FavoriteWordView";
    private Button[] mButtons;
    private Context mContext;
    private Activity mActivity;

    private int mNumOfButtons;
    private static final int MAX_NUM_OF_BUTTONS = 5;

    private String[] mDefaultStrings;

    private String STR_REGISTER;
    private float mInitialFontSize;
    private static final String SEPERATOR_STRING = ", ";
    private String mPrefKeyPrefix;

    EditText mTargetEditText;

    public FavoriteWordView(Context context) {
        super(context);
        initView(context);
    }

    public FavoriteWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FavoriteWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        // Placeholder count only; init replaces it with the caller's count before any button is
        // touched.
        mNumOfButtons = 4;

        mContext = context;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.favoriteword_view, this, true);

        STR_REGISTER = mContext.getString(R.string.favorite_word_register);
        // Zero means the base size has not been captured yet; init reads it from the first button
        // only once, so later init calls keep the original size even after resizeTextSize has
        // shrunk the buttons.
        mInitialFontSize = 0;
    }

    final void doActionOnFavoriteButtonClick(View view, final EditText targetEditText, final String prefKey) {
        CharSequence str = ((Button)view).getText();

        final Button f_buttonTemp = (Button)view;

        // A button whose label equals the register string is treated as an empty slot, so a tap
        // stores a word instead of inserting one.
        if (STR_REGISTER.equals(str)) {
            if (targetEditText == null || targetEditText.getText().toString().length() <= 0) {
                Util.showToast(mActivity, mContext.getString(R.string.favorite_word_register_error));
            } else {
                // The value goes under the same prefKey that init reads, so the registered word is
                // restored the next time init runs.
                SharedPreferences prefs = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefKey, targetEditText.getText().toString());
                editor.apply();
                f_buttonTemp.setText(targetEditText.getText().toString());
            }
        } else {
            // Existing text gets the word appended after a comma, so "milk" followed by a tap on
            // "nap" gives "milk, nap"; an empty field just takes the word.
            if (targetEditText.getText().length() > 0) {
                targetEditText.append(SEPERATOR_STRING + f_buttonTemp.getText());
            } else {
                targetEditText.setText(f_buttonTemp.getText());
            }
            Util.showToast(mActivity, mContext.getString(R.string.favorite_word_apply_notify), Toast.LENGTH_SHORT);
        }

        resizeTextSize();
    }

    final boolean doActionOnFavoriteButtonLongClick(View view, String prefKey) {

        // Resets the slot both in preferences and on the button, so the next tap registers a word
        // again.
        String defaultString = mContext.getString(R.string.favorite_word_register);

        final Button f_buttonTemp = (Button)view;
        SharedPreferences prefs = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, defaultString);
        editor.apply();
        f_buttonTemp.setText(defaultString);

        resizeTextSize();

        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    public void init(final String prefKeyPrefix, final EditText targetEditText, int numOfButtons, Activity activity, String[] defaultValues) {
        SharedPreferences prefs = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);

        mPrefKeyPrefix = prefKeyPrefix;
        mTargetEditText = targetEditText;
        mActivity = activity;
        mNumOfButtons = numOfButtons;

        // A saved preference wins; otherwise defaultValues[i] is used if it exists, else the
        // register label. For example, prefix "feed", three buttons and two defaults read keys
        // "feed1" to "feed3", and the third falls back to the register label.
        mDefaultStrings = new String[mNumOfButtons];
        for (int i = 0; i < mNumOfButtons; i++) {
            String prefKey = String.format("%s%d", mPrefKeyPrefix, (i + 1));
            if (defaultValues.length <= i) {
                mDefaultStrings[i] = prefs.getString(prefKey, STR_REGISTER);
            } else {
                mDefaultStrings[i] = prefs.getString(prefKey, defaultValues[i]);
            }
        }

        mButtons = new Button[mNumOfButtons];

        // The cases deliberately fall through from the highest index down, so a count of 3 fills
        // indices 2, 1 and 0; only counts 1 to 5 match a case.
        switch (mNumOfButtons) {
            case MAX_NUM_OF_BUTTONS:
                mButtons[4] = (Button)this.findViewById(R.id.favorite_word_5);
            case 4:
                mButtons[3] = (Button)this.findViewById(R.id.favorite_word_4);
            case 3:
                mButtons[2] = (Button)this.findViewById(R.id.favorite_word_3);
            case 2:
                mButtons[1] = (Button)this.findViewById(R.id.favorite_word_2);
            case 1:
                mButtons[0] = (Button)this.findViewById(R.id.favorite_word_1);
            default:
                break;
        }

        if (mInitialFontSize == 0) {
            mInitialFontSize = mButtons[0].getTextSize();
        }

        for (int i = 0; i < mNumOfButtons; i++) {
            mButtons[i].setVisibility(VISIBLE);
            // Final so each anonymous listener captures the key of its own button.
            final String prefKey = String.format("%s%d", mPrefKeyPrefix, (i + 1));
            mButtons[i].setText(mDefaultStrings[i]);
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    doActionOnFavoriteButtonClick(view, mTargetEditText, prefKey);
                }
            });
            mButtons[i].setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    return doActionOnFavoriteButtonLongClick(v, prefKey);
                }
            });
        }

        resizeTextSize();
    }

    // Shrinks each button's font as its text gets longer
    private void resizeTextSize() {
        // Thresholds are checked longest first. With a 40px base size, an 8-character word passes
        // "> 6" and gets 28px, while 1 or 2 characters keep the full 40px; pixels are used because
        // getTextSize returned pixels.
        for (int i = 0; i < mNumOfButtons; i++) {
            int textStrLength = mButtons[i].getText().length();

            float f_fontSize = mInitialFontSize;

            if (textStrLength > 14) {
                f_fontSize = mInitialFontSize * 0.4f;
            } else if (textStrLength > 12) {
                f_fontSize = mInitialFontSize * 0.5f;
            } else if (textStrLength > 9) {
                f_fontSize = mInitialFontSize * 0.6f;
            } else if (textStrLength > 6) {
                f_fontSize = mInitialFontSize * 0.7f;
            } else if (textStrLength > 4) {
                f_fontSize = mInitialFontSize * 0.8f;
            } else if (textStrLength > 2) {
                f_fontSize = mInitialFontSize * 0.9f;
            }

            mButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, f_fontSize);
        }
    }

}
