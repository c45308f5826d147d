// Stand-in for the ad SDK part: the handler of an HTTP response.
package net.daum.adam.common.http;

public abstract class HttpResponseHandler {
	public void onResponse(HttpResponse response) throws Exception {
	}
}
