// Stand-in for the ad SDK part: the SDK's debug log, which stays quiet.
package net.daum.adam.publisher.impl;

public final class AdCommon {
	public static void debug(String tag, String msg) {
	}

	public static void debug(String tag, String msg, Throwable t) {
	}
}
