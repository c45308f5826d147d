// Stand-in for the ad SDK part: the native ad loader's listener.
package com.rentanix.adlib.nativead;

import org.json.JSONObject;

public interface NativeAdListener {
	void onError(int code);

	void onAdsLoaded(JSONObject jo);

	void onAdListLoaded(JSONObject jo);

	void onAjsSuccess();

	void onAjsFailed(int code);

	void onStart();
}
