package obvetra.application.babytime;

// GrowthShared.mSettingsDialogListener completes it with GrowthShared's own settings
abstract class GrowthSharedSeeTextOnlySettingListener
  implements GrowthShared$SettingsDialog$SettingsDialogListener
{
  final GrowthShared growthShared;
  
  GrowthSharedSeeTextOnlySettingListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void onFinishSettingsDialog(boolean seeTextOnly)
  {
    this.growthShared.getSharedPreferences("babytime_pref", 0).edit().putBoolean("SeeOnlyText", seeTextOnly).apply();
    if (seeTextOnly)
    {
      Util.showToast(this.growthShared, this.growthShared.getString(R.string.see_text_only_mode_enabled));
      this.growthShared.mSeeTextOnly = true;
    }
    else
    {
      Util.showToast(this.growthShared, this.growthShared.getString(R.string.see_text_only_mode_disabled));
      this.growthShared.mSeeTextOnly = false;
    }
    Util.sendGAEvent(this.growthShared.getApplication(), "GrowthShared", "Change Settings", "SeeTextOnly : " + this.growthShared.mSeeTextOnly);
  }
}
