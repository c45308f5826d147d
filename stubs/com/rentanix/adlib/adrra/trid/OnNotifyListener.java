// Stand-in for the ad SDK part: the 3D engine's notification listener.
package com.rentanix.adlib.adrra.trid;

public interface OnNotifyListener {
	int onNotify(String key, String value);
}
