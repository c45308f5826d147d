// Stand-in for the ad SDK part: holds the device id, which no one reads from the device here.
package com.rentanix.adlib;

public final class DeviceIdInfo {

	private static DeviceIdInfo instance = null;

	public static DeviceIdInfo getInstance() {
		if (instance == null)
			instance = new DeviceIdInfo();
		return instance;
	}

	public String deviceId = null;
}
