// Stand-in for the ad SDK part: the platform singleton; it loads no config, stores nothing and asks no ad server.
// It holds no anonymous class: AdlibPlatformConfigResponseHandler..$8 are files of their own.
package com.rentanix.adlib.platform;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.rentanix.adlib.AdlibManagerCore;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdlibPlatform {

	private static AdlibPlatform instance = null;

	public static AdlibPlatform getInstance() {
		if (instance == null)
			instance = new AdlibPlatform();
		return instance;
	}

	public static String toCacheKey(String url) {
		return url;
	}

	public EngineInfo adConfig = new EngineInfo();
	public String udid = null;
	public boolean configLoaded = false;

	public void requestConfig(Context context, String cacheKey, AdlibManagerCore manager, Handler handler, boolean silent) {
	}

	public void parseConfig(JSONObject data) {
	}

	public void reqXSTAGER(Context context, String cacheKey) {
	}

	public void startAdTimer() {
	}

	public void savePrefString(Context context, String name, String cacheKey, String value) {
	}

	public void savePrefLong(Context context, String name, String cacheKey, long value) {
	}

	public void savePrefStringRaw(Context context, String name, String value) {
	}

	public void savePrefLongRaw(Context context, String name, long value) {
	}

	public long getPrefLongRaw(Context context, String name) {
		return 0;
	}

	public Uri.Builder buildCommonParams(Context context) {
		return new Uri.Builder();
	}

	public Uri.Builder createUriBuilder(Context context) {
		return new Uri.Builder();
	}

	/** no config, so no interstitial network is in the order */
	public ArrayList<String> getIntersOrder() {
		return new ArrayList<String>();
	}

	public boolean hasCachedImage(String url) {
		return false;
	}

	public boolean isWifiConnected(Context context) {
		return false;
	}

	public void loadImageInto(String url, ImageView view) {
	}
}
