/*
 * Callback receiving the single-tap-up MotionEvent and returning a boolean result.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface SingleTapListener {
	public boolean onSingleTapUp(MotionEvent event);
}
