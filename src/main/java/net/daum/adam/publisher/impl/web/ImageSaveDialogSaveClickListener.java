/*
 * Save handler once an image has loaded: inserts the bitmap into the media store with no title or
 * description, shows the completion toast only if a URI comes back, then cancels the dialog either
 * way, which also fires the cancel listener.
 */
package net.daum.adam.publisher.impl.web;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class ImageSaveDialogSaveClickListener implements View.OnClickListener {
    final ImageSaveDialog owner;
    final Bitmap bitmap;

    ImageSaveDialogSaveClickListener(ImageSaveDialog imageSaveDialog, Bitmap bitmap) {
        this.owner = imageSaveDialog;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        if (MediaStore.Images.Media.insertImage(this.owner.context.getContentResolver(), this.bitmap, null, null) != null) {
            Toast.makeText(this.owner.context, this.owner.completeMessage, 0).show();
        }
        this.owner.dialog.cancel();
    }
}
