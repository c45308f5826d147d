// Stand-in for the ad SDK part: the parsed HTML document and its elements (its names as the SDK ships them);
// it keeps the HTML it got, finds nothing and adds nothing.
package com.rentanix.adlib.jsoup.nodes;

import com.rentanix.adlib.jsoup.select.c;

public class e {
	private final String html;

	public e(String html) {
		this.html = html;
	}

	public e a(String tag, e root) {
		return this;
	}

	public e b() {
		return this;
	}

	public c a(String cssQuery) {
		return new c();
	}

	public e b(String html) {
		return this;
	}

	public String j() {
		return html;
	}
}
