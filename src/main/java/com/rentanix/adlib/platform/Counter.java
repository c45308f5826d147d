/*
 * Holds a count and a limit, both starting at zero, for one AdlibPlatform.
 */
package com.rentanix.adlib.platform;

public final class Counter {
	final AdlibPlatform adlibPlatform;
	public int count;
	int limit;

	public Counter(AdlibPlatform adlibPlatform) {
		this.adlibPlatform = adlibPlatform;
		this.count = 0;
		this.limit = 0;
	}
}
