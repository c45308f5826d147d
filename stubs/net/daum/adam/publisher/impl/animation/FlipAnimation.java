// Stand-in for the ad SDK part: the banner's flip animation; it leaves the view as it is.
package net.daum.adam.publisher.impl.animation;

import android.view.animation.Animation;

public class FlipAnimation extends Animation {

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
	}

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse,
			boolean vertical) {
	}
}
