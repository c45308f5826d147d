// Stand-in for the ad SDK part: the native ad loader; with no ad server it answers that there is no ad.
package com.rentanix.adlib.nativead;

import android.content.Context;

import com.rentanix.adlib.platform.AdlibConstants;

public final class NativeAdLoader {

	public boolean houseAd = false;
	public int adType = 0;
	public String mediaKey = null;
	public NativeAdListener nativeAdListener = null;

	public NativeAdLoader(Context context) {
	}

	public void query() {
		if (nativeAdListener != null)
			nativeAdListener.onError(AdlibConstants.NO_AD);
	}
}
