/*
 * Runs on the UI thread with a bitmap decoded in the background. It shows the bitmap only if the
 * view is still tagged with the same list position; otherwise the bitmap is recycled.
 */
package obvetra.application.babytime;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.animation.AlphaAnimation;

class GrowthRowPictureShowRunnable implements Runnable {
	final GrowthRowPictureDecodeRunnable growthRowPictureDecodeRunnable;
	final Bitmap resizedBitmap;

	GrowthRowPictureShowRunnable(GrowthRowPictureDecodeRunnable outer, Bitmap resizedBitmap) {
		this.growthRowPictureDecodeRunnable = outer;
		this.resizedBitmap = resizedBitmap;
	}

	public void run() {
		if(((Integer)this.growthRowPictureDecodeRunnable.ivImage.getTag()).intValue() == this.growthRowPictureDecodeRunnable.targetId) {
			// API 16 and below show the bitmap at once; newer versions fade it in over 200 ms.
			if(Build.VERSION.SDK_INT <= 16) {
				this.growthRowPictureDecodeRunnable.ivImage.setImageBitmap(this.resizedBitmap);
				this.growthRowPictureDecodeRunnable.ivImage.setVisibility(0);
			}else {
				AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
				fadeIn.setDuration(200L);
				fadeIn.setAnimationListener(new GrowthRowPictureFadeInListener(this));
				// The fade starts only while the view is not visible, which the binder set before
				// decoding.
				if(this.growthRowPictureDecodeRunnable.ivImage.getVisibility() != 0) {
					this.growthRowPictureDecodeRunnable.ivImage.clearAnimation();
					this.growthRowPictureDecodeRunnable.ivImage.startAnimation(fadeIn);
				}
			}
		}else {
			this.resizedBitmap.recycle();
		}
	}
}
