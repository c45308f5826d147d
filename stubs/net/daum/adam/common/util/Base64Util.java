// Stand-in for the ad SDK part: Base64 decoding, done by the framework.
package net.daum.adam.common.util;

import android.util.Base64;

public final class Base64Util {
	public static byte[] decode(byte[] input, int flags) {
		return Base64.decode(input, flags);
	}
}
