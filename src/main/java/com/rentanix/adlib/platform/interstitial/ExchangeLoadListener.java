/*
 * Passes exchange ad loader callbacks back to an InterstitialActivityLoader. An error makes the
 * owner try the next entry of its ad order. Loaded content opens the dialog, and if that throws,
 * the owner also moves on.
 */
package com.rentanix.adlib.platform.interstitial;

import com.rentanix.adlib.util.LogUtil;

final class ExchangeLoadListener implements com.rentanix.adlib.exad.AdListener {
	final InterstitialActivityLoader owner;

	ExchangeLoadListener(InterstitialActivityLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code) {
		LogUtil.getInstance().info(getClass(), "EI-onError:"+code);
		owner.nextAd();
	}

	@Override
	public void onAdsLoaded(String content, String type) {
		try {
			LogUtil.getInstance().info(getClass(),"EI-onAdsLoaded:"+content);
			owner.startDialog(content);
		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
			owner.nextAd();
		}
	}
}
