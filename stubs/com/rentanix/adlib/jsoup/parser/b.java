// Stand-in for the ad SDK part: the HTML parser (its names as the SDK ships them); it keeps the HTML as it is.
package com.rentanix.adlib.jsoup.parser;

public class b {
	public com.rentanix.adlib.jsoup.nodes.e a(String html, String baseUri, e settings) {
		return new com.rentanix.adlib.jsoup.nodes.e(html);
	}
}
