/*
 * Callback interface with one no-argument method, onClose, returning nothing.
 */
package net.daum.adam.publisher.impl.web;

public interface CloseListener {
	public void onClose();
}
