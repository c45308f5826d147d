// Stand-in for the ad SDK part: a cached gapping ad request result.
package com.rentanix.adlib.gapping;

import java.util.Date;

public final class GappingCacheEntry {
	public boolean success;
	public int status;
	public int index;
	public int interval;
	public int successInterval;
	public Date timestamp;
}
