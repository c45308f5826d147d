/*
 * Flashes an updated row by fading it from full to 40 percent opacity over 300 ms. The fade
 * reverses on each repeat, giving four passes in total.
 */
package obvetra.application.babytime;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

class GrowthRowFlashRunnable implements Runnable {
	final GrowthListViewBinder growthListViewBinder;
	final ViewGroup itemView;

	GrowthRowFlashRunnable(GrowthListViewBinder outer, ViewGroup itemView) {
		this.growthListViewBinder = outer;
		this.itemView = itemView;
	}

	public void run() {
		AlphaAnimation blink = new AlphaAnimation(1.0F, 0.4F);
		blink.setDuration(300L);
		blink.setRepeatCount(3);
		blink.setRepeatMode(2);
		this.itemView.startAnimation(blink);
	}
}
