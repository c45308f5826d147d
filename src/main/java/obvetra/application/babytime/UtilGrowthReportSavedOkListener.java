package obvetra.application.babytime;

import android.content.DialogInterface;

final class UtilGrowthReportSavedOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
