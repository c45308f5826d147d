/*
 * ObservableScrollView posts this after its scroll changes pause, and running it forwards the call
 * to that view's onStopScroll.
 */
package obvetra.application.babytime.babytimescrollview;

// This Runnable notifies when NestedScrollView scroll has finished.

class ScrollFinishedRunnable implements Runnable {
    final ObservableScrollView scrollView;

    ScrollFinishedRunnable(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Any exception thrown while notifying listeners is caught and dropped here.
        try {
            scrollView.onStopScroll();
        } catch (Exception e) {

        }
    }
}
