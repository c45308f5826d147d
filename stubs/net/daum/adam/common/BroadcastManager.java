// Stand-in for the ad SDK part: the SDK's local broadcast manager; nothing is pending.
package net.daum.adam.common;

public final class BroadcastManager {
	void dispatchPending() {
	}
}
