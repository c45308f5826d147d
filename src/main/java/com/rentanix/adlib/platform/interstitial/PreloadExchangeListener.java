/*
 * Passes exchange ad loader callbacks to an InterstitialPreloader: errors advance to the next ad
 * in its order, and loaded data is handed to onAdLoaded, which also falls back to nextAd if it
 * throws.
 */
package com.rentanix.adlib.platform.interstitial;

import com.rentanix.adlib.util.LogUtil;

final class PreloadExchangeListener implements com.rentanix.adlib.exad.AdListener {
	final InterstitialPreloader owner;

	PreloadExchangeListener(InterstitialPreloader owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code) {
		LogUtil.getInstance().info(getClass(), "EI-onError:"+code);
		owner.nextAd();
	}

	@Override
	public void onAdsLoaded(String data, String type) {
		try {
			LogUtil.getInstance().info(getClass(),"EI-onAdsLoaded:"+data);
			owner.onAdLoaded(data);
		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
			owner.nextAd();
		}
	}
}
