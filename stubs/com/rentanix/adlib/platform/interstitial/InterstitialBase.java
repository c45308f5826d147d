// Stand-in for the ad SDK part: the base of the interstitial loaders.
package com.rentanix.adlib.platform.interstitial;

public abstract class InterstitialBase {
}
