/*
 * Calls changePeriod(false) and then rebuilds the period-page adapter, so the list shows records
 * for the newly chosen period.
 */
package obvetra.application.babytime;

import android.view.View;

class BabyTimePeriodPageNextClickListener implements View.OnClickListener {
    final BabyTime this$0;

    BabyTimePeriodPageNextClickListener(BabyTime babyTime) {
        this.this$0 = babyTime;
    }

    public void onClick(View v) {
        this.this$0.changePeriod(false);
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
    }
}
