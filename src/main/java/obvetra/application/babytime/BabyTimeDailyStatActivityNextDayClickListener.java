package obvetra.application.babytime;

import android.view.View;

final class BabyTimeDailyStatActivityNextDayClickListener implements View.OnClickListener {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityNextDayClickListener(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void onClick(View v) {
        long nextDay = BabyTimeUtils.getNextDayStartMillis(this.activity.dayMillis);
        if (nextDay <= this.activity.mMillisOfToday) {
            int page = (int) BabyTimeUtils.getDaysBetween(this.activity.mLastMillisForViewPager, nextDay);
            this.activity.mViewPager.setCurrentItem(page-1);
        }
    }
}
