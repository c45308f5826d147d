// Stand-in for the ad SDK part: no advertising id is looked up.
package com.rentanix.adlib;

import android.content.Context;

public final class AdvertisingIdProvider {

	private static AdvertisingIdProvider instance = null;

	public static AdvertisingIdProvider getInstance() {
		if (instance == null)
			instance = new AdvertisingIdProvider();
		return instance;
	}

	public String getAdvertisingId(Context context) {
		return null;
	}
}
