package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.util.LogUtil;

final class AdlibPlatformXadDateSaveHandler extends  Handler {
	final AdlibPlatform adlibPlatform;
	private final Context context;
	private final String cacheKey;

	AdlibPlatformXadDateSaveHandler(AdlibPlatform adlibPlatform, Looper instance, Context context, String cacheKey) {
		super(instance);
		this.adlibPlatform = adlibPlatform;
		this.context = context;
		this.cacheKey = cacheKey;
	}

	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 2:


			LogUtil.getInstance().debug(getClass(),"HTTP Connection : Success");

			// store to cache
			this.adlibPlatform.savePrefString(context, "xad_date", cacheKey, this.adlibPlatform.adConfig.xadDate);


			break;

		case 1:


			LogUtil.getInstance().debug(getClass(),"HTTP Connection : Error - "+ (msg.obj != null ? msg.obj.toString() : ""));

			break;

		}

	}
}
