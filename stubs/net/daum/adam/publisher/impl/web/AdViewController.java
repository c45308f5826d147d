// Stand-in for the ad SDK part: the controller of an ad web view, which MraidController builds on;
// the MRAID commands it takes change nothing, since no ad is shown.
package net.daum.adam.publisher.impl.web;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdViewController {

	/** the content and display options: no loading dialog */
	public static class Options {
		public boolean showsLoadingDialog() {
			return false;
		}
	}

	private final AdWebView adView;
	private final Options options = new Options();

	public AdViewController(AdWebView adView) {
		this.adView = adView;
	}

	public AdViewController(AdWebView adView, MraidInterface.ViewState viewState) {
		this(adView);
	}

	public AdViewController(AdWebView adView, MraidInterface.PlacementType placementType) {
		this(adView);
	}

	public AdWebView getAdView() {
		return adView;
	}

	protected abstract AdWebView createView(Context context);

	public Context getContext() {
		return adView.getContext();
	}

	public void injectProperties() {
	}

	public void onPageReady() {
	}

	public void reportError(String message, String action) {
	}

	public void onCommandExecuted(String command) {
	}

	public void close() {
	}

	public void expand() throws JSONException {
	}

	public void resize() {
	}

	public void setExpandProperties(JSONObject properties) {
	}

	public void setOrientationProperties(JSONObject properties) {
	}

	public void setResizeProperties(JSONObject properties) {
	}

	public void setAllowOrientationChange(boolean allow) {
	}

	public void setUseCustomClose(boolean useCustomClose) {
	}

	public void openUrl(String url) {
	}

	public void playVideo(String url) {
	}

	public void createCalendarEvent(JSONObject event) {
	}

	public void storePicture(String url, Bundle texts) {
	}

	public Options getContentOptions() {
		return options;
	}

	public Options getDisplayOptions() {
		return options;
	}
}
