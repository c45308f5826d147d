/*
 * Copies the checkbox state into mPeriodPageStatus.isMemoOnlyChecked, sets the box back from that
 * field so both agree, and rebuilds the period-page adapter so the memo-only setting takes effect.
 */
package obvetra.application.babytime;

import android.view.View;
import android.widget.CheckBox;

class BabyTimeMemoOnlyClickListener implements View.OnClickListener {
    final BabyTime babyTime;

    BabyTimeMemoOnlyClickListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        BabyTime.mPeriodPageStatus.isMemoOnlyChecked = cb.isChecked();
        cb.setChecked(BabyTime.mPeriodPageStatus.isMemoOnlyChecked);
        BabyTime.mPeriodPageStatus.setAdapterForPeriodPageMode();
    }
}
