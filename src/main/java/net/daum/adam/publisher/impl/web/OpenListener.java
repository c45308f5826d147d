/*
 * Callback interface with one no-argument method, onOpen, returning nothing.
 */
package net.daum.adam.publisher.impl.web;

public interface OpenListener {
	public void onOpen();
}
