package obvetra.application.babytime.ui;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import obvetra.application.babytime.R;

/**
 * Keeps the text of a TextInputLayout's field within maxLength: a longer text is cut back and the
 * layout tells the limit. An input type other than TYPE_NULL is set on the field.
 */
public class EditTextWatcher implements TextWatcher {
    private final TextInputLayout mLayout;
    private final int mMaxLength;

    public EditTextWatcher(TextInputLayout layout, int inputType, int maxLength) {
        mLayout = layout;
        mMaxLength = maxLength;
        if (inputType != InputType.TYPE_NULL) {
            layout.getEditText().setInputType(inputType);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mLayout.setError(String.format(mLayout.getContext().getString(R.string.error_text_max_length), mMaxLength));
        } else if (s.length() < mMaxLength) {
            mLayout.setError(null);
        }
    }
}
