/*
 * Calls changePeriod(true) and then makes mPeriodPageStatus set the adapter again. The order
 * matters because the adapter is built for the period just set.
 */
package obvetra.application.babytime;

import android.view.View;

class BabyTimePeriodPagePrevClickListener implements View.OnClickListener {
    final BabyTime this$0;

    BabyTimePeriodPagePrevClickListener(BabyTime babyTime) {
        this.this$0 = babyTime;
    }

    public void onClick(View v) {
        this.this$0.changePeriod(true);
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
    }
}
