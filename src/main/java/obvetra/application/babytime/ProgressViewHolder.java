/*
 * Holds the list's last row, which shows either a loading spinner or an end-of-list message. The
 * fragment's scroll listener detects this holder type to request the next page.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


public class ProgressViewHolder extends RecyclerView.ViewHolder {

    final ArticleAdapter adapter;
    public ProgressBar mProgress;
    public TextView mEndOfList;

    public ProgressViewHolder(ArticleAdapter parentAdapter, View view) {
        super(view);
        adapter = parentAdapter;
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEndOfList = (TextView) view.findViewById(R.id.end_of_list);
    }

    /**
     * Exactly one of the two views is shown. GONE, unlike INVISIBLE, also removes the hidden view
     * from layout.
     */
    public void setEndOfListTextVisible(boolean visible) {
        if (visible) {
            mProgress.setVisibility(View.GONE);
            mEndOfList.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.VISIBLE);
            mEndOfList.setVisibility(View.GONE);
        }
    }

}
