package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.AsyncTask;

import com.rentanix.adlib.AdvertisingIdProvider;
import com.rentanix.adlib.DeviceIdInfo;
import com.rentanix.adlib.util.LogUtil;

public final class AdlibPlatformAdvertisingIdTask extends AsyncTask {
	final AdlibPlatform adlibPlatform;
	private final Context context;

	public AdlibPlatformAdvertisingIdTask(AdlibPlatform adlibPlatform, Context context) {
		super();
		this.adlibPlatform = adlibPlatform;
		this.context = context;
	}

	protected final Object doInBackground(Object... args) {
		return fetchGaid();
	}

	private String fetchGaid() {

		String gaid = AdvertisingIdProvider.getInstance().getAdvertisingId(context);

		LogUtil.getInstance().debug(getClass(),gaid);

		if (gaid != null && !gaid.equals("")) {
			this.adlibPlatform.udid = gaid;
		} else {
			this.adlibPlatform.udid = DeviceIdInfo.getInstance().deviceId;
		}

		if (gaid != null && !gaid.equals("")) {
			this.adlibPlatform.savePrefStringRaw(context, "gaid", gaid);
		}
		return gaid;
	}
}
