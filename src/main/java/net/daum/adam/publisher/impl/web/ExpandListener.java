/*
 * Callback interface with one no-argument method, onExpand, returning nothing.
 */
package net.daum.adam.publisher.impl.web;

public interface ExpandListener {
	public void onExpand();
}
