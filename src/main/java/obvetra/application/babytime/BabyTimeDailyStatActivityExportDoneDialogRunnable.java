package obvetra.application.babytime;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;

final class BabyTimeDailyStatActivityExportDoneDialogRunnable implements Runnable {
    final BabyTimeDailyStatActivity activity;
    final long fMillis;
    final String filename;
    final String filenameCsv;
    final File dir;
    BabyTimeDailyStatActivityExportDoneDialogRunnable(BabyTimeDailyStatActivity babyTimeDailyStatActivity, File dir, String filename, String filenameCsv, long fMillis) {
        this.activity = babyTimeDailyStatActivity;
        this.dir = dir;
        this.filename = filename;
        this.filenameCsv = filenameCsv;
        this.fMillis = fMillis;
    }

    public void run() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.activity);
        dlg.setTitle(this.activity.getString(R.string.msg_data_backup_succeeded_title));
        dlg.setMessage("▶" + this.activity.getString(R.string.msg_saved_data_filename) + ":\n" + "  " + this.dir + "/" + this.filename + ", " + this.filenameCsv + "\n" + this.activity.getString(R.string.msg_can_be_viewed_from_computer));
        final String filePath = this.dir.toString() + "/" + this.filename;
        final String filePathCsv = this.dir.toString() + "/" + this.filenameCsv;
        final String strPeriod = BabyTimeUtils.getTimeStringFromMillis(activity.getApplicationContext(), this.fMillis);
        dlg.setPositiveButton(this.activity.getString(R.string.button_ok), new BabyTimeDailyStatActivityExportDoneOkListener(this));
        dlg.setNegativeButton(this.activity.getString(R.string.button_share_xml), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.xml_title) + ": " + strPeriod);
                intent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.xml_mail_body_top), strPeriod));

                Uri fileUri = FileProvider.getUriForFile(
                            activity,
                            "obvetra.application.babytime.fileprovider",
                            new File(filePath));

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setType("text/plain");

                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_item_send)));
            }
        });
        dlg.setNeutralButton(this.activity.getString(R.string.button_share_csv), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.csv_title) + ": " + strPeriod);
                intent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.csv_mail_body_top), strPeriod));

                Uri fileUri = FileProvider.getUriForFile(
                        activity,
                        "obvetra.application.babytime.fileprovider",
                        new File(filePathCsv));

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setType("text/plain");

                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_item_send)));
            }
        });

        dlg.show();
    }
}
