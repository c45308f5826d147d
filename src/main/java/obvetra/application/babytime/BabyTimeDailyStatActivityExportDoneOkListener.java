package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeDailyStatActivityExportDoneOkListener implements DialogInterface.OnClickListener {
    final BabyTimeDailyStatActivityExportDoneDialogRunnable parent;

    BabyTimeDailyStatActivityExportDoneOkListener(final BabyTimeDailyStatActivityExportDoneDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
