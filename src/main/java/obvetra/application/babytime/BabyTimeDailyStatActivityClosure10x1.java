package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyTimeDailyStatActivityClosure10x1 implements DialogInterface.OnClickListener {
    final BabyTimeDailyStatActivityClosure10 parent;

    BabyTimeDailyStatActivityClosure10x1(final BabyTimeDailyStatActivityClosure10 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
