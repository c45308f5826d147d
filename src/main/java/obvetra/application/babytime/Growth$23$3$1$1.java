/*
 * Puts the decoded bitmap in place and makes the view visible as the fade-in starts; the repeat
 * and end events are ignored.
 */
package obvetra.application.babytime;

import android.view.animation.Animation;

class Growth$23$3$1$1 implements Animation.AnimationListener {
	final Growth$23$3$1 this$2;

	Growth$23$3$1$1(Growth$23$3$1 outer) {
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
