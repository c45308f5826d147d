/*
 * Stores the time of every touch on the list in mLastTimeOfListViewTouch. Returning false leaves
 * the event unconsumed, so normal list touch handling still runs.
 */
package obvetra.application.babytime;

import android.view.MotionEvent;
import android.view.View;

class BabyTimeListTouchTimeListener implements View.OnTouchListener {
    final BabyTime babyTime;

    BabyTimeListTouchTimeListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.babyTime.mLastTimeOfListViewTouch = System.currentTimeMillis();
        return false;
    }
}
