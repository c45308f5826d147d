/*
 * Callback interface with one no-argument method, onResize, returning nothing.
 */
package net.daum.adam.publisher.impl.web;

public interface ResizeListener {
	public void onResize();
}
