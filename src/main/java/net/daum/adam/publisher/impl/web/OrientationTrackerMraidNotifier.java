/*
 * Delayed per-view task posted after a rotation: for an MRAID ad view whose orientation properties
 * are enabled, it passes the tracker's current angle to the view's controller, and it swallows any
 * exception.
 */
package net.daum.adam.publisher.impl.web;

import android.view.View;

class OrientationTrackerMraidNotifier implements Runnable {
    final OrientationTracker tracker;
    final View view;

    OrientationTrackerMraidNotifier(OrientationTracker orientationTracker, View view) {
        tracker = orientationTracker;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (this.view instanceof MraidAdView && ((MraidAdView) this.view).getViewController().getOrientationProperties().isEnabled()) {
                ((MraidAdView) this.view).getViewController().notifyOrientationChange(tracker.lastOrientation);
            }
        } catch (Exception e) {
        }
    }
}
