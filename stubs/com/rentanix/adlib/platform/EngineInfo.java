// Stand-in for the ad SDK part: the ad config as the config server would give it; here it stays empty.
package com.rentanix.adlib.platform;

public class EngineInfo {

	public String updateDate = null;
	public String xschedule = null;
	public String xadDate = null;

	public String getEnginePath() {
		return null;
	}

	public int getEngineVersion() {
		return 0;
	}

	public long getEngineLength() {
		return 0;
	}

	public int getBannerType() {
		return 0;
	}

	public int getInterstitialType() {
		return 0;
	}

	public int getPackageVersion() {
		return 0;
	}

	public String getPackagePath() {
		return null;
	}

	public String getExadUrl() {
		return null;
	}

	public String getExadDemoUrl() {
		return null;
	}

	public String getGappingUrl() {
		return null;
	}

	public String getGappingDemoUrl() {
		return null;
	}

	public boolean isRestricted() {
		return false;
	}
}
