// Stand-in for the ad SDK part: the SDK's HTTP request; it sends nothing, since there is no ad server.
package net.daum.adam.common.http;

import android.content.Context;

public class HttpRequest {

	public HttpRequest(Context context) {
	}

	public HttpRequest setUrl(String url) {
		return this;
	}

	public HttpRequest setResponseHandler(HttpResponseHandler handler) {
		return this;
	}

	public void execute() {
	}
}
