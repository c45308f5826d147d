/*
 * Callback interface told the new visibility as a boolean flag.
 */
package net.daum.adam.publisher.impl.web;

public interface VisibilityListener {
	public void onVisibilityChanged(boolean visible);
}
