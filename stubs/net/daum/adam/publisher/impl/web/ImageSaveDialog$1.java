// Stand-in for the ad SDK part: the image save dialog's cancel button, which cancels the dialog.
package net.daum.adam.publisher.impl.web;

import android.content.DialogInterface;

class ImageSaveDialog$1 implements DialogInterface.OnClickListener {
	final ImageSaveDialog owner;

	ImageSaveDialog$1(ImageSaveDialog imageSaveDialog) {
		this.owner = imageSaveDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.cancel();
	}
}
