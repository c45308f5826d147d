// Stand-in for the ad SDK part: the manager's base keeps the media key.
package com.rentanix.adlib;

public class AdlibManagerCore {

	public boolean testMode = false;
	private final String adlibKey;

	public AdlibManagerCore(String adlibKey) {
		this.adlibKey = adlibKey;
	}

	public String getAdlibKey() {
		return adlibKey;
	}

	public void saveXSchedule(String schedule) {
	}
}
