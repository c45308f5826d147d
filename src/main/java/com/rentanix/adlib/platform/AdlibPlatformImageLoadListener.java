package com.rentanix.adlib.platform;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

final class AdlibPlatformImageLoadListener implements com.rentanix.adlib.auil.core.listener.a {
	final AdlibPlatform adlibPlatform;
	private final Handler handler;

	AdlibPlatformImageLoadListener(AdlibPlatform adlibPlatform, Handler handler) {
		this.adlibPlatform = adlibPlatform;
		this.handler = handler;
	}

	@Override
	public final void a(String imageUri, com.rentanix.adlib.auil.core.assist.FailReason failReason) {
		if (this.handler != null)
			this.handler.sendEmptyMessage(-1);
	}

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (handler != null) handler.sendEmptyMessage(1);
	}

	@Override
	public final void a(String imageUri) {
		if (handler != null) handler.sendEmptyMessage(-11);
	}
}
