/*
 * Receives the chosen backup's Drive id and description, or a cancellation.
 */
package obvetra.application.babytime;

interface CloudBackupRestoreTask$OnFileSelectionCallbacks {
	void onFileSelected(String uid, String metaInfo);
	void onFileSelectionCanceled();
}
