/*
 * Handles the get-picture button. It logs an analytics event, then opens the system image picker
 * on external media and waits for the result under request code 2.
 */
package obvetra.application.babytime;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class GrowthGetPictureClickListener implements View.OnClickListener {
	final Growth growth;

	GrowthGetPictureClickListener(Growth growth) {
		this.growth = growth;
	}

	public void onClick(View view) {
		Util.sendGAEvent(this.growth.getApplication(), "Growth", "Click Button", "Get Picture");
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		this.growth.startActivityForResult(intent, 2);
	}
}
