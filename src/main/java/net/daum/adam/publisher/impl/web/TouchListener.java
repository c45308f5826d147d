/*
 * Callback interface receiving a touch MotionEvent and returning a boolean.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface TouchListener {
	public boolean onTouch(MotionEvent event);
}
