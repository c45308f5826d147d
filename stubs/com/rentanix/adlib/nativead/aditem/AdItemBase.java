// Stand-in for the ad SDK part: the base of the native ad items.
package com.rentanix.adlib.nativead.aditem;

public class AdItemBase {
	public String imageUrl;
	public String videoUrl;
}
