/*
 * Handles the remove-picture button. It logs the event, shows the fixed placeholder drawable, and
 * clears mImageInByte so no picture bytes remain.
 */
package obvetra.application.babytime;

import android.view.View;

class GrowthRemovePictureClickListener
implements View.OnClickListener {
	final Growth growth;

	GrowthRemovePictureClickListener(Growth growth) {
		this.growth = growth;
	}

	public void onClick(View v) {
		Util.sendGAEvent(this.growth.getApplication(), "Growth", "Click Button", "Remove Picture");
		this.growth.ivPicture.setImageDrawable(this.growth.getResources().getDrawable(0x7f0200bf));
		this.growth.mImageInByte = null;
	}
}
