// Stand-in for the ad SDK part: the priority of the SDK's threads.
package net.daum.adam.publisher.impl;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadConfig {
	public static final AtomicInteger priority = new AtomicInteger(Thread.NORM_PRIORITY);
}
