// Stand-in for the ad SDK part: the Unity bridge; the app is no Unity player.
package com.rentanix.adlib.unity;

public final class AdlibUnityPlugin {

	private static AdlibUnityPlugin instance = null;

	public static AdlibUnityPlugin instance() {
		if (instance == null)
			instance = new AdlibUnityPlugin();
		return instance;
	}

	public boolean isUnityPlayer() {
		return false;
	}
}
