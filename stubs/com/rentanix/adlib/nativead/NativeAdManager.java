// Stand-in for the ad SDK part: the native ad manager; it parses no ad item and caches no file.
package com.rentanix.adlib.nativead;

import android.media.MediaPlayer;

import com.rentanix.adlib.nativead.aditem.AdItemBase;

import org.json.JSONObject;

public final class NativeAdManager {

	private static NativeAdManager instance = null;

	public static NativeAdManager getInstance() {
		if (instance == null)
			instance = new NativeAdManager();
		return instance;
	}

	public AdItemBase parseAdItem(JSONObject jo) {
		return null;
	}

	public String getFilePath(String url) {
		return null;
	}

	public void attachPlayer(MediaPlayer player) {
	}

	public void releasePlayer(MediaPlayer player) {
	}
}
