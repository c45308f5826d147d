/*
 * Callback interface with one no-argument method, onCompleted, returning nothing.
 */
package net.daum.adam.publisher.impl.web;

public interface CompletionListener {
	public void onCompleted();
}
