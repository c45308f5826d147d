/*
 * Callback interface whose onDown method receives the touch MotionEvent.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface DownListener {
	public void onDown(MotionEvent e);
}
