// Stand-in for the ad SDK part: a cached exchange ad request result.
package com.rentanix.adlib.exad;

import java.util.Date;

public final class CacheEntry {
	public boolean success;
	public int status;
	public Object data;
	public Date timestamp;
	public int interval;
	public int index;
	public int successInterval;
}
