package obvetra.application.babytime;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class StopWatchManagerGuideStopTrackingListener implements View.OnClickListener {
    final StopWatchManager stopWatchManager;
    final StopWatchManager.OnGuideListener onGuideListener;

    StopWatchManagerGuideStopTrackingListener(StopWatchManager stopWatchManager, StopWatchManager.OnGuideListener onGuideListener) {
        this.stopWatchManager = stopWatchManager;
        this.onGuideListener = onGuideListener;
    }

    public void onClick(View view) {
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchFeature", false).apply();
        ((ViewGroup) this.stopWatchManager.mListHeaderView.findViewById(R.id.guide_container)).setVisibility(8);
        this.onGuideListener.onDismiss();
        Snackbar snackbar = Snackbar.make(this.stopWatchManager.mListHeaderView, R.string.msg_can_change_settings_later, -2).setAction(R.string.ok, new StopWatchManagerGuideSnackbarOkListener(this));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(-256);
        snackbar.show();
    }
}
