/*
 * Callback receiving two MotionEvents and velocities; returns a boolean result.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface FlingListener {
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
