package obvetra.application.babytime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;

final class UtilDailyReportExporter implements Runnable
{
    final Cursor finalCursor;
    final Activity activity;
    final File mydir;
    final BufferedWriter finalOut;
    final ProgressDialog progressDialog;
    final String filename;
    final long millis;
    final boolean showPopup;
    final SQLiteDatabase database;
    final File scannedFile;

    UtilDailyReportExporter(Cursor cursor, Activity hostActivity, File dir, BufferedWriter out, ProgressDialog dialog, String name, long exportMillis, boolean withPopup, SQLiteDatabase db, File file) {
        finalCursor = cursor;
        activity = hostActivity;
        mydir = dir;
        finalOut = out;
        progressDialog = dialog;
        filename = name;
        millis = exportMillis;
        showPopup = withPopup;
        database = db;
        scannedFile = file;
    }

    public final void run() {
        boolean writeFailed = false;
        for (; !finalCursor.isAfterLast(); finalCursor.moveToNext()) {
            long recordMillis = finalCursor.getLong(finalCursor.getColumnIndex("millis"));
            String type = finalCursor.getString(finalCursor.getColumnIndex("type"));
            String secondInfo = finalCursor.getString(finalCursor.getColumnIndex("second_info"));
            String memo = finalCursor.getString(finalCursor.getColumnIndex("memo"));

            String entry = (new StringBuilder()).append(type).append(": ").append(BabyTimeUtils.getTimeStringFromMillis(activity, recordMillis)).append("\r\n").append(secondInfo).append("\r\nMemo: ").append(memo).append("\r\n").append("-----------------").append("\r\n").toString();
            try {
                mydir.mkdirs();
                finalOut.write(entry);
            } catch(Throwable throwable) {
				Util.showToast(activity, activity.getString(R.string.backup_failed) + "\nException: " + throwable.toString());
                writeFailed = true;
                break;
            }
        }

        progressDialog.dismiss();
        try {
            finalOut.close();
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.notification));
            builder.setMessage((new StringBuilder()).append("\u25B6").append(activity.getString(R.string.saved_path)).append(":\n  ").append(mydir).append("/").append(filename).append("\n\n").append(activity.getString(R.string.tip)).append(activity.getString(R.string.sharing_to_other_applications)).toString());
            final String path = (new StringBuilder()).append(mydir.toString()).append("/").append(filename).toString();
            final String timeText = BabyTimeUtils.getTimeStringFromMillis(activity, millis);
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton(activity.getString(R.string.share), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder()).append(activity.getString(R.string.app_name)).append(": ").append(timeText).toString());
                    intent.putExtra("android.intent.extra.TEXT", String.format(activity.getString(R.string.baby_time_diary_share_message), timeText));
                    Uri uri = FileProvider.getUriForFile(activity, "obvetra.application.babytime.fileprovider", new File(path));
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                }
            });
            if (showPopup && !writeFailed) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        builder.show();
                    }
                });
            }
        } catch(Throwable throwable) {
            Util.showToast(activity, (new StringBuilder()).append(activity.getString(R.string.backup_failed)).append("\nException: ").append(throwable.toString()).toString());
        }
        finalCursor.close();
        database.close();
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] {
            scannedFile.getAbsolutePath()
        }
        , null, null);
    }
}
