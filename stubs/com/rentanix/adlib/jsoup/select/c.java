// Stand-in for the ad SDK part: a list of found elements (its names as the SDK ships them).
package com.rentanix.adlib.jsoup.select;

public class c {
	public boolean isEmpty() {
		return true;
	}
}
