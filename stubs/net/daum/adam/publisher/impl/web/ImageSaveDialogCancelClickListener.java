// Stand-in for the ad SDK part: the image save dialog's cancel button, which cancels the dialog.
package net.daum.adam.publisher.impl.web;

import android.content.DialogInterface;

class ImageSaveDialogCancelClickListener implements DialogInterface.OnClickListener {
	final ImageSaveDialog owner;

	ImageSaveDialogCancelClickListener(ImageSaveDialog imageSaveDialog) {
		this.owner = imageSaveDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.cancel();
	}
}
