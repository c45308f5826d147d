package net.daum.adam.publisher.impl.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.AdView.AnimationType;

public class AdViewAnimator {
	
	private static final long ANIMATION_DURATION = 500;
    
	private final AdView adView;
	private Animation.AnimationListener listener;
	
	public AdViewAnimator(AdView adView, Animation.AnimationListener listener) {
		this.adView = adView;
		this.listener = listener;
	}

	public void applyAnimation(AnimationType animationType) {
		Animation animationHide = null;
		Animation animationShow = null;

		if (animationType == AnimationType.FLIP_HORIZONTAL) {
			animationHide = new FlipAnimation(0, 90, adView.getWidth() / 2.0f, adView.getHeight() / 2.0f, 0, false);
			animationShow = new FlipAnimation(270, 360, adView.getWidth() / 2.0f, adView.getHeight() / 2.0f, 0, false);
		} else if (animationType == AnimationType.FLIP_VERTICAL) {
			animationHide = new FlipAnimation(0, 90, adView.getWidth() / 2.0f, adView.getHeight() / 2.0f, 0, false, true);
			animationShow = new FlipAnimation(270, 360, adView.getWidth() / 2.0f, adView.getHeight() / 2.0f, 0, false,	true);
		} else if (animationType == AnimationType.SLIDE) {
			animationHide = AnimationUtils.loadAnimation(adView.getContext(), android.R.anim.slide_out_right);
			animationShow = AnimationUtils.loadAnimation(adView.getContext(), android.R.anim.slide_in_left);
		} else if (animationType == AnimationType.FADE) {
			animationHide = AnimationUtils.loadAnimation(adView.getContext(), android.R.anim.fade_out);
			animationShow = AnimationUtils.loadAnimation(adView.getContext(), android.R.anim.fade_in);
		}

		if (animationType != AnimationType.NONE) {
			animationHide.setAnimationListener(listener);
			animationHide.setDuration(ANIMATION_DURATION);
			animationHide.setFillAfter(false);
			animationHide.setInterpolator(new AccelerateInterpolator());
			animationShow.setDuration(ANIMATION_DURATION);
			animationShow.setFillAfter(false);
			animationShow.setInterpolator(new DecelerateInterpolator());
		}

		adView.setAnimationHide(animationHide);
		adView.setAnimationShow(animationShow);
	}
}
