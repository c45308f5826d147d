/*
 * Shows an alert dialog that downloads an image, previews it and saves it to the gallery. The
 * constructor builds and shows the dialog at once with the save button disabled. The same object
 * then handles the image request's HTTP response. A 200 body is decoded from Base64 into a bitmap,
 * and the save button is wired to store it. Any other status switches to a failure state whose
 * button re-sends the request to this same handler; once the retries are used up, a cancelled
 * state follows. setState changes the icon, message and button only while the dialog is still
 * showing. The controller is held through a WeakReference, so the dialog alone does not keep it
 * reachable.
 */
package net.daum.adam.publisher.impl.web;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.daum.adam.common.http.HttpResponse;
import net.daum.adam.common.http.HttpResponseHandler;
import net.daum.adam.common.util.ImageUtils;

final class ImageSaveDialog extends HttpResponseHandler {
    /**
     * Each retry click increments retryCount; after five retries have failed, the next failure
     * shows the cancelled state instead of offering another retry.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * State codes passed to setState; the negative ones are the failure outcomes.
     */
    private static final int STATE_CANCELED = -2;
    private static final int STATE_FAILED = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    final AlertDialog dialog;
    /**
     * The frame layout that AlertDialog wraps around the custom image view; onResponse climbs from
     * it to reach the dialog's content layout.
     */
    private FrameLayout dialogContainer;
    private final ImageView imageView;
    final WeakReference<MraidViewController> weakController;
    private final Button positiveButton;
    final Context context;
    /**
     * Default texts; the constructor replaces each one with a non-null bundle string stored under
     * the field's own name.
     */
    String completeMessage = "저장이 완료되었습니다.";
    private String failureMessage = "이미지 로드에 실패했습니다.\n다시 시도하시겠습니까?";
    private String progressMessage = "이미지를 내려받는 중입니다.\n잠시만 기다려주세요.";
    private String cancelMessage = "이미지를 내려받을 수 없습니다.";
    private String dialogTitle = "이미지 저장하기";
    private String saveButtonLabel = "저장하기";
    private String cancelButtonLabel = "취소";
    private String retryButtonLabel = "다시받기";
    int retryCount = 0;

    /**
     * Static entry point that the retry click uses to reset the dialog to the idle state.
     */
    static void changeState(ImageSaveDialog imageSaveDialog, int state) {
        imageSaveDialog.setState(state);
    }

    private void setState(int i) {
        if (this.dialog != null && this.dialog.isShowing()) {
            // The positive button is disabled first, so each state must enable it again; idle and
            // cancelled leave it disabled.
            this.positiveButton.setEnabled(false);
            switch (i) {
                case STATE_IDLE /*0*/:
                    this.dialog.setIcon(android.R.drawable.stat_sys_download);
                    this.dialog.setMessage(this.progressMessage);
                    this.positiveButton.setText(this.saveButtonLabel);
                    return;
                case STATE_LOADED /*1*/:
                    this.dialog.setIcon(android.R.drawable.ic_menu_gallery);
                    // Clears the progress text so that only the loaded image is shown.
                    this.dialog.setMessage(null);
                    this.positiveButton.setEnabled(true);
                    return;
                case STATE_FAILED /*-1*/:
                    this.dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    this.dialog.setMessage(this.failureMessage);
                    this.positiveButton.setEnabled(true);
                    this.positiveButton.setText(this.retryButtonLabel);
                    return;
                case STATE_CANCELED /*-2*/:
                    this.dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    this.dialog.setMessage(this.cancelMessage);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Throws NullPointerException if the controller or its context is null; a null bundle keeps
     * every default text.
     */
    public ImageSaveDialog(MraidViewController mraidViewController, Bundle bundle) throws NullPointerException {
        if (mraidViewController == null) {
            throw new NullPointerException("MraidViewController cannot be null");
        }
        this.weakController = new WeakReference<MraidViewController>(mraidViewController);
        this.context = ((MraidViewController) this.weakController.get()).getContext();
        if (this.context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        if (bundle != null) {
            if (bundle.getString("completeMessage") != null) {
                this.completeMessage = bundle.getString("completeMessage");
            }
            if (bundle.getString("failureMessage") != null) {
                this.failureMessage = bundle.getString("failureMessage");
            }
            if (bundle.getString("progressMessage") != null) {
                this.progressMessage = bundle.getString("progressMessage");
            }
            if (bundle.getString("cancelMessage") != null) {
                this.cancelMessage = bundle.getString("cancelMessage");
            }
            if (bundle.getString("dialogTitle") != null) {
                this.dialogTitle = bundle.getString("dialogTitle");
            }
            if (bundle.getString("saveButtonLabel") != null) {
                this.saveButtonLabel = bundle.getString("saveButtonLabel");
            }
            if (bundle.getString("cancelButtonLabel") != null) {
                this.cancelButtonLabel = bundle.getString("cancelButtonLabel");
            }
            if (bundle.getString("retryButtonLabel") != null) {
                this.retryButtonLabel = bundle.getString("retryButtonLabel");
            }
        }
        this.imageView = new ImageView(this.context);
        // The positive button gets no listener here. onResponse later sets a View.OnClickListener
        // on the button itself, which replaces the dialog's own handler, so a click does not
        // dismiss the dialog automatically.
        this.dialog = new AlertDialog.Builder(this.context).setIcon(android.R.drawable.stat_sys_download).setTitle(this.dialogTitle).setMessage(this.progressMessage).setView(this.imageView).setCancelable(true).setOnCancelListener(new ImageSaveDialogCloseOnCancelListener(this)).setPositiveButton(this.saveButtonLabel, null).setNegativeButton(this.cancelButtonLabel, new ImageSaveDialogCancelClickListener(this)).show();
        // The image view's parent and the positive button exist only after show() has built the
        // dialog's views, so these reads must follow show().
        this.dialogContainer = (FrameLayout) this.imageView.getParent();
        this.positiveButton = this.dialog.getButton(-1);
        this.positiveButton.setEnabled(false);
    }

    @Override
    public final void onResponse(HttpResponse response) throws Exception {
        super.onResponse(response);
        if (((MraidViewController) this.weakController.get()) != null && this.context != null) {
            // The last Location header value becomes the retry URL; if the list is empty, imageUrl
            // stays null.
            List<String> locations = (List) response.getHeaders().get("Location");
            String imageUrl = null;
            if (locations.size() > 0) {
                imageUrl = (String) locations.get(locations.size() - 1);
            }
            StringBuilder stringBuilder = new StringBuilder(32);
            response.appendBody(stringBuilder);
            if (this.dialog.isShowing()) {
                switch (response.getStatusCode()) {
                    case 200:
                        // If the body does not decode to a Bitmap, the dialog stays in its current
                        // state and the save button stays disabled.
                        Object decoded = ImageUtils.decodeBitmap(net.daum.adam.common.util.Base64Util.decode(stringBuilder.toString().getBytes(), 0));
                        if (decoded instanceof Bitmap) {
                            setState(STATE_LOADED);
                            Bitmap bitmap = (Bitmap) decoded;
                            this.imageView.setImageBitmap(bitmap);
                            this.imageView.setAdjustViewBounds(true);
                            try {
                                // Climbs two levels above the container to the dialog's content
                                // layout and hides its second child with GONE; a missing ancestor
                                // ends in the caught NullPointerException and the child stays
                                // visible.
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.dialogContainer.getParent()).getParent();
                                if (viewGroup.getChildAt(1) != null) {
                                    viewGroup.getChildAt(1).setVisibility(8);
                                }
                            } catch (NullPointerException e) {
                            }
                            this.imageView.postInvalidate();
                            this.positiveButton.setOnClickListener(new ImageSaveDialogSaveClickListener(this, bitmap));
                            break;
                        }
                        break;
                    default:
                        if (this.dialog.isShowing()) {
                            // For example, after the fifth retry click retryCount is 5, so if that
                            // request also fails the dialog moves to the cancelled state.
                            if (this.retryCount < MAX_RETRY_COUNT) {
                                setState(STATE_FAILED);
                                // The retry handler keeps the URL taken from this failed
                                // response's Location header.
                                this.positiveButton.setOnClickListener(new ImageSaveDialogRetryClickListener(this, imageUrl));
                                break;
                            }
                            setState(STATE_CANCELED);
                            break;
                        }
                        break;
                }
            }
        }
    }
}
