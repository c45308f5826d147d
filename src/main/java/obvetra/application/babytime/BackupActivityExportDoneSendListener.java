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
    final BackupActivity this$0;
    final String val$dbTypeString;
    final String val$savedFilePath;
    final String val$savedTimeString;

    BackupActivityExportDoneSendListener(BackupActivity activity, String dbTypeString,
                         String savedTimeString, String savedFilePath) {
        this.this$0 = activity;
        this.val$dbTypeString = dbTypeString;
        this.val$savedTimeString = savedTimeString;
        this.val$savedFilePath = savedFilePath;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, String.format(this$0.getString(R.string.share_msg_title), this.val$dbTypeString, this.val$savedTimeString));
        share.putExtra(Intent.EXTRA_TEXT, String.format(this$0.getString(R.string.share_msg), this.val$savedFilePath, this.val$savedTimeString));
        // The file is exposed through the obvetra.application.babytime.fileprovider authority;
        // getUriForFile throws IllegalArgumentException if the path lies outside that provider's
        // configured roots.
        Uri contentUri = FileProvider.getUriForFile(this$0, "obvetra.application.babytime.fileprovider", new File(this.val$savedFilePath));
        // Without this read grant, the receiving app cannot open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The type is text/plain whatever the file actually contains.
        share.setType("text/plain");
        this$0.startActivity(Intent.createChooser(share, this$0.getString(R.string.choose_share_menu)));
    }
}
