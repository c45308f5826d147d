/*
 * Shares a saved file. On click it closes the dialog and opens a chooser for an ACTION_SEND
 * intent. The subject and body are formatted from the data type, the saved time and the file path,
 * and the stream is the file itself.
 */
package obvetra.application.babytime;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

class BackupActivityExportDoneSendListener implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;
    final String dbTypeString;
    final String savedFilePath;
    final String savedTimeString;

    BackupActivityExportDoneSendListener(BackupActivity activity, String dbTypeString,
                         String savedTimeString, String savedFilePath) {
        this.backupActivity = activity;
        this.dbTypeString = dbTypeString;
        this.savedTimeString = savedTimeString;
        this.savedFilePath = savedFilePath;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, String.format(backupActivity.getString(R.string.share_msg_title), this.dbTypeString, this.savedTimeString));
        share.putExtra(Intent.EXTRA_TEXT, String.format(backupActivity.getString(R.string.share_msg), this.savedFilePath, this.savedTimeString));
        // The file is exposed through the obvetra.application.babytime.fileprovider authority;
        // getUriForFile throws IllegalArgumentException if the path lies outside that provider's
        // configured roots.
        Uri contentUri = FileProvider.getUriForFile(backupActivity, "obvetra.application.babytime.fileprovider", new File(this.savedFilePath));
        // Without this read grant, the receiving app cannot open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The type is text/plain whatever the file actually contains.
        share.setType("text/plain");
        backupActivity.startActivity(Intent.createChooser(share, backupActivity.getString(R.string.choose_share_menu)));
    }
}
