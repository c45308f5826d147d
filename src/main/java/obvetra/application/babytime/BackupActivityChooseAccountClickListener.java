package obvetra.application.babytime;

import android.view.View;

class BackupActivityChooseAccountClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActivityChooseAccountClickListener(final BackupActivity backupActivity) {
        activity = backupActivity;
    }
    @Override
    public void onClick(final View view) {
        Util.sendGAEvent(activity.getApplication(), "BackupActivity",
                "Click Button", "Choose Account");
        activity.chooseAccount();
    }
}
