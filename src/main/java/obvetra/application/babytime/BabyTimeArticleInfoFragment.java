/*
 * Shows one month's articles as a paged RecyclerView list, loading JSON pages through a loader and
 * appending each page to an ArticleAdapter. onCreate reads the month and bar heights from the
 * arguments and starts the first list load, and onCreateView builds the list with top padding
 * equal to the header height. The scroll listener keeps a running scroll offset, passes it to the
 * host activity when that activity takes scroll callbacks, and requests the next page once the
 * progress row comes into view. mIsLoading and mEndOfPages are shared between the scroll listener
 * and the loader callbacks, so only one page is requested at a time and paging stops after a null,
 * empty or short page. Item clicks come back as message strings and are dispatched in
 * mArticleClickListener.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.babytimescrollview.ToolbarStateCallbacks;
import obvetra.application.babytime.data.ArticleData;
import obvetra.application.babytime.loader.JsonLoader;

public class BabyTimeArticleInfoFragment extends Fragment {

    	private final String TAG = "ArticleInfoFragment";


        /**
         * Request URLs are this prefix plus one of the formats below: the list format takes the
         * page number, and the search format takes a keyword, a start day, an end day and a page
         * number.
         */
        private static final String URL_ARTICLE_LIST_PREFIX = "http://articles.example/";
        private static final String URL_ARTICLE_LIST_FORMAT = "static/enfant/data/enfant_articles_v2_p%s.json";
        private static final String URL_ARTICLE_SEARCH_FORMAT = "search.do?keyword=%s&sd=%s&ed=%s&page_no=%s";
        private static final String ARG_MONTH = "arg_month";
        private static final String ARG_TOOLBAR_HEIGHT = "arg_toolbar_height";
        private static final String ARG_HEADER_HEIGHT = "arg_header_height";
        /**
         * Page size: a list page holding fewer articles than this is taken as the last one.
         */
        private static final int URL_ARTICLE_NUM_OF_A_PAGE = 10;
        /**
         * Preference key that stores how many times an article link has been clicked.
         */
        private static final String PREF_KEY_COUNT_LINK_CLICK = "ShowTipMsg";


        /**
         * Loader ids: onCreateLoader uses the id to pick a URL format, and onLoadFinished appends
         * results only for the list id.
         */
        private static final int LOADER_REQUEST_LIST = 1;
        private static final int LOADER_REQUEST_SEARCH = 2;

        int mMonth = 0;
        ArticleAdapter mAdapter;
        LinearLayoutManager mLayoutManager;
        private int mToolbarHeight;
        private int mHeaderHeight;
        private RecyclerView mRecyclerView;
        private View mRootView;
        /**
         * Running total of vertical scroll deltas. fitScrollToToolbar compares it with the toolbar
         * height.
         */
        int mScrollY;
        /**
         * Set once in onCreate, and true only when the host activity implements
         * ObservableScrollViewCallbacks on ICE_CREAM_SANDWICH or later. It guards every cast of
         * the activity to that interface.
         */
        boolean mIsParentScrollViewCallback;

        /**
         * One-based page to load. It is 1 for the first load and is raised by one before each
         * later list request.
         */
        int mPageNo;
        boolean mIsLoading = false;
        boolean mEndOfPages = false;

    public BabyTimeArticleInfoFragment() {
    }

    /**
     * The values go into the arguments bundle, so they are restored when the framework recreates
     * the fragment, and onCreate reads them back.
     */
    static BabyTimeArticleInfoFragment newInstance(int month, int toolbarHeight, int headerHeight) {
        BabyTimeArticleInfoFragment f = new BabyTimeArticleInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_TOOLBAR_HEIGHT, toolbarHeight);
        args.putInt(ARG_HEADER_HEIGHT, headerHeight);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, the fragment falls back to month 1 with no toolbar or header offset.
        if (getArguments() != null) {
            mMonth = getArguments().getInt(ARG_MONTH);
            mToolbarHeight = getArguments().getInt(ARG_TOOLBAR_HEIGHT);
            mHeaderHeight = getArguments().getInt(ARG_HEADER_HEIGHT);
        } else {
            mMonth = 1;
            mToolbarHeight = 0;
            mHeaderHeight = 0;
        }

        if (getActivity() instanceof ObservableScrollViewCallbacks &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsParentScrollViewCallback = true;
        } else {
            mIsParentScrollViewCallback = false;
        }

        setHasOptionsMenu(true);

        SettingsUtil.initializeInstance(getActivity());

        // The page number must be set before initLoader, because onCreateLoader reads mPageNo to
        // build the URL. If a loader with this id already exists, initLoader reuses it instead of
        // creating a new one.
        mPageNo = 1;
        getLoaderManager().initLoader(LOADER_REQUEST_LIST, null, mArticleDataLoaderCallback);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_baby_time_article_info, container, false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.article_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // This second layout manager replaces the one set above, and it is the instance that the
        // scroll listener and fitScrollToToolbar query.
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new ArticleAdapter(this, null);
        mAdapter.setArticleClickListener(mArticleClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnScrollListener(mOnScrollListener);
        // Only the top padding changes, to the header height, so the first row starts below the
        // header, and the other sides keep their inflated padding.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mHeaderHeight,
                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());


        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, so the getView check avoids using mLayoutManager
        // before it is created.
        if (isVisibleToUser) {
            if (getView() != null) {
                fitScrollToToolbar();
            }
        }
    }

    /**
     * When the activity reports a hidden toolbar and the list has scrolled less than the toolbar
     * height, the list is moved up by that height. For example, with a 56 px toolbar and mScrollY
     * at 20, item 0 is placed at offset -56.
     */
    final void fitScrollToToolbar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ToolbarStateCallbacks) {
            ToolbarStateCallbacks toolbarStateCallback = (ToolbarStateCallbacks) activity;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
            if (toolbarStateCallback.isToolbarHidden() && mScrollY < mToolbarHeight) {
                mLayoutManager.scrollToPositionWithOffset(0, -mToolbarHeight);
            }
        }
    }

    ArticleItemClickListener mArticleClickListener = new ArticleItemClickListener() {
        @Override
        public void itemClick(int position, String message) {
            // Messages other than the three below are ignored.
            switch (message) {
                case "ClickLink":

                    // The stored count is read and then written back one higher, in the same
                    // preferences file. apply saves asynchronously.
                    SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
                    long tipMsgShowCount = pref.getLong(PREF_KEY_COUNT_LINK_CLICK, 0);
                    SharedPreferences.Editor editor;

                    editor = getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).edit();
                    editor.putLong(PREF_KEY_COUNT_LINK_CLICK, tipMsgShowCount + 1);
                    editor.apply();

                    // The link message format gets the article's author. An analytics event
                    // records the title, and the deep link then opens in a viewer activity.
                    Util.showToast(getActivity(), String.format(getString(R.string.link_to_website_msg), mAdapter.getItemAt(position).getAuthor()));
                    Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Article", mAdapter.getItemAt(position).getTitle());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdapter.getItemAt(position).getDeep_link_mobile()));
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer as a separate task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    break;
                case "ClickLikes":
                    Util.showToast(getActivity(), "Likes Clicked!");
                    break;
                case "ClickComments":
                    Util.showToast(getActivity(), "Comments Clicked!");
                    break;
            }
        }
    };

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A negative total is reset to zero on the next scroll event, and that event's dy is
            // dropped. For example, at 5 with dy -10 the total becomes -5, and the next event sets
            // it to 0.
            if (mScrollY < 0) {
                mScrollY = 0;
            } else {
                mScrollY += dy;
            }
            if (mIsParentScrollViewCallback) {
                ((ObservableScrollViewCallbacks) getActivity()).onScrollChanged(mScrollY, dy);
            }

            // the progress row at the end became visible: load the next page
            if (recyclerView.findViewHolderForPosition(mLayoutManager.findLastVisibleItemPosition())
                    instanceof ProgressViewHolder) {
                // The guard stops a second page from being requested while one is loading, or
                // after the last page has arrived.
                if (!mIsLoading && !mEndOfPages) {
                    mPageNo++;
                    mIsLoading = true;
                    getLoaderManager().restartLoader(LOADER_REQUEST_LIST, null, mArticleDataLoaderCallback);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mIsParentScrollViewCallback) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((ObservableScrollViewCallbacks) getActivity()).onStopScroll();
                }
            }
        }
    };

    LoaderManager.LoaderCallbacks<ArticleData> mArticleDataLoaderCallback = new LoaderManager.LoaderCallbacks<ArticleData>() {

        @Override
        public Loader<ArticleData> onCreateLoader(int id, Bundle args) {
            String url = URL_ARTICLE_LIST_PREFIX;
            // For list requests, mPageNo fills the placeholder, so page 2 requests the file ending
            // "_p2.json".
            if (id == LOADER_REQUEST_LIST) {
                url += String.format(URL_ARTICLE_LIST_FORMAT, mPageNo);
            } else if (id == LOADER_REQUEST_SEARCH) {
                // day range of the month, at about 30.4 days per month
                url += String.format(URL_ARTICLE_SEARCH_FORMAT, "", String.valueOf((int) ((mMonth) * 30.4)), String.valueOf((int) ((mMonth + 1) * 30.4)), String.valueOf(mPageNo));
            }
            // The flag is set here as well, so the first load from onCreate also blocks page
            // requests from scrolling.
            mIsLoading = true;
            return new JsonLoader<>(getActivity(), ArticleData.class,  url);
        }

        @Override
        public void onLoadFinished(Loader<ArticleData> loader, ArticleData data) {
            int loaderId = loader.getId();
            // A null result ends paging, and the list is still refreshed.
            if (data == null) {
                Log.w(TAG, "data is null!");
                mEndOfPages = true;
                mAdapter.notifyDataSetChanged();
            } else {
                if (data.getArticle_list() != null) {
                    if (loaderId == LOADER_REQUEST_LIST) {
                        mAdapter.addData(data.getArticle_list(), mMonth);
                        // For example, a page of 7 articles is short of 10 and is treated as the
                        // last page. Search results are not appended.
                        if (data.getArticle_list().size() < URL_ARTICLE_NUM_OF_A_PAGE) {
                            mEndOfPages = true;
                        }
                    }
                } else {
                    mEndOfPages = true;
                }
                mAdapter.notifyDataSetChanged();
            }

            // After the first page, a visible fragment lines the list up with the toolbar state.
            if (mPageNo == 1 && getUserVisibleHint()) {
                fitScrollToToolbar();
            }
            // The flag is cleared last, so the next scroll can request the following page.
            mIsLoading = false;
        }

        @Override
        public void onLoaderReset(Loader<ArticleData> loader) {

        }
    };


}
