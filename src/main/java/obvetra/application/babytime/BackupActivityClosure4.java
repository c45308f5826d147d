package obvetra.application.babytime;

import android.view.View;

class BackupActivityClosure4 implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityClosure4(final BackupActivity o) {
        activity = o;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "Choose Account");
        activity.chooseAccount();
    }
}
