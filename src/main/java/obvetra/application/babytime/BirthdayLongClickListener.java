package obvetra.application.babytime;

import android.support.v7.app.AlertDialog;
import android.view.View;

class BirthdayLongClickListener implements View.OnLongClickListener {
    final BabyInfoActivity activity;

    BirthdayLongClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(this.activity);

        bldr.setTitle(this.activity.getString(R.string.app_name)).setMessage(this.activity.getString(R.string.birth_reset)).setPositiveButton(this.activity.getString(R.string.pg_reset), new BirthdayResetListener(this)).setNegativeButton(this.activity.getString(R.string.cancel), new BirthdayCancelListener(this));
        AlertDialog dlgReset = bldr.create();
        dlgReset.show();

        return true;
    }
}
