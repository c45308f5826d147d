package obvetra.application.babytime.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import obvetra.application.babytime.R;

/**
 * An EditText with a clear button (X) at the end of the field.
 * Here is how ClearableEditText works:
 * <ul>
 * <li>add clear (X) button to right side of the edit text if there is any text and the edit text has focus</li>
 * <li>remove clear button if it is pressed (and empty the text) or the edit text loses focus</li>
 * <li>add clear button if the edit text gains focus and there is any text</li>
 * </ul>
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener{

	private Drawable drawableX;
	private OnTouchListener onTouchListener;
	private OnFocusChangeListener onFocusChangeListener;

	private boolean isNotEmpty(CharSequence sequence) {
		return sequence != null && sequence.length() != 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (this.isFocused()) {
			this.setClearIconVisible(isNotEmpty(s.toString()));
		}
	}

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		final float X = motionEvent.getX();
		final int DRAWABLE_RIGHT_PADDING = 0;
		boolean result = false;

		if ((this.getCompoundDrawables()[2] != null) && (X > (this.getWidth() - this.getPaddingRight() - this.drawableX.getIntrinsicWidth()) - DRAWABLE_RIGHT_PADDING)) {
			// clicked directly on the extra drawing on the right hand side
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				this.setText("");
			}
			
			result = true;
		} else {
			// clicked somewhere else on the EditText
			if (onTouchListener != null) {
				result = onTouchListener.onTouch(view, motionEvent);
			}
		}

		return result;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(isNotEmpty(this.getText()));
		} else {
			setClearIconVisible(false);
		}

		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(view, hasFocus);
		}
	}

	/*
	 * PRIVATE 
	 */

	private void init() {
		// Load the clear button from the compound drawable
		drawableX = this.getCompoundDrawables()[2];
		
		if(drawableX == null) {
			drawableX = this.getResources().getDrawable(R.drawable.ic_close_white_18dp);
			drawableX.setColorFilter(this.getResources().getColor(R.color.adjust_clear_btn_tint_color), PorterDuff.Mode.SRC_ATOP);
		}
			
		drawableX.setBounds(0, 0, (int) (drawableX.getIntrinsicWidth() * 0.88f), (int) (drawableX.getIntrinsicHeight() * 0.88f));
		// initially hide the clear button
		setClearIconVisible(false);

		// handle the ACTION_UP (finger up) touch event
		super.setOnTouchListener(this);
		
		// if the EditText is focused, the right drawable should be visible
		super.setOnFocusChangeListener(this);
		
		this.addTextChangedListener(this);
	}

	protected void setClearIconVisible(boolean visible) {
		boolean wasVisible = this.getCompoundDrawables()[2] != null;
		
		if (visible != wasVisible) {
			Drawable x = visible ? drawableX : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
		}
	}
}
