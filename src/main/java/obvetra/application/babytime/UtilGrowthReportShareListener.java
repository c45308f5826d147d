package obvetra.application.babytime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

final class UtilGrowthReportShareListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String savedTime;
    final String savedFilePath;

    UtilGrowthReportShareListener(Activity activity, String savedTime, String savedFilePath) {
        this.activity = activity;
        this.savedTime = savedTime;
        this.savedFilePath = savedFilePath;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.diary_backup_data) + ": " + savedTime);
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.diary_share_message), savedTime));
        Uri fileUri = FileProvider.getUriForFile(activity, "obvetra.application.babytime.fileprovider", new File(savedFilePath));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_message)));
    }
}
