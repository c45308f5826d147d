package obvetra.application.babytime;

import android.view.ViewGroup;

class StopWatchManagerSettingsApplyListener implements StopWatchManager$StopWatchSettingsDialog$SettingsDialogListener {
    final StopWatchManager stopWatchManager;

    StopWatchManagerSettingsApplyListener(StopWatchManager stopWatchManager) {
        this.stopWatchManager = stopWatchManager;
    }

    public void onFinishSettingsDialog(boolean useMotherMilk, boolean useMotherMilkBottle, boolean usePump, boolean useDryMilk, boolean useSleep) {
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchForMotherMilk", useMotherMilk).apply();
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchForMotherMilkBottle", useMotherMilkBottle).apply();
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchForMotherMilkPump", usePump).apply();
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchForDryMilk", useDryMilk).apply();
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchForSleep", useSleep).apply();
        if (!useMotherMilk) {
            this.stopWatchManager.mMotherMilkStopWatchView.reset();
        }
        if (!useMotherMilkBottle) {
            this.stopWatchManager.mMotherMilkBottleStopWatchView.reset();
        }
        if (!usePump) {
            this.stopWatchManager.mPumpStopWatchView.reset();
        }
        if (!useDryMilk) {
            this.stopWatchManager.mDryMilkStopWatchView.reset();
        }
        if (!useSleep) {
            this.stopWatchManager.mSleepStopWatchView.reset();
        }
        this.stopWatchManager.mContext.getSharedPreferences("babytime_pref", 0).edit().putBoolean("UseStopWatchFeature", true).apply();
        ViewGroup guideContainer = (ViewGroup) this.stopWatchManager.mListHeaderView.findViewById(R.id.guide_container);
        if (guideContainer != null) {
            guideContainer.setVisibility(8);
        }
    }
}
