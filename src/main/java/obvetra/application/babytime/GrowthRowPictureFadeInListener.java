/*
 * Puts the decoded bitmap in place and makes the view visible as the fade-in starts; the repeat
 * and end events are ignored.
 */
package obvetra.application.babytime;

import android.view.animation.Animation;

class GrowthRowPictureFadeInListener implements Animation.AnimationListener {
	final GrowthRowPictureShowRunnable growthRowPictureShowRunnable;

	GrowthRowPictureFadeInListener(GrowthRowPictureShowRunnable outer) {
		this.growthRowPictureShowRunnable = outer;
	}

	public void onAnimationStart(Animation animation) {
		this.growthRowPictureShowRunnable.growthRowPictureDecodeRunnable.ivImage.setImageBitmap(this.growthRowPictureShowRunnable.resizedBitmap);
		this.growthRowPictureShowRunnable.growthRowPictureDecodeRunnable.ivImage.setVisibility(0);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}
}
