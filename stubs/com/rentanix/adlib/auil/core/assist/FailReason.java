// Stand-in for the ad SDK part: the image loader's failure reason.
package com.rentanix.adlib.auil.core.assist;

public class FailReason {
}
