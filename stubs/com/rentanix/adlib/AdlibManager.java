// Stand-in for the ad SDK part: the manager takes the lifecycle calls and the ads container and shows no ad.
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;

public class AdlibManager extends AdlibManagerCore {

	/** id of the view that would hold the ads, as setAdsContainer got it */
	public int adsContainerId;

	public AdlibManager(String adlibKey) {
		super(adlibKey);
	}

	public void onCreate(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void setAdsContainer(int viewId) {
		adsContainerId = viewId;
	}

	/** no interstitial is ever loaded, so none is shown */
	public boolean showDialog(Context context, String position) {
		return false;
	}
}
