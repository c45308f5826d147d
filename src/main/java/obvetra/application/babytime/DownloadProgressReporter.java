/*
 * Forwards Drive download progress to the restore task's progress dialog as a percentage and
 * pauses briefly after each update.
 */
package obvetra.application.babytime;

import com.google.android.gms.drive.DriveFile;

import java.util.Locale;

class DownloadProgressReporter implements DriveFile.DownloadProgressListener {
	final RestoreFileThread restoreThread;
	DownloadProgressReporter(RestoreFileThread restoreFileThread) {
		this.restoreThread = restoreFileThread;
	}

	@Override
	public void onProgress(long progress, long total) {
		if (progress > 0) {
			// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
			// 2048 = 25.
			restoreThread.task.updateProgressDialog((int)((progress * 100) / total));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
	}	// onProgress
}
