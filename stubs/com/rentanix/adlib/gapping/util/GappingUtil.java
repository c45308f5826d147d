// Stand-in for the ad SDK part: gapping helpers.
package com.rentanix.adlib.gapping.util;

public final class GappingUtil {

	private static GappingUtil instance = null;

	public static GappingUtil getInstance() {
		if (instance == null)
			instance = new GappingUtil();
		return instance;
	}

	public String getOrDefault(String value, String defaultValue) {
		return value != null ? value : defaultValue;
	}
}
