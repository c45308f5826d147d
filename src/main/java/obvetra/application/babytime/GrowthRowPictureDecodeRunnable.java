/*
 * Decodes a row's stored picture on a worker thread, scaled toward a 280 dp square. The bitmap is
 * handed to the UI thread only while the view still belongs to the requesting list position.
 */
package obvetra.application.babytime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

class GrowthRowPictureDecodeRunnable implements Runnable {
	final GrowthListViewBinder growthListViewBinder;
	final byte[] finalImage;
	final ImageView ivImage;
	final int targetId;

	GrowthRowPictureDecodeRunnable(GrowthListViewBinder outer, byte[] finalImage, ImageView ivImage, int targetId) {
		this.growthListViewBinder = outer;
		this.finalImage = finalImage;
		this.ivImage = ivImage;
		this.targetId = targetId;
	}

	public void run() {
		Bitmap resizedBitmap = null;

		BitmapFactory.Options options;
		ByteArrayInputStream inStream;
		int sampleSize;
		options = new BitmapFactory.Options();
		// The first pass reads only the image size, which calculateInSampleSize turns into the
		// reduction factor for the full decode.
		options.inJustDecodeBounds = true;
		inStream = new ByteArrayInputStream(this.finalImage);
		BitmapFactory.decodeStream(inStream, null, options);
		sampleSize = (int)Util.dpToPx(this.growthListViewBinder.growth, 280.0F);
		options.inSampleSize = Util.calculateInSampleSize(options, sampleSize, sampleSize);
		options.inJustDecodeBounds = false;
		// A fresh stream is needed because the first decode consumed the previous one.
		inStream = new ByteArrayInputStream(this.finalImage);
		// Skips the costly decode when the view was rebound to another row meanwhile.
		if(((Integer)this.ivImage.getTag()).intValue() == this.targetId) {
			resizedBitmap = BitmapFactory.decodeStream(inStream, null, options);
			if(resizedBitmap == null) {
				Log.w("Growth", "resizedBitmap is NULL !!!");
			}else {
				this.growthListViewBinder.growth.runOnUiThread(new GrowthRowPictureShowRunnable(this, resizedBitmap));
			}
		}
	}
}
