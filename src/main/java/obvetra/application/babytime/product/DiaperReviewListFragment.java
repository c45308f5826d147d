/*
 * Shows a product's reviews as an endlessly scrolling list that is fetched page by page as JSON.
 * Each page holds 10 reviews sorted by likes, descending. The scroll listener, the loader
 * callbacks and the adapter share mPageNo, mIsLoading and the adapter's end flag. Scrolling bumps
 * the page number and restarts the loader. When a page finishes, it is appended, or paging is
 * marked as ended, or the page number is rolled back. The adapter always adds a footer row that
 * shows a spinner or end-of-list text. Taps on reviews go to an optional listener, and
 * refreshReviewLike updates one row's like count.
 */
package obvetra.application.babytime.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.ReviewData;
import obvetra.application.babytime.data.ReviewList;
import obvetra.application.babytime.loader.JsonLoader;

public class DiaperReviewListFragment extends Fragment {
    String TAG;

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    public static final String ARG_PROD_ID = "arg_prod_id";

    private static final String URL_DIAPER_REQUEST_PREFIX = "http://product-service.example/diaper/";
    /**
     * Placeholders, in order: product id, order field, sort direction, page size and 1-based page
     * number.
     */
    private static final String URL_DIAPER_GET_REVIEW_LIST_FORMAT = "get_review_list?prod_id=%d&order=%s&sort=%s&display=%d&page_no=%d";
    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces the single review
     * loader instead of adding a second one.
     */
    private static final int LOADER_REQUEST_REVIEW_LIST = 0;

    /**
     * Sent as the request's page size, and also used by the adapter as the threshold below which a
     * page counts as the last one.
     */
    private static final int REVIEW_ITEM_NUM_PER_PAGE = 10;

    private RecyclerView mRecyclerView;
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load the next page once a review item is the last visible row
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForPosition(mLayoutManager.findLastVisibleItemPosition());
            if (vh instanceof ReviewRecyclerViewAdapter.ReviewItemViewHolder == true) {
                // mIsLoading stops repeated scroll callbacks from skipping pages while a request
                // is in flight, and the end flag stops requests after the last page. For example,
                // with page 1 shown, mPageNo becomes 2 and a page 2 loader is created.
                if (mIsLoading == false && mAdapter.isEndOfPages() == false) {
                    mPageNo++;
                    // restartLoader calls onCreateLoader again, which reads mPageNo, so the
                    // increment must come first.
                    getLoaderManager().restartLoader(LOADER_REQUEST_REVIEW_LIST, null, mReviewListLoaderCallback);
                }
            }
        }
    };

    LinearLayoutManager mLayoutManager;
    ReviewRecyclerViewAdapter mAdapter;

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    int mProdID;
    /**
     * 1-based page number of the most recently requested page.
     */
    int mPageNo;

    private View mRootView;

    DiaperReviewListFragmentListener mListener;

    /**
     * Putting the id in the arguments lets onCreate read it back, including when the framework
     * recreates the fragment.
     */
    public static DiaperReviewListFragment newInstance(int prod_id) {
        DiaperReviewListFragment fragment = new DiaperReviewListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROD_ID, prod_id);
        fragment.setArguments(args);
        return fragment;
    }

    public DiaperReviewListFragment() {
    }

    /**
     * The listener lives only in this field; taps are ignored while it is null.
     */
    public void setListener(DiaperReviewListFragmentListener l) {
        mListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProdID = getArguments().getInt(ARG_PROD_ID);
        } else
            mProdID = 0;
        // Paging restarts from the first page on each create.
        mPageNo = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_diaper_review_list, container, false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.diaper_review_recycler_view);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty, so at first it shows only the footer row.
        mAdapter = new ReviewRecyclerViewAdapter(null, REVIEW_ITEM_NUM_PER_PAGE);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Keep the parent from stealing move events while the list is scrolled
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false means this listener never consumes events; it only changes the
                // parent's interception.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // If a loader with this id already exists, LoaderManager reuses it and delivers its last
        // result; otherwise it calls onCreateLoader for page mPageNo.
        getLoaderManager().initLoader(LOADER_REQUEST_REVIEW_LIST, null, mReviewListLoaderCallback);

        return mRootView;
    }

    /**
     * Linear search by review id that updates only the first match and redraws just that row; an
     * unknown id changes nothing.
     */
    public void refreshReviewLike(int review_id, int like) {
        for (ReviewData data : mAdapter.mReviewDataSet) {
            if (data.getId() == review_id) {
                data.setLike(like);
                mAdapter.notifyItemChanged(mAdapter.mReviewDataSet.indexOf(data));
                break;
            }
        }
    }

    /**
     * Set to true in onCreateLoader and back to false in onLoadFinished, which brackets one
     * request.
     */
    boolean mIsLoading;

    LoaderManager.LoaderCallbacks<ReviewList> mReviewListLoaderCallback
            = new LoaderManager.LoaderCallbacks<ReviewList>() {
        @Override
        public Loader<ReviewList> onCreateLoader(int id, Bundle args) {
            String url = URL_DIAPER_REQUEST_PREFIX;
            // For product 5 and page 2, the appended part is
            // get_review_list?prod_id=5&order=like&sort=desc&display=10&page_no=2.
            url += String.format(URL_DIAPER_GET_REVIEW_LIST_FORMAT, mProdID, "like", "desc", REVIEW_ITEM_NUM_PER_PAGE, mPageNo);
            mIsLoading = true;

            JsonLoader<ReviewList> loader = new JsonLoader<ReviewList>(getActivity(), ReviewList.class, url, 0);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<ReviewList> loader, ReviewList data) {
            // A null result counts as a failed request.
            if (data != null) {
                // An empty or missing list ends paging. A non-empty one is appended, and
                // addReviewData may itself mark the end if the page is short.
                if ((data.getReview_list() != null) && (data.getReview_list().size() > 0)) {
                    mAdapter.addReviewData(data.getReview_list());
                } else {
                    mAdapter.setEndOfPages(true);
                }
                // A full refresh also rebinds the footer, so it switches from spinner to end text
                // once the end flag is set.
                mAdapter.notifyDataSetChanged();
            } else {
                // Rolling back lets the next scroll retry the same page. For example, if page 3
                // fails, mPageNo returns to 2 and the next scroll asks for 3 again.
                mPageNo--;
            }
            mIsLoading = false;
        }

        @Override
        public void onLoaderReset(Loader<ReviewList> loader) {

        }
    };

    public interface DiaperReviewListFragmentListener {
        public void onClickReviewListItem(ReviewData data);
    }

    /**
     * Adapter positions 0 to size-1 are reviews, and the final position is the footer.
     */
    public class ReviewRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<ReviewData> mReviewDataSet;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_PROG = 1;
        private int mItemPerPage;
        private boolean mEndOfPages;

        public class ReviewItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mUsername;
            public TextView mRatingNum;
            public RatingBar mRatingBar;
            public TextView mGoodText;
            public LinearLayout mGoodTextLayout;
            public TextView mBadText;
            public LinearLayout mBadTextLayout;
            public TextView mReviewDate;
            public TextView mReviewLike;

            public ReviewItemViewHolder(View v) {
                super(v);
                mUsername = (TextView) v.findViewById(R.id.review_username);
                mRatingNum = (TextView) v.findViewById(R.id.review_rating_num);
                mRatingBar = (RatingBar) v.findViewById(R.id.review_rating);
                mGoodText = (TextView) v.findViewById(R.id.review_good);
                mGoodTextLayout = (LinearLayout) v.findViewById(R.id.review_good_portion);
                mBadText = (TextView) v.findViewById(R.id.review_bad);
                mBadTextLayout = (LinearLayout) v.findViewById(R.id.review_bad_portion);
                mReviewDate = (TextView) v.findViewById(R.id.review_date);
                mReviewLike = (TextView) v.findViewById(R.id.review_like);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getPosition indexes directly into the review list; only review rows register
                    // this click handler, so the footer never reaches here.
                    mListener.onClickReviewListItem(mReviewDataSet.get(getPosition()));
                }
            }

            public void setupLayout(ReviewData data) {
                mUsername.setText(data.getUsername());
                // The pattern keeps exactly one decimal, so 3 shows as 3.0 and 4.56 as 4.6.
                DecimalFormat df = new DecimalFormat("0.0");
                mRatingNum.setText(df.format(data.getAvgRating()));
                mRatingBar.setRating(data.getAvgRating());
                // Visibility is set in both branches because holders are recycled and would
                // otherwise keep the previous review's section state.
                if (com.google.api.client.util.Strings.isNullOrEmpty(data.getGood_text())) {
                    mGoodTextLayout.setVisibility(View.GONE);
                } else {
                    mGoodTextLayout.setVisibility(View.VISIBLE);
                    mGoodText.setText(data.getGood_text());
                }
                if (com.google.api.client.util.Strings.isNullOrEmpty(data.getBad_text())) {
                    mBadTextLayout.setVisibility(View.GONE);
                } else {
                    mBadTextLayout.setVisibility(View.VISIBLE);
                    mBadText.setText(data.getBad_text());
                }
                String date = Util.getDateDifferFromUtcDate(getActivity(), data.getDate());
                mReviewDate.setText(date);
                mReviewLike.setText(String.valueOf(data.getLike()));
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar mProgress;
            public TextView mEndOfList;

            public ProgressViewHolder(View v) {
                super(v);
                mProgress = (ProgressBar) v.findViewById(R.id.recyclerview_progress_footer_progress);
                mEndOfList = (TextView) v.findViewById(R.id.recyclerview_progress_footer_end_of_list);
            }

            /**
             * Exactly one of the spinner and the end text is visible after each call.
             */
            public void setEndOfListTextVisible(boolean enable) {
                if (enable) {
                    mProgress.setVisibility(View.GONE);
                    mEndOfList.setVisibility(View.VISIBLE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                    mEndOfList.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The given list is copied into a new ArrayList, and null gives an empty list.
         */
        public ReviewRecyclerViewAdapter(List dataset, int item_per_page) {
            if (dataset != null)
                mReviewDataSet = new ArrayList<ReviewData>(dataset);
            else
                mReviewDataSet = new ArrayList<ReviewData>();
            mItemPerPage = item_per_page;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            RecyclerView.ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (viewType == VIEW_TYPE_ITEM) {
                v = inflater.inflate(R.layout.layout_diaper_review_item, parent, false);
                vh = new ReviewItemViewHolder(v);
            } else if (viewType == VIEW_TYPE_PROG) {
                v = inflater.inflate(R.layout.layout_recycler_view_footer_progress_item, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReviewItemViewHolder) {
                ReviewData d = mReviewDataSet.get(position);
                ReviewItemViewHolder vh = (ReviewItemViewHolder) holder;
                vh.setupLayout(d);
            } else if (holder instanceof ProgressViewHolder) {
                ProgressViewHolder vh = (ProgressViewHolder) holder;
                // The footer spinner has no progress value, so it is shown as indeterminate.
                vh.mProgress.setIndeterminate(true);
                if (mEndOfPages) {
                    vh.setEndOfListTextVisible(true);
                } else {
                    vh.setEndOfListTextVisible(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the progress footer
            return mReviewDataSet.size() + 1;
        }

        /**
         * With 10 reviews, positions 0 to 9 are items and position 10 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            return (position < mReviewDataSet.size()) ? VIEW_TYPE_ITEM : VIEW_TYPE_PROG;
        }

        /**
         * A page shorter than mItemPerPage ends paging. For example, 7 of 10 sets the flag, while
         * a full page of 10 leaves it open, and the next request may then come back empty and be
         * marked as the end in onLoadFinished.
         */
        public void addReviewData(List<ReviewData> data) {
            if (mReviewDataSet != null) {
                mReviewDataSet.addAll(data);
                if (data.size() < mItemPerPage)
                    mEndOfPages = true;
            }
        }

        public boolean isEndOfPages() {
            return mEndOfPages;
        }

        public void setEndOfPages(boolean enable) {
            mEndOfPages = enable;
        }

        /**
         * Empties the list and reopens paging; it neither notifies the RecyclerView nor resets the
         * fragment's mPageNo.
         */
        public void clearData() {
            if (mReviewDataSet != null) {
                mReviewDataSet.clear();
                mEndOfPages = false;
            }
        }
    }
}
