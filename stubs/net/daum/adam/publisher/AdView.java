// Stand-in for the ad SDK part: the banner view; it keeps the animations it is given and shows no ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public enum AnimationType {
		NONE, FLIP_HORIZONTAL, FLIP_VERTICAL, SLIDE, FADE
	}

	private Animation animationHide;
	private Animation animationShow;

	public AdView(Context context) {
		super(context);
	}

	public void setAnimationHide(Animation animation) {
		animationHide = animation;
	}

	public void setAnimationShow(Animation animation) {
		animationShow = animation;
	}
}
