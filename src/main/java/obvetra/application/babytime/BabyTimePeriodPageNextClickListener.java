/*
 * Calls changePeriod(false) and then rebuilds the period-page adapter, so the list shows records
 * for the newly chosen period.
 */
package obvetra.application.babytime;

import android.view.View;

class BabyTimePeriodPageNextClickListener implements View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPageNextClickListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onClick(View v) {
        this.babyTime.changePeriod(false);
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
    }
}
