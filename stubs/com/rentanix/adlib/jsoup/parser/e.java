// Stand-in for the ad SDK part: the HTML parser's settings (its names as the SDK ships them).
package com.rentanix.adlib.jsoup.parser;

public class e {
	public static e b() {
		return new e();
	}
}
