package com.rentanix.adlib.platform;

import android.content.Context;

import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.platform.interstitial.InterstitialActivityLoader;
import com.rentanix.adlib.util.LogUtil;

public final class AdlibPlatformStartInterstitialRunnable implements Runnable {
	final AdlibPlatform adlibPlatform;
	private final Context context;
	private final AdlibManagerCore manager;

	public AdlibPlatformStartInterstitialRunnable(AdlibPlatform adlibPlatform, Context context, AdlibManagerCore manager) {
		this.adlibPlatform = adlibPlatform;
		this.context = context;
		this.manager = manager;
	}

	public final void run() {
		this.adlibPlatform.startAdTimer();

		InterstitialActivityLoader loader = new InterstitialActivityLoader(
				context, manager, false);

		if (loader.loading == false) {
			loader.loading = true;

			loader.fullScreen = true;
			loader.backSecDisabled = true;

			loader.position = "@start";
			loader.load();
		}

		LogUtil.getInstance().debug(getClass(),"showStartIntersitialAd");
	}
}
