// Stand-in for the ad SDK part: the configuration records which ad view class each platform is bound to.
package com.rentanix.adlib;

import java.util.HashMap;

public class AdlibConfig {

	private static AdlibConfig instance = null;

	public static AdlibConfig getInstance() {
		if (instance == null)
			instance = new AdlibConfig();
		return instance;
	}

	public boolean gappingEnabled = false;

	/** platform name -> ad view class name */
	public HashMap<String, String> platforms = new HashMap<String, String>();

	public void bindPlatform(String platform, String className) {
		platforms.put(platform, className);
	}
}
