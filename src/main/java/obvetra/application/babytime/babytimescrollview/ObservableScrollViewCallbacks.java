package obvetra.application.babytime.babytimescrollview;

public interface ObservableScrollViewCallbacks {
    /**
     * Called every time the NestedScrollView scroll position changes after the user has started moving it.
     * CAUTION: This should not be used for the purpose of notifying the scroll has finished.
     * Register an {@link ObservableScrollViewCallbacks} implementation and override {@link #onStopScroll()} instead.
     *
     * @param scrollY The vertical scroll position.
     * @param delta   delta between previous value and argument value.
     * @see ObservableScrollViewCallbacks#onStopScroll()
     */
    void onScrollChanged(int scrollY, int delta);

    /**
     * Called when the scroll has finished, after a short delay.
     * This callback should not be used for signaling the exact time of scroll finished.
     * Instead, use {@link #onScrollChanged(int, int)}.
     *
     * @see ObservableScrollViewCallbacks#onScrollChanged(int, int)
     */
    void onStopScroll();
}
