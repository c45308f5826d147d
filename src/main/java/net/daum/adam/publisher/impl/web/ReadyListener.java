/*
 * Callback interface with one no-argument method; AdWebViewClient calls it after loading.
 */
package net.daum.adam.publisher.impl.web;

public interface ReadyListener {
	public void onReady();
}
