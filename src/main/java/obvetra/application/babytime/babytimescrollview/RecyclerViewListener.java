/*
 * Estimates a RecyclerView's vertical scroll offset by summing dy from every onScrolled call,
 * never letting the total drop below 0.
 */
package obvetra.application.babytime.babytimescrollview;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {
    private int mCurrScrollY;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mCurrScrollY += dy;
        // A scroll of +30 and then -50 leaves 0, not -20.
        if (mCurrScrollY < 0)
            mCurrScrollY = 0;
    }

    public int getCurrScrollY() {
        return mCurrScrollY;
    }
}
