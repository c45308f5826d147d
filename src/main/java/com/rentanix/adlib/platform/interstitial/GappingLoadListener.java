/*
 * Receives gapping ad loader callbacks for an InterstitialActivityLoader and decides whether a
 * loaded result can be shown. The JSON is passed to startDialog only if three things hold: the
 * configured package version is positive, a package path is configured, and the result carries
 * pak_path. Otherwise, or on any exception, the owner tries its next ad.
 */
package com.rentanix.adlib.platform.interstitial;

import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

final class GappingLoadListener implements com.rentanix.adlib.gapping.GappingListener {
	final InterstitialActivityLoader owner;

	GappingLoadListener(InterstitialActivityLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code) {
		LogUtil.getInstance().info(getClass(), "GI-onError: "+code);
		owner.nextAd();
	}

	@Override
	public void onAdsLoaded(JSONObject jo) {
		boolean valid = false;

		try {
			LogUtil.getInstance().info(getClass(),"GI-onAdsLoaded:"+jo);

			int ver = AdlibPlatform.getInstance().adConfig.getPackageVersion();
			String path = AdlibPlatform.getInstance().adConfig.getPackagePath();
			
			LogUtil.getInstance().debug(getClass(),"i ver >>> "+ver);
			LogUtil.getInstance().debug(getClass(),"i path >>> "+path);
			LogUtil.getInstance().debug(getClass(),"i pakpath >>> "+jo.getString("pak_path"));
			
			// JSONObject.getString throws when pak_path is absent, so a missing key ends in the
			// catch with valid still false.
			if (ver > 0 && path != null && jo.getString("pak_path") != null)
				valid = true;
		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
		}

		if (valid) {
			owner.startDialog(jo);
		} else {
			owner.nextAd();
		}
	}
}
