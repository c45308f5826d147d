// Stand-in for the ad SDK part: the exchange ad listener.
package com.rentanix.adlib.exad;

public interface AdListener {
	void onError(int code);

	void onAdsLoaded(String html, String bgColor);
}
