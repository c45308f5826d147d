/*
 * Only drawer state changes are acted on; slide, open and close callbacks are empty. Each new
 * state is logged, and the contextual action mode is finished when the drawer leaves the idle
 * state while the period page is enabled.
 */
package obvetra.application.babytime;

import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

class BabyTimeDrawerStateListener implements DrawerLayout.DrawerListener {
    final BabyTime babyTime;

    BabyTimeDrawerStateListener(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void onDrawerStateChanged(int newState) {
        Log.w("BabyTime", "onDrawerStateChanged(): " + newState);
        // State 0 is DrawerLayout.STATE_IDLE, so dragging or settling the drawer closes any open
        // action mode; the null check covers the case where no mode was started.
        if (newState != 0 && BabyTime.mPeriodPageStatus.isEnabled) {
            Log.w("BabyTime", "Close ActionMode (CAB)!");
            if (this.babyTime.mActionMode != null) {
                this.babyTime.mActionMode.finish();
            }
        }
    }
}
