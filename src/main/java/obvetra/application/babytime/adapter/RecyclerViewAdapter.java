/*
 * A paged list adapter that shows favorite items first, then regular items, then one footer row
 * holding a spinner or an end-of-list message. getItemViewType maps positions to these three
 * sections, and subclasses supply the holder and the binding for both favorite and regular rows.
 * Each loaded page is appended with addData, and a page shorter than the page size marks the end,
 * which the footer shows on its next bind. clearData empties the regular items and resets the end
 * flag before a new load.
 */
package obvetra.application.babytime.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvetra.application.babytime.R;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<T> mDataSet;

    private ArrayList<T> mFavoriteDataSet;

    /**
     * Set by addData when a page comes back short, cleared by clearData, and read only when the
     * footer is bound.
     */
    private boolean mEndOfPages;

    private int mItemPerPage;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_PROG = 1;
    private final int VIEW_TYPE_FAVORITE = 2;

    /**
     * Subclass item holders must extend this class, or onBindViewHolder will never route them to
     * onItemViewBind.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {

            super(itemView);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgress;
        public TextView mEndOfList;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            mProgress = (ProgressBar)itemView.findViewById(R.id.recyclerview_progress_bar);
            mEndOfList = (TextView)itemView.findViewById(R.id.recyclerview_end_of_list);
        }

        public void setEndOfListTextVisible(boolean visible) {
            if (visible) {
                mProgress.setVisibility(View.GONE);
                mEndOfList.setVisibility(View.VISIBLE);
            }
            else {
                mProgress.setVisibility(View.VISIBLE);
                mEndOfList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the caller's list, so later changes to it don't reach the adapter; null gives an
     * empty list. Favorites always start empty.
     */
    public RecyclerViewAdapter(List<T> data, int itemPerPage) {

        if (data != null)
            mDataSet = new ArrayList<>(data);
        else {
            mDataSet = new ArrayList<>();
        }

        mFavoriteDataSet = new ArrayList<>();
        mItemPerPage = itemPerPage;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ret = null;

        switch (viewType) {
            case VIEW_TYPE_ITEM:
            // Favorite and regular rows share one holder type, so the subclass tells them apart
            // only by position.
            case VIEW_TYPE_FAVORITE:
                ret = getItemViewHoler(parent);
                break;
            case VIEW_TYPE_PROG:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyclerview_progress, parent, false);
                ret = new ProgressViewHolder(view);
                break;
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewAdapter.ItemViewHolder) {
            // Gets the raw adapter position, which still includes the favorite rows ahead of the
            // regular items.
            onItemViewBind(holder, position);
        }
        else if (holder instanceof RecyclerViewAdapter.ProgressViewHolder) {
            ProgressViewHolder pvh = (ProgressViewHolder)holder;
            pvh.mProgress.setIndeterminate(true);
            if (mEndOfPages)
                pvh.setEndOfListTextVisible(true);
            else
                pvh.setEndOfListTextVisible(false);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an adapter with no data still reports one row and shows
        // the spinner.
        return mFavoriteDataSet.size() + mDataSet.size() + 1; // +1 : for progress bar
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 favorites and 3 items, positions 0 and 1 are favorites, 2 to 4 are items and 5 is
        // the footer. Position 2 is therefore index 0 of mDataSet.
        if (position < mFavoriteDataSet.size())
            return VIEW_TYPE_FAVORITE; // Favorite
        else if(position < mFavoriteDataSet.size() + mDataSet.size())
            return VIEW_TYPE_ITEM;
        else
            return VIEW_TYPE_PROG; // for Progress
    }

    public abstract RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent);
    public abstract void onItemViewBind(RecyclerView.ViewHolder holderParent, int position);
    public abstract void removeFavoriteData(T item);

    /**
     * With 20 items per page, a page of 20 leaves the end flag unchanged, while a page of 7 or an
     * empty page sets it. No change notification is sent from here.
     */
    public void addData(List<T> data) {
        if (mDataSet != null) {
            mDataSet.addAll(data);
            if (data.size() < mItemPerPage)
                mEndOfPages = true;
        }
    }

    /**
     * Favorites are left in place, and no change notification is sent.
     */
    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            mEndOfPages = false;
        }
    }

    public void addFavoriteData(T item) {
        if (mFavoriteDataSet != null) {
            mFavoriteDataSet.add(item);
        }
    }

    /**
     * Returns the live list, so edits through it change what the adapter shows.
     */
    public ArrayList<T> getDataSet() {
        return mDataSet;
    }
    public ArrayList<T> getFavoriteDataSet() {
        return mFavoriteDataSet;
    }
    /**
     * Stores the given list as is, without the copy the constructor makes, and leaves the end flag
     * unchanged.
     */
    public void setDataSet(ArrayList<T> dataSet) {
        mDataSet = dataSet;
    }
    public void setFavoriteDataSet(ArrayList<T> dataSet) {
        mFavoriteDataSet = dataSet;
    }

    public boolean isEndOfPages() {
        return mEndOfPages;
    }

    public void setEndOfPages(boolean end) {
        mEndOfPages = end;
    }
}
