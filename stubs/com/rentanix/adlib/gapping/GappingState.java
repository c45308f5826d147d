// Stand-in for the ad SDK part: the state of a gapping ad request.
package com.rentanix.adlib.gapping;

import java.util.Date;

public final class GappingState {
	public boolean pending;
	public int code;
	public int index;
	public int retryAfter;
	public Object data;
	public Date time;
}
