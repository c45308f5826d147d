/*
 * Callback receiving two MotionEvents and scroll distances; returns a boolean.
 */
package net.daum.adam.publisher.impl.web;

import android.view.MotionEvent;

public interface ScrollListener {
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
