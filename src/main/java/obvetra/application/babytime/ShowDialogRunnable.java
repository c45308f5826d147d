/*
 * Shows the prepared dialog only when Util.isActivityAlive accepts the task's context, so no
 * dialog is shown for a finished activity.
 */
package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
	final ListBackupsThread thread;
	final AlertDialog.Builder dialogBuilder;

	ShowDialogRunnable(ListBackupsThread listBackupsThread, AlertDialog.Builder builder) {
		thread = listBackupsThread;
		dialogBuilder = builder;
	}

	@Override
	public void run() {
		if (Util.isActivityAlive(thread.task.mCtx))
			dialogBuilder.show();
	}
}
