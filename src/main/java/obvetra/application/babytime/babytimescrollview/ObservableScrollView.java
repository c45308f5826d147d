/*
 * Extends NestedScrollView so registered listeners hear each change of vertical scroll position,
 * clamped to the scroll range, and get a delayed signal once scrolling stops. The touch and
 * intercept handlers track whether a finger is down and whether it has moved, and onScrollChanged
 * reads that state to decide whether to report a change and whether to arm the stop check. Stop
 * detection reposts one shared ScrollFinishedRunnable after every reported change made while no
 * finger is down, so it only runs once changes pause. That runnable calls back into onStopScroll,
 * which notifies every listener.
 */
package obvetra.application.babytime.babytimescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Drop-in replacement of {@link NestedScrollView} which can set {@link ObservableScrollViewCallbacks} via {@link #addCallbacks(ObservableScrollViewCallbacks)}.
 */
public class ObservableScrollView extends NestedScrollView {

    /**
     * Delay in milliseconds for postDelayed; onStopScroll runs only after scroll changes have
     * paused this long.
     */
    private static final int DELAY = 50;

    private ArrayList<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();

    /**
     * One instance is kept so removeCallbacks can cancel the pending post by identity before each
     * repost.
     */
    private final Runnable mCheckIfFinishedRunnable = new ScrollFinishedRunnable(this);

    private boolean mIsTouching;
    /**
     * True once a move has been seen since the last ACTION_DOWN; it decides whether lifting the
     * finger arms the stop check.
     */
    private boolean mIsMoving;
    /**
     * Set by the first ACTION_MOVE and never cleared in this class, so scroll changes made before
     * any drag are not reported.
     */
    private boolean mInitialMove;
    /**
     * Last clamped scrollY that was reported; each delta is measured against it.
     */
    private int mPrevScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View view = getChildAt(0);
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        // With a 1500 px child, a 1000 px view, 20 px top padding and 30 px bottom padding, this
        // is 550; a range of 0 or less means no listener is notified.
        int scrollRange = view.getMeasuredHeight() - getMeasuredHeight() + topPadding + bottomPadding;

        if (scrollRange > 0) {
            // Read once before the loop, so every listener gets the same delta even though
            // mPrevScrollY changes inside it.
            int prevScrollY = mPrevScrollY;
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                // Fix scrollY by the same logic to RecyclerView.
                // ScrollView can return scrollY < 0 or scrollY > scrollRange when it's overScrolling.
                int scrollY = getScrollY();
                // Overscrolling to 600 with a range of 550 reports 550, and -40 reports 0.
                if (scrollY > scrollRange) {
                    scrollY = scrollRange;
                } else if (scrollY < 0) {
                    scrollY = 0;
                }

                int delta = scrollY - prevScrollY;
                // Repeated overscroll frames pinned at 0 or at the range give a zero delta and are
                // dropped.
                if (delta != 0) {
                    mPrevScrollY = scrollY;

                    if (mInitialMove) {
                        callbacks.onScrollChanged(scrollY, delta);

                        // Cancels the pending stop check so the delay counts from this change;
                        // while a finger is down nothing is posted, and ACTION_UP arms the check
                        // instead.
                        removeCallbacks(mCheckIfFinishedRunnable);
                        if (!mIsTouching) {
                            postDelayed(mCheckIfFinishedRunnable, DELAY);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                // Only a lift that follows movement arms the stop check; a plain tap does not.
                if (mIsMoving) {
                    postDelayed(mCheckIfFinishedRunnable, DELAY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoving = true;
                mInitialMove = true;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same flag tracking as onTouchEvent, applied to events that pass through on their way to
        // child views.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                if (mIsMoving) {
                    postDelayed(mCheckIfFinishedRunnable, DELAY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mIsMoving = true;
                mInitialMove = true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Called from ScrollFinishedRunnable on the UI thread; listeners are notified in registration
     * order.
     */
    final void onStopScroll() {
        for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
            callbacks.onStopScroll();
        }
    }

    public void addCallbacks(ObservableScrollViewCallbacks observableScrollViewCallbacks) {
        // contains compares with equals, so a listener equal to one already registered is ignored
        // rather than notified twice.
        if (!mCallbacks.contains(observableScrollViewCallbacks)) {
            mCallbacks.add(observableScrollViewCallbacks);
        }
    }

}
