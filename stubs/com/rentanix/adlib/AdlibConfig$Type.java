// Stand-in for the ad SDK part: the inventory types that the impression report names.
package com.rentanix.adlib;

public enum AdlibConfig$Type {
	BANNER,
	INTERSTITIAL
}
