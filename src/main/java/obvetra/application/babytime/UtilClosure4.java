package obvetra.application.babytime;

import android.content.DialogInterface;

final class UtilClosure4 implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialoginterface, int i) {}
}
