/*
 * Stores the time of every touch on the list in mLastTimeOfListViewTouch. Returning false leaves
 * the event unconsumed, so normal list touch handling still runs.
 */
package obvetra.application.babytime;

import android.view.MotionEvent;
import android.view.View;

class BabyTimeListTouchTimeListener implements View.OnTouchListener {
    final BabyTime this$0;

    BabyTimeListTouchTimeListener(BabyTime babyTime) {
        this.this$0 = babyTime;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.this$0.mLastTimeOfListViewTouch = System.currentTimeMillis();
        return false;
    }
}
