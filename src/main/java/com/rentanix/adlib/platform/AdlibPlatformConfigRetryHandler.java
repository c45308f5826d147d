package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManagerCore;

final class AdlibPlatformConfigRetryHandler extends  Handler {
	final AdlibPlatform adlibPlatform;
	private final Context context;
	private final String cacheKey;
	private final AdlibManagerCore manager;

	AdlibPlatformConfigRetryHandler(AdlibPlatform adlibPlatform, Context context, String cacheKey, AdlibManagerCore manager) {
		this.adlibPlatform = adlibPlatform;
		this.context = context;
		this.cacheKey = cacheKey;
		this.manager = manager;
	}

	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case -1:


			AdlibPlatform.getInstance().requestConfig(context, cacheKey, manager, null, true);

			break;

		}

	}
}
