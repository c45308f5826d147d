/*
 * Cancel listener for the dialog: if the controller is still reachable, its close options ask to
 * close on cancel and its ad view has a close listener, that listener is called; it also runs
 * after the save click cancels the dialog.
 */
package net.daum.adam.publisher.impl.web;

import android.content.DialogInterface;

class ImageSaveDialogCloseOnCancelListener implements DialogInterface.OnCancelListener {
    final ImageSaveDialog owner;

    ImageSaveDialogCloseOnCancelListener(ImageSaveDialog imageSaveDialog) {
        this.owner = imageSaveDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        MraidViewController mraidViewController = (MraidViewController) this.owner.weakController.get();
        if (mraidViewController != null && mraidViewController.getCloseOptions().isCloseOnCancel() && mraidViewController.getAdView().getOnCloseListener() != null) {
            mraidViewController.getAdView().getOnCloseListener().onClose();
        }
    }
}
