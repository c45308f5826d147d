// Stand-in for the ad SDK part: the SDK's HTTP request; it sends nothing, since there is no ad server.
package com.rentanix.adlib.util;

import android.net.Uri;
import android.os.Handler;

public final class HttpRequest {

	public enum HttpMethod {
		POST
	}

	public HttpRequest(Handler handler) {
	}

	public void request(String url, Uri.Builder params, HttpMethod method) {
	}

	public void send(String url, Uri.Builder params, com.rentanix.adlib.util.HttpMethod method) {
	}
}
