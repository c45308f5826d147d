/*
 * Receives the uploaded file's name once a cloud backup file exists.
 */
package obvetra.application.babytime;

interface CloudBackupRestoreTask$OnBackupResultCallbacks {
	void onBackuped(String fileName);
}
