// Stand-in for the ad SDK part: the ad web view that MraidWebView builds on.
package net.daum.adam.publisher.impl.web;

import android.content.Context;
import android.webkit.WebView;

import java.net.URI;

public class AdWebView extends WebView {

	static String TAG = AdWebView.class.getSimpleName();

	protected AdViewController viewController;
	private boolean pageLoaded = false;

	public AdWebView(Context context, boolean interstitial) {
		super(context);
		initialize(interstitial);
	}

	protected void initialize(boolean interstitial) {
	}

	public void evaluateScript(String script) {
		loadUrl("javascript:" + script);
	}

	protected AdViewController getViewController() {
		return viewController;
	}

	protected void executeCommand(URI uri) {
	}

	void handleCommand(URI uri) {
		executeCommand(uri);
	}

	/** false: the web view loads the URL itself */
	boolean handleUrl(String url) {
		return false;
	}

	void setPageLoaded(boolean loaded) {
		pageLoaded = loaded;
	}

	/** no listener is set on the stand-in */
	ReadyListener getOnReadyListener() {
		return null;
	}

	OpenListener getOnOpenListener() {
		return null;
	}
}
