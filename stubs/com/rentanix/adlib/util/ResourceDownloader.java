// Stand-in for the ad SDK part: the ad resource downloader; it downloads nothing, since there is no ad server.
package com.rentanix.adlib.util;

import android.content.Context;

public final class ResourceDownloader {

	public void downloadFile(String url, String path) {
	}

	public void downloadAll(Context context) {
	}
}
