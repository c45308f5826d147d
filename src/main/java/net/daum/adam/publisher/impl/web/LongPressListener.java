/*
 * Callback interface whose onLongPress method receives the touch MotionEvent.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface LongPressListener {
	public void onLongPress(MotionEvent e);
}
