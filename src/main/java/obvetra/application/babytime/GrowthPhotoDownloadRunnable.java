package obvetra.application.babytime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class GrowthPhotoDownloadRunnable
    implements Runnable {
    final Growth activity;
    final String finalImgUrl;

    GrowthPhotoDownloadRunnable(Growth growth, String finalImgUrl) {
        this.activity = growth;
        this.finalImgUrl = finalImgUrl;
    }

    public void run() {
        activity.mImageInByte = null;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.showProgressDialogForDownloadingImage();
            }
        });
        InputStream inputStream = Util.getInputStreamFromHttpURLConnection(finalImgUrl, 25000, 3600, null);
        if (inputStream == null) {
            Log.w("Growth", "Image InputStream is null!");
            activity.dismissProgressDialogForDownloadingImage();
            return;
        }
        byte buffer[] = new byte[16384];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int read;
        try {
            while ((read = inputStream.read(buffer, 0, 16384)) != -1) {
                bytes.write(buffer, 0, read);
            }
            bytes.flush();
        }
        catch (IOException e) {
            Log.w("Growth", Log.getStackTraceString(e));
            activity.dismissProgressDialogForDownloadingImage();
            return;
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException closeException) {
                Log.w("Growth", Log.getStackTraceString(closeException));
            }
        }
        activity.mImageInByte = bytes.toByteArray();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.mImageInByte != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(activity.mImageInByte, 0, activity.mImageInByte.length);
                    activity.ivPicture.setImageBitmap(bitmap);
                }
                activity.dismissProgressDialogForDownloadingImage();
            }
        });
    }
}
