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

    UtilDailyReportExporter(Cursor cursor, Activity activity1, File file, BufferedWriter bufferedwriter, ProgressDialog progressdialog, String s, long l, boolean flag, SQLiteDatabase sqlitedatabase, File file1) {
        finalCursor = cursor;
        activity = activity1;
        mydir = file;
        finalOut = bufferedwriter;
        progressDialog = progressdialog;
        filename = s;
        millis = l;
        showPopup = flag;
        database = sqlitedatabase;
        scannedFile = file1;
    }

    public final void run() {
        boolean writeFailed = false;
        for (; !finalCursor.isAfterLast(); finalCursor.moveToNext()) {
            long data = finalCursor.getLong(finalCursor.getColumnIndex("millis"));
            String s2 = finalCursor.getString(finalCursor.getColumnIndex("type"));
            String s3 = finalCursor.getString(finalCursor.getColumnIndex("second_info"));
            String s4 = finalCursor.getString(finalCursor.getColumnIndex("memo"));

            String s = (new StringBuilder()).append(s2).append(": ").append(BabyTimeUtils.getTimeStringFromMillis(activity, data)).append("\r\n").append(s3).append("\r\nMemo: ").append(s4).append("\r\n").append("-----------------").append("\r\n").toString();
            try {
                mydir.mkdirs();
                finalOut.write(s);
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
            final String s1 = (new StringBuilder()).append(mydir.toString()).append("/").append(filename).toString();
            final String s5 = BabyTimeUtils.getTimeStringFromMillis(activity, millis);
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton(activity.getString(R.string.share), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent tmp = new Intent("android.intent.action.SEND");
                    tmp.putExtra("android.intent.extra.SUBJECT", (new StringBuilder()).append(activity.getString(R.string.app_name)).append(": ").append(s5).toString());
                    tmp.putExtra("android.intent.extra.TEXT", String.format(activity.getString(R.string.baby_time_diary_share_message), s5));
                    Uri tmp1 = FileProvider.getUriForFile(activity, "obvetra.application.babytime.fileprovider", new File(s1));
                    tmp.addFlags(1);
                    tmp.putExtra("android.intent.extra.STREAM", tmp1);
                    tmp.setType("text/plain");
                    activity.startActivity(Intent.createChooser(tmp, activity.getString(R.string.share)));
                }
            });
            if (showPopup && !writeFailed) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        builder.show();
                    }
                });
            }
        } catch(Throwable throwable1) {
            Util.showToast(activity, (new StringBuilder()).append(activity.getString(R.string.backup_failed)).append("\nException: ").append(throwable1.toString()).toString());
        }
        finalCursor.close();
        database.close();
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] {
            scannedFile.getAbsolutePath()
        }
        , null, null);
    }
}
