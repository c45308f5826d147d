package obvetra.application.babytime;

import android.view.View;
import android.view.ViewGroup;

class StopWatchManagerGuideKeepTrackingListener implements View.OnClickListener {
    final StopWatchManager stopWatchManager;
    final StopWatchManager.OnGuideListener onGuideListener;

    StopWatchManagerGuideKeepTrackingListener(StopWatchManager stopWatchManager, StopWatchManager.OnGuideListener onGuideListener) {
        this.stopWatchManager = stopWatchManager;
        this.onGuideListener = onGuideListener;
    }

    public void onClick(View view) {
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchFeature", true).apply();
        ((ViewGroup) this.stopWatchManager.mListHeaderView.findViewById(R.id.guide_container)).setVisibility(8);
        this.onGuideListener.onDismiss();
        this.stopWatchManager.showStopWatchSettingDialog();
    }
}
