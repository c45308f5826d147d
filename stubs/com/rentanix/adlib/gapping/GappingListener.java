// Stand-in for the ad SDK part: the gapping ad listener.
package com.rentanix.adlib.gapping;

import org.json.JSONObject;

public interface GappingListener {
	void onError(int code);

	void onAdsLoaded(JSONObject jo);
}
