/*
 * Retry handler for the positive button: counts the attempt, resets the dialog to its idle
 * downloading state, then sends a new request to the kept URL with the same dialog object handling
 * the response.
 */
package net.daum.adam.publisher.impl.web;

import android.view.View;

import net.daum.adam.common.http.HttpRequest;

class ImageSaveDialogRetryClickListener implements View.OnClickListener {
    final ImageSaveDialog owner;
    final String imageUrl;

    ImageSaveDialogRetryClickListener(ImageSaveDialog imageSaveDialog, String str) {
        this.owner = imageSaveDialog;
        this.imageUrl = str;
    }

    @Override
    public void onClick(View view) {
        ImageSaveDialog imageSaveDialog = this.owner;
        imageSaveDialog.retryCount++;
        ImageSaveDialog.changeState(this.owner, 0);
        new HttpRequest(this.owner.context).setUrl(this.imageUrl).setResponseHandler(this.owner).execute();
    }
}
