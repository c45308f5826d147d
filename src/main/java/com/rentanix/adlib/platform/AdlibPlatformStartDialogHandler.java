package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManager;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.util.LogUtil;

public final class AdlibPlatformStartDialogHandler extends Handler {
	final AdlibPlatform adlibPlatform;
	private final AdlibManagerCore manager;
	private final Context context;

	public AdlibPlatformStartDialogHandler(AdlibPlatform adlibPlatform, AdlibManagerCore manager, Context context) {
		this.adlibPlatform = adlibPlatform;
		this.manager = manager;
		this.context = context;
	}

	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 10:
			boolean shown = ((AdlibManager) this.manager).showDialog(context, "@start");

			LogUtil.getInstance().debug(getClass(),"showStartDialog : "+shown);

			break;

		}

	}
}
