package obvetra.application.babytime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class UtilAppInfoMoreAppsListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    UtilAppInfoMoreAppsListener(Activity hostActivity) {
        activity = hostActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:SamplePublisher"));
            activity.startActivity(intent);
        } catch (Exception exception) {
            (new StringBuilder("Exception:")).append(exception.toString());
            Toast.makeText(activity, String.format((new StringBuilder("\n ")).append(activity.getString(R.string.sorry_market_cant_find)).append(" \n").toString()), 0).show();
        }
    }
}
