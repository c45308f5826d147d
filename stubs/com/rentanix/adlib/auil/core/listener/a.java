// Stand-in for the ad SDK part: the image loader's loading listener (its names as the SDK ships them).
package com.rentanix.adlib.auil.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.rentanix.adlib.auil.core.assist.FailReason;

public interface a {
	void a(String imageUri, FailReason failReason);

	void a(String imageUri, View view, Bitmap loadedImage);

	void a(String imageUri);
}
