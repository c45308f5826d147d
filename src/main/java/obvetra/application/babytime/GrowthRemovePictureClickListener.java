/*
 * Handles the remove-picture button. It logs the event, shows the fixed placeholder drawable, and
 * clears mImageInByte so no picture bytes remain.
 */
package obvetra.application.babytime;

import android.view.View;

class GrowthRemovePictureClickListener
implements View.OnClickListener {
	final Growth this$0;

	GrowthRemovePictureClickListener(Growth growth) {
		this.this$0 = growth;
	}

	public void onClick(View v) {
		Util.sendGAEvent(this.this$0.getApplication(), "Growth", "Click Button", "Remove Picture");
		this.this$0.ivPicture.setImageDrawable(this.this$0.getResources().getDrawable(0x7f0200bf));
		this.this$0.mImageInByte = null;
	}
}
