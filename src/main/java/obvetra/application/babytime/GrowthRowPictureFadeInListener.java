/*
 * Puts the decoded bitmap in place and makes the view visible as the fade-in starts; the repeat
 * and end events are ignored.
 */
package obvetra.application.babytime;

import android.view.animation.Animation;

class GrowthRowPictureFadeInListener implements Animation.AnimationListener {
	final GrowthRowPictureShowRunnable this$2;

	GrowthRowPictureFadeInListener(GrowthRowPictureShowRunnable outer) {
		this.this$2 = outer;
	}

	public void onAnimationStart(Animation animation) {
		this.this$2.this$1.ivImage.setImageBitmap(this.this$2.val$resizedBitmap);
		this.this$2.this$1.ivImage.setVisibility(0);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}
}
