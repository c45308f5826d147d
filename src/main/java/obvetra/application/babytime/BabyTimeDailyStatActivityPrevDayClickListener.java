package obvetra.application.babytime;

import android.view.View;

final class BabyTimeDailyStatActivityPrevDayClickListener implements View.OnClickListener {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivityPrevDayClickListener(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    public void onClick(View v) {
        long prevMillis = BabyTimeUtils.getPrevDayStartMillis(this.activity.dayMillis);
        if (prevMillis < this.activity.mLastMillisForViewPager) {
            this.activity.enablePrevButton(false);
            return;
        }
        int page = (int) BabyTimeUtils.getDaysBetween(this.activity.mLastMillisForViewPager, prevMillis);
        this.activity.mViewPager.setCurrentItem(page-1);
    }
}
