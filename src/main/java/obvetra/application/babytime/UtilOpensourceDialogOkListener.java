package obvetra.application.babytime;

import android.content.DialogInterface;

final class UtilOpensourceDialogOkListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
