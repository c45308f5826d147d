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
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Calendar;

final class UtilGrowthReportExporter implements Runnable {
    final Activity activity;
    final String finalStrEventTitle, finalStrEventTitle1;
    final String dateNumberString;
    final Calendar finalBirthCalendar;
    final ProgressDialog progressDlg;
    final File targetDir;
    final BufferedWriter finalTxtOut, finalHtmlOut;
    final long millis;
    final boolean bShowPopup;
    final File txtFile;

    UtilGrowthReportExporter(Activity activity, String finalStrEventTitle, String finalStrEventTitle1, String dateNumberString, Calendar finalBirthCalendar, ProgressDialog progressDlg, File targetDir, BufferedWriter finalTxtOut, BufferedWriter finalHtmlOut, long millis, boolean bShowPopup, File txtFile) {
        this.activity = activity;
        this.finalStrEventTitle = finalStrEventTitle;
        this.finalStrEventTitle1 = finalStrEventTitle1;
        this.dateNumberString = dateNumberString;
        this.finalBirthCalendar = finalBirthCalendar;
        this.progressDlg = progressDlg;
        this.targetDir = targetDir;
        this.finalTxtOut = finalTxtOut;
        this.finalHtmlOut = finalHtmlOut;
        this.millis = millis;
        this.bShowPopup = bShowPopup;
        this.txtFile = txtFile;
    }

    @Override
    public final void run() {
        // sb1 collects the plain text export, sb2 the HTML export
        StringBuffer sb1, sb2;
        sb1 = new StringBuffer();
        sb2 = new StringBuffer();

        synchronized (BabyTime.dbLock) {
            GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(activity.getApplicationContext());
            SQLiteDatabase db = growthDBOpenHelper
                    .getReadableDatabase();
            Cursor growthCursor = null;
            boolean isErrorOccurred1 = false;
            try {
                growthCursor = db.query("baby_time_growth_table", null, null, null,
                        null, null, "days DESC");
                isErrorOccurred1 = false;
            } catch (Exception e) {
                Log.e("Util", "Exception: " + e.getMessage());
                isErrorOccurred1 = true;
                progressDlg.dismiss();
                try {
                    finalTxtOut.close();
                    finalHtmlOut.close();
                } catch (Exception ignored) {
                }
                Util.showToast(activity, activity.getString(R.string.fail_to_save_csv_html) + " \nException: " + e.toString());
                return;
            } catch (StackOverflowError e) {
                Log.e("Util", "StackOverflowError");
            } catch (Error e) {
                Log.e("Util", "Error");
            } catch (Throwable t) {
                Log.e("Util", "Throwable");
            }

            if (isErrorOccurred1 == false) {
                growthCursor.moveToFirst();
                sb2.append("<!DOCTYPE html>\n");
                sb2.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
                sb2.append("<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />");
                sb2.append("<html><head>");
                sb2.append("<style type=\"text/css\">");
                sb2.append(".rtop, .rbottom{display:block;}");
                sb2.append(".rtop *, .rbottom *{display:block; height:1px; overflow:hidden;}");
                sb2.append(".r1{margin:0 5px; background:#CCCCCC}");
                sb2.append(".r2{margin:0 3px; border-left:2px solid #CCCCCC; border-right:2px solid #CCCCCC;}");
                sb2.append(".r3{margin:0 2px; border-left:1px solid #CCCCCC; border-right:1px solid #CCCCCC;}");
                sb2.append(".r4{margin:0 1px; height:2px; border-left:1px solid #CCCCCC; border-right:1px solid #CCCCCC;}");
                sb2.append(".box { margin:0; padding:5px 10px; border-left:#CCCCCC solid 1px; border-right:#CCCCCC solid 1px; font-size:16px}");
                sb2.append(".r1b{margin:0 5px; background:#CCCCCC}");
                sb2.append(".r2b{margin:0 3px; border-left:2px solid #CCCCCC; border-right:2px solid #CCCCCC; background:#FFFFFF}");
                sb2.append(".r3b{margin:0 2px; border-left:1px solid #CCCCCC; border-right:1px solid #CCCCCC; background:#FFFFFF}");
                sb2.append(".r4b{margin:0 1px; height:2px; border-left:1px solid #CCCCCC; border-right:1px solid #CCCCCC; background:#FFFFFF}");
                sb2.append(".boxb{ margin:0; padding:5px 10px; border-left:#CCCCCC solid 1px; border-right:#CCCCCC solid 1px;  background:#FFFFFF; font-size:16px}");
                sb2.append("</style>");
                sb2.append("<title>");
                sb2.append(finalStrEventTitle);
                sb2.append("</title>\n");
                sb2.append("</head><body bgcolor=\"#eeeeee\"><br/>\n");
                sb2.append("<center><font color=\"#009688\" size=\"+2\">");
                sb2.append(finalStrEventTitle1);
                sb2.append("</font></center><br/>");

                while (growthCursor.isAfterLast() == false) {
                    int _id = growthCursor.getInt(growthCursor.getColumnIndex("_id"));
                    int days = growthCursor.getInt(growthCursor.getColumnIndex("days"));
                    float height = growthCursor.getFloat(growthCursor.getColumnIndex("height"));
                    float weight = growthCursor.getFloat(growthCursor.getColumnIndex("weight"));
                    float num1 = growthCursor.getFloat(growthCursor.getColumnIndex("num1"));
                    String growth = growthCursor.getString(growthCursor.getColumnIndex("growth"));
                    String height_unit = growthCursor.getString(growthCursor.getColumnIndex("height_unit"));
                    byte[] image = growthCursor.getBlob(growthCursor.getColumnIndex("image"));
                    if (height_unit == null) {
                        height_unit = activity.getString(R.string.centi);
                    }
                    String weight_unit = growthCursor.getString(growthCursor.getColumnIndex("weight_unit"));
                    if (weight_unit == null) {
                        weight_unit = activity.getString(R.string.kg);
                    }
                    String head_size_unit = growthCursor.getString(growthCursor.getColumnIndex("head_size_unit"));
                    if (head_size_unit == null) {
                        head_size_unit = activity.getString(R.string.centi);
                    }


                    File targetImageFile = null;
                    String imageName = null;

                    if (image != null) {
                        String subDir = "DiaryBackup" + File.separator + dateNumberString + File.separator + "images";
                        imageName = String.format("day_%d_item_%d.jpg", days, _id);
                        targetImageFile = Util.writeBytesToFile(image, subDir, imageName);
                    }

                    String dateString = "";

                    if (finalBirthCalendar != null) {
                        Calendar calendar = (Calendar) finalBirthCalendar.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, days - 1);
                        dateString = String.format("[" + activity.getString(R.string.fulldate_format) + "]", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    }

                    sb1.append(String.format(activity.getString(R.string.growth_all1_format), days, dateString, height, height_unit, weight, weight_unit, num1, head_size_unit));
                    sb1.append("\r\n");
                    sb1.append("\u25B6");
                    sb1.append(activity.getString(R.string.growth));
                    sb1.append(":");
                    sb1.append(growth);
                    sb1.append("\r\n");
                    sb1.append("-----------------");
                    sb1.append("\r\n");


                    sb2.append("<div id=\"container\" style=\"background: #eeeeee; padding-bottom: 8px;\"> <b class=\"rtop\"><b class=\"r1b\"></b><b class=\"r2b\"></b><b class=\"r3b\"></b><b class=\"r4b\"></b></b> <div class=\"boxb\">");
                    sb2.append("<div style=\"padding-top: 6px; padding-bottom: 6px;\">");
                    sb2.append(String.format(activity.getString(R.string.growth_all_format), days, "", height, height_unit, weight, weight_unit, num1, head_size_unit));
                    sb2.append("</div>");
                    if (growth.length() > 0) {
                        sb2.append("<div style=\"padding-top: 6px; padding-bottom: 4px;\"><font color=\"#663602\"> <b>").append(activity.getString(R.string.growth)).append("</b></font> </div> &nbsp; <font color=\"#e07316\" size=\"+1\">").append(growth.replaceAll("\n", "<br/>")).append("</font><br/>");
                    }
                    if (targetImageFile != null) {
                        sb2.append("<img src=\"");
                        sb2.append("images/" + imageName);
                        sb2.append("\" alt=\"Image\" style=\"max-width: 100%; height: auto;\" vspace=\"8\"><br/>");
                    }
                    sb2.append("<div align=\"right\">");
                    sb2.append(dateString);
                    sb2.append("</div>");
                    sb2.append("</div> <b class=\"rbottom\"><b class=\"r4b\"></b><b class=\"r3b\"></b><b class=\"r2b\"></b><b class=\"r1b\"></b></b></div>");

                    growthCursor.moveToNext();
                }
                sb2.append("<br/><br/><center>[<a href=\"http://play.google.com/store/apps/details?id=obvetra.application.babytime\" style=\"text-decoration:none\">").append(activity.getString(R.string.BabyGrowth)).append("</a>] </center>");
                sb2.append(" <br/><br/>");
                sb2.append("</body></html>");

                growthCursor.close();
                db.close();
            }
        }

        progressDlg.dismiss();

        try {
            targetDir.mkdirs();
            finalTxtOut.write(sb1.toString());
            finalTxtOut.close();
            finalHtmlOut.write(sb2.toString());
            finalHtmlOut.close();
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.file_save_complete));
            builder.setMessage("\u25B6" + activity.getString(R.string.saved_html_file) + ":\n  " + String.valueOf(targetDir) + File.separator + "index.html\n\n" + activity.getString(R.string.txt_save_message)
                    + activity.getString(R.string.load_menu_simple));
            final String timeStringFromMillis = BabyTimeUtils.getTimeStringFromMillis(activity, millis);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton(R.string.share, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    final ProgressDialog progressDlg = new ProgressDialog(activity);
                    progressDlg.setMessage(activity.getString(R.string.archiving_do_not_slide));
                    progressDlg.setCancelable(false);
                    progressDlg.setIndeterminate(true);
                    progressDlg.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String zipFileName = targetDir.getParent() + File.separator + targetDir.getName() + ".zip";
                            try {
                                ZipUtils.zip(targetDir.toString(), zipFileName);
                            } catch(Exception e) {
                                Log.e("Util", Log.getStackTraceString(e));
                                Util.showToast(activity, activity.getString(R.string.error_occurred_during_file_save));
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDlg.dismiss();
                                    }
                                });
                                return;
                            }

                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.diary_backup_data) + ": " + timeStringFromMillis);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.backup_share_message), timeStringFromMillis, "index.html"));
                            Uri zipUri = FileProvider.getUriForFile(activity,  "obvetra.application.babytime.fileprovider", new File(zipFileName));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, zipUri);
                            shareIntent.setType("text/plain");
                            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_message)));

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDlg.dismiss();
                                }
                            });

                        }
                    }).start();
                }
            });
            if (bShowPopup) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            }
        } catch (Throwable t) {
            Util.showToast(activity, activity.getString(R.string.fail_to_save_csv_html) + " \nException: " + t.toString());
        }

        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{txtFile.getAbsolutePath()}, null, null);
    }
}
