/*
 * Calls changePeriod(true) and then makes mPeriodPageStatus set the adapter again. The order
 * matters because the adapter is built for the period just set.
 */
package obvetra.application.babytime;

import android.view.View;

class BabyTimePeriodPagePrevClickListener implements View.OnClickListener {
    final BabyTime babyTime;

    BabyTimePeriodPagePrevClickListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onClick(View v) {
        this.babyTime.changePeriod(true);
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
    }
}
