/*
 * Callback interface whose onError receives a message and an action string.
 */
package net.daum.adam.publisher.impl.web;

public interface ErrorListener {
	public void onError(String message, String action);
}
