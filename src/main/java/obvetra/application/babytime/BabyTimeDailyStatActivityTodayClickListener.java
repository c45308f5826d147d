package obvetra.application.babytime;

import android.view.View;

final class BabyTimeDailyStatActivityTodayClickListener implements View.OnClickListener {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityTodayClickListener(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void onClick(View v) {
        Util.sendGAEvent(activity.getApplication(), "DailyStatActivity", "Click Button", "Today");
        this.activity.mViewPager.setCurrentItem(this.activity.mCountOfDaysForViewPager -1);
    }
}
