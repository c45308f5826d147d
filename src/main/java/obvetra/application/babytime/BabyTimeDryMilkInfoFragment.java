/*
 * Shows a paged list of dry-milk products for one month range, fetched as JSON from a remote
 * food-info service, with the user's favorites added first, plus keyword search and a sort choice
 * from the options menu. Three LoaderCallbacks drive the flow: the user-ID callback registers a
 * user once and stores the ID in preferences, the info callback fetches favorites one per load
 * from mFavorites, and the data callback builds list or search URLs from mMonth, mCurrSortBy,
 * mPageNo and mKeyword. When the adapter's progress row scrolls into view, the scroll listener
 * raises mPageNo and restarts the current data loader, and mIsLoading stops it from asking again
 * while that load is pending. Scroll offsets go to the hosting activity when it implements
 * ObservableScrollViewCallbacks.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.TreeSet;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;
import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.babytimescrollview.ToolbarStateCallbacks;
import obvetra.application.babytime.data.DryMilk;
import obvetra.application.babytime.data.DryMilkData;
import obvetra.application.babytime.data.DryMilkInfo;
import obvetra.application.babytime.dialog.SimpleChoiceDialog;
import obvetra.application.babytime.loader.JsonLoader;
import obvetra.application.babytime.loader.UserIDLoader;

public class BabyTimeDryMilkInfoFragment extends Fragment {

    /**
     * Used both as the log tag and as the category of every analytics event sent from this
     * fragment.
     */
    private final String TAG = "DryMilkInfoFragment";

    private static final String ARG_MONTH = "arg_dry_milk_month";
    private static final String ARG_TOOLBAR_HEIGHT = "arg_toolbar_height";
    private static final String ARG_HEADER_HEIGHT = "arg_header_height";

    /**
     * Page size handed to the adapter; the server's page_no parameter counts pages of results,
     * starting at 1.
     */
    private static final int DRY_MILK_ITEM_NUM_PER_PAGE = 10;
    /**
     * Loader IDs: LIST and SEARCH share mDryMilkDataLoaderCallback, so the ID is also how that
     * callback tells which URL to build. SEARCH is also used with the user-ID callback, which
     * reads it back to resume the search once a user ID exists.
     */
    private static final int LOADER_REQUEST_LIST = 1;
    private static final int LOADER_REQUEST_SEARCH = 2;
    private static final int LOADER_REQUEST_USER_ID = 3;
    private static final int LOADER_REQUEST_INFO = 4;

    /**
     * Request code expected in onActivityResult for results from the product detail screen.
     */
    private static final int RESULT_FROM_PRODUCT_INFO = 0;

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String BASIC_AGE = "30";
    private static final String BASIC_AREA = "서울";
    private static final String BASIC_SEX = "F";

    /**
     * Preferences key under which the registered user ID is kept; its presence in onCreateView
     * decides whether registration is skipped.
     */
    public static final String PREF_KEY_EASIGHT_USER_ID = "pref_eatsight_user_id";

    private static final String ORDER[] = {"good", "price"};
    private static final String SORT[] = {"asc", "desc"};
    /**
     * Each row is {order, sort} and a row index is what mCurrSortBy holds, e.g. 0 gives
     * order=good&sort=desc, 1 gives price asc and 2 gives price desc. The row order has to match
     * the entries of the sort dialog's array resource.
     */
    static final String SORT_BY[][] = {{ORDER[0], SORT[1]}, {ORDER[1], SORT[0]}, {ORDER[1], SORT[1]}};

    private static final String URL_DRY_MILK_REQUEST_PREFIX = "https://api.eatsight.com/FoodInfo/baby/";
    private static final String URL_USER_ID_FORMAT =
            "regist_user.do?area=%s&sex=%s&age=%s&api_key=%s";
    private static final String URL_LIST_FORMAT =
            "list.do?sd=%s&ed=%s&order=%s&sort=%s&page_no=%s&user_id=%s";
    private static final String URL_SEARCH_FORMAT =
            "search.do?keyword=%s&sd=%s&ed=%s&page_no=%s&user_id=%s";
    private static final String URL_INFO_FORMAT =
            "food_info.do?code=F3F01&seq_code=%d&user_id=%s";

    /**
     * Column indexes into a SORT_BY row.
     */
    private static final int ORDER_IDX = 0;
    private static final int SORT_IDX = 1;

    /**
     * Selected SORT_BY row, restored from and saved to the "pref_dry_milk_sort_by" preference.
     */
    int mCurrSortBy;
    int mMonth = 0;

    private int mToolbarHeight;
    private int mHeaderHeight;
    /**
     * Running vertical scroll offset of the list, built by adding each dy from onScrolled;
     * compared with mToolbarHeight in fitScrollToToolbar.
     */
    int mScrollY;

    /**
     * Image path prefix returned with the most recent list page.
     */
    String mThumbPathUrl;
    String mKeyword;
    /**
     * ID of the data loader last created (LIST or SEARCH). Paging restarts this ID, and a change
     * of ID clears the adapter. It starts at 0, which matches no loader.
     */
    int mCurrLoaderType;
    String mUserID = "";

    /**
     * 1-based page number for the next data request; reset to 1 whenever a new list, sort or
     * search begins.
     */
    int mPageNo;
    /**
     * True while a request is pending, so the scroll listener does not start another page load.
     */
    boolean mIsLoading = false;
    /**
     * Set in onCreate only when the activity implements ObservableScrollViewCallbacks and the API
     * level is at least ICE_CREAM_SANDWICH; guards both casts of getActivity() in the scroll
     * listener.
     */
    boolean mIsParentScrollViewCallback;

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A negative total is reset to 0 before this dy is added.
            if (mScrollY < 0) {
                mScrollY = 0;
            } else {
                mScrollY += dy;
            }

            if (mIsParentScrollViewCallback) {
                ((ObservableScrollViewCallbacks) getActivity()).onScrollChanged(mScrollY, dy);
            }

            // the progress item at the end became visible: load the next page
            if (recyclerView.findViewHolderForPosition(mLayoutManager.findLastVisibleItemPosition())
                    instanceof RecyclerViewAdapter.ProgressViewHolder
                    && !mIsLoading && !mAdapter.isEndOfPages()) {

                // Next page of whichever request is current, list or search; the data callback
                // adds the results to the adapter rather than replacing them.
                mPageNo++;

                mIsLoading = true;
                getLoaderManager().restartLoader(mCurrLoaderType, null, mDryMilkDataLoaderCallback);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (mIsParentScrollViewCallback && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ((ObservableScrollViewCallbacks) getActivity()).onStopScroll();
            }
        }
    };

    private View mRootView;

    private RecyclerView mRecyclerView;
    BabyTimeDryMilkInfoFragment$DryMilkAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Favorite product seq codes read from preferences, used as a work queue: the info loader
     * takes out one code per load until the set is empty, and a search clears it.
     */
    TreeSet<Integer> mFavorites;

    /**
     * Month, toolbar height and header height go into the arguments bundle so they survive
     * fragment re-creation; onCreate reads them back.
     */
    static BabyTimeDryMilkInfoFragment newInstance(int month, int toolbarHeight, int headerHeight) {
        BabyTimeDryMilkInfoFragment fragment = new BabyTimeDryMilkInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_TOOLBAR_HEIGHT, toolbarHeight);
        args.putInt(ARG_HEADER_HEIGHT, headerHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMonth = getArguments().getInt(ARG_MONTH);
            mToolbarHeight = getArguments().getInt(ARG_TOOLBAR_HEIGHT);
            mHeaderHeight = getArguments().getInt(ARG_HEADER_HEIGHT);
        } else {
            // With no arguments, month 0 gives the first day range (0 to 29) and no header
            // padding.
            mMonth = 0;
            mToolbarHeight = 0;
            mHeaderHeight = 0;
        }

        if (getActivity() instanceof ObservableScrollViewCallbacks &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsParentScrollViewCallback = true;
        }

        setHasOptionsMenu(true);

        SettingsUtil.initializeInstance(getActivity());

        SharedPreferences mPrefs = getActivity().getSharedPreferences("babytime_pref",
                Context.MODE_PRIVATE);

        // The first run writes sort index 0 so the preference always exists afterwards.
        if (mPrefs.contains("pref_dry_milk_sort_by")) {
            mCurrSortBy = mPrefs.getInt("pref_dry_milk_sort_by", 0);
        } else {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt("pref_dry_milk_sort_by", 0);
            editor.commit();
            mCurrSortBy = 0;
        }

        // Must be filled before onCreateView starts the info loader, which reads this set.
        mFavorites = getFavoriteTreeSet();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_dry_milk_info, container, false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_info);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new BabyTimeDryMilkInfoFragment$DryMilkAdapter(this , getActivity(), null, DRY_MILK_ITEM_NUM_PER_PAGE);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(mOnScrollListener);

        // Top padding equal to the header height keeps the first row below the overlaid header.
        mRecyclerView.setPadding(
                mRecyclerView.getPaddingLeft(), mHeaderHeight,
                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());

        SharedPreferences mPrefs = getActivity().getSharedPreferences("babytime_pref",
                Context.MODE_PRIVATE);

        // With a stored user ID, favorites and the first list page load right away. Without one,
        // only registration starts, and its callback then starts the info and list loaders.
        if (mPrefs.contains(PREF_KEY_EASIGHT_USER_ID)) {
            mUserID = mPrefs.getString(PREF_KEY_EASIGHT_USER_ID, null);
            mIsLoading = true;
            mPageNo = 1;
            getLoaderManager().initLoader(LOADER_REQUEST_INFO, null, mDryMilkInfoLoaderCallback);
            getLoaderManager().initLoader(LOADER_REQUEST_LIST, null, mDryMilkDataLoaderCallback);
        } else {
            mIsLoading = true;
            getLoaderManager().initLoader(LOADER_REQUEST_USER_ID, null, mUserIDLoaderCallback);
        }

        return mRootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null when the pager calls this before the view exists.
        if (isVisibleToUser && getView() != null) {
            fitScrollToToolbar();
        }
    }

    /**
     * When the activity reports its toolbar hidden but the list has scrolled less than the toolbar
     * height, scrolls row 0 up by the toolbar height so the list lines up with the hidden toolbar.
     * For example, with a toolbar height of 56 and mScrollY 20, row 0 is placed at offset -56.
     */
    final void fitScrollToToolbar() {

        FragmentActivity activity = getActivity();
        if (activity instanceof ToolbarStateCallbacks &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                ((ToolbarStateCallbacks) activity).isToolbarHidden() &&
                mScrollY < mToolbarHeight) {
            mLayoutManager.scrollToPositionWithOffset(0, -mToolbarHeight);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_dry_milk_options, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setQueryHint(getString(R.string.query_hint_search_dry_milk));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A previous search's results are cleared here. The first search is cleared in the
                // data callback's onCreateLoader instead, because its ID differs from LIST.
                if (mKeyword != null) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }

                mKeyword = query;

                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Search", mKeyword);

                // With no user ID yet, the SEARCH ID is given to the user-ID callback, and after
                // registration that callback restarts the real search.
                if (!mUserID.equals("")) {
                    mIsLoading = true;
                    mPageNo = 1;
                    getLoaderManager().restartLoader(LOADER_REQUEST_SEARCH, null, mDryMilkDataLoaderCallback);
                } else {
                    mIsLoading = true;
                    getLoaderManager().restartLoader(LOADER_REQUEST_SEARCH, null, mUserIDLoaderCallback);
                }

                // Closes the search field once the query is submitted.
                MenuItemCompat.collapseActionView(item);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {

            case R.id.action_sort:

                SimpleChoiceDialog dialog = new SimpleChoiceDialog(getActivity());
                dialog.setTitle(R.string.label_sort_by);
                // The current index is preselected. Picking an item clears the list, saves the
                // choice and restarts the LIST loader from page 1, so choosing a sort while search
                // results are shown goes back to the month list.
                dialog.setSingleChoiceItems(R.array.array_sort_by, mCurrSortBy,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Menu",
                                        "Sort:" + which);

                                mAdapter.clearData();
                                mAdapter.notifyDataSetChanged();

                                mCurrSortBy = which;
                                mIsLoading = true;
                                mPageNo = 1;

                                SharedPreferences mPrefs = getActivity().getSharedPreferences("babytime_pref",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putInt("pref_dry_milk_sort_by", mCurrSortBy);
                                editor.commit();

                                getLoaderManager().restartLoader(LOADER_REQUEST_LIST, null, mDryMilkDataLoaderCallback);
                                dialog.dismiss();

                            }
                        });
                dialog.show();
                result = true;
        }

        // Other menu items fall through to the superclass.
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen can report two independent changes: a favorite toggle and a new like.
        if (requestCode == RESULT_FROM_PRODUCT_INFO && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("extra_result_update_favorite", false)) {
                updateFavoriteItem(
                        (DryMilk) data.getParcelableExtra("extra_result_product"),
                        data.getBooleanExtra("extra_result_is_favorite", false));
            }

            if (data.getBooleanExtra("extra_result_like_changed", false)) {
                int seq_code = data.getIntExtra("extra_result_seq_code", 0);

                // Every loaded item with the returned seq code gets its good count raised by one.
                for (DryMilk dryMilk : mAdapter.getDataSet()) {
                    if (dryMilk.getSeq_code() == seq_code) {
                        dryMilk.setGood(dryMilk.getGood() + 1);
                        mAdapter.notifyDataSetChanged();
                        // TODO more efficient method
                    }
                }
            }
        }
    }

    /**
     * Adds or removes a seq code in the stored favorite set. Returns false when adding fails (and
     * shows the limit toast) and always returns false on removal, so callers must check isFavorite
     * before reading a false result as a failure.
     */
    private boolean setFavoriteToPref(int dryMilkSeq, boolean isFavorite) {

        boolean result = false;

        if (isFavorite) {
            result = Util.putPrefIntegerSet(getActivity(),
                    "pref_dry_milk_favorite_seq_code_", dryMilkSeq);

            if (!result) {
                Toast.makeText(getActivity(),
                        getString(R.string.message_allowed_number_favorite),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Util.removePrefIntegerFromIntegerSet(getActivity(),
                    "pref_dry_milk_favorite_seq_code_", dryMilkSeq);
        }

        return result;

    }

    /**
     * Never returns null; when nothing is stored yet an empty set is returned.
     */
    private TreeSet<Integer> getFavoriteTreeSet() {

        TreeSet<Integer> treeSet =
                Util.getPrefIntegerSet(getActivity(), "pref_dry_milk_favorite_seq_code_");

        if (treeSet == null) {
            treeSet = new TreeSet<Integer>();
        }

        return treeSet;

    }

    /**
     * Skips the adapter only when an add to the stored set failed. Removals always reach the
     * adapter.
     */
    private void updateFavoriteItem(DryMilk dryMilk, boolean isFavorite) {

        if(!setFavoriteToPref(dryMilk.getSeq_code(), isFavorite) && isFavorite) {
            return;
        }

        if (isFavorite) {
            mAdapter.addFavoriteData(dryMilk);
        } else {
            mAdapter.removeFavoriteData(dryMilk);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Loads favorite products one at a time. Each onCreateLoader takes the smallest remaining seq
     * code out of mFavorites, because TreeSet iterates in ascending order, and requests its
     * details.
     */
    LoaderManager.LoaderCallbacks<DryMilkInfo> mDryMilkInfoLoaderCallback =
            new LoaderManager.LoaderCallbacks<DryMilkInfo>() {
                @Override
                public Loader<DryMilkInfo> onCreateLoader(int id, Bundle args) {

                    JsonLoader<DryMilkInfo> loader = null;

                    if (mFavorites.size() > 0) {

                        Iterator<Integer> iterator = mFavorites.iterator();
                        int favoriteCode = iterator.next();
                        // Removing the code before the request means a restart always moves on to
                        // the next favorite.
                        iterator.remove();

                        String url = URL_DRY_MILK_REQUEST_PREFIX
                                + String.format(URL_INFO_FORMAT, favoriteCode, mUserID);

                        loader = new JsonLoader<>(getActivity(), DryMilkInfo.class, url);
                    }

                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<DryMilkInfo> loader, DryMilkInfo dryMilkInfo) {

                    if (dryMilkInfo != null) {
                        // A failed fetch (null) is skipped and the chain still continues.
                        mAdapter.addFavoriteData(dryMilkInfo.getFood_info());
                    }

                    // Restarts itself until the queue is empty, then refreshes the adapter once.
                    if (mFavorites.size() > 0) {
                        getLoaderManager().restartLoader(LOADER_REQUEST_INFO, null,
                                mDryMilkInfoLoaderCallback);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    if (getUserVisibleHint()) fitScrollToToolbar();

                }

                @Override
                public void onLoaderReset(Loader<DryMilkInfo> loader) {
                }
            };

    LoaderManager.LoaderCallbacks<DryMilkData> mDryMilkDataLoaderCallback =
            new LoaderManager.LoaderCallbacks<DryMilkData>() {
        @Override
        public Loader<DryMilkData> onCreateLoader(int id, Bundle args) {

            // A switch between LIST and SEARCH discards the rows of the old mode, while paging
            // under the same ID keeps them.
            if (id != mCurrLoaderType) {
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
            }

            mCurrLoaderType = id;

            String url = URL_DRY_MILK_REQUEST_PREFIX;

            if (id == LOADER_REQUEST_LIST) {
                // The month index becomes a day range with 30.4 days a month, e.g. mMonth 2 gives
                // sd=(int)60.8=60 and ed=(int)(91.2-1)=90, and mMonth 0 gives 0 to 29.
                url += String.format(URL_LIST_FORMAT,
                        String.valueOf((int) (30.4 * mMonth)), String.valueOf((int) (30.4 * (mMonth + 1) - 1)),
                        SORT_BY[mCurrSortBy][ORDER_IDX], SORT_BY[mCurrSortBy][SORT_IDX],
                        String.valueOf(mPageNo), mUserID);
            } else if (id == LOADER_REQUEST_SEARCH) {

                // Searching empties the favorites queue, so no further favorite details are
                // fetched after this point.
                mFavorites.clear();

                String searchKeyword = mKeyword;
                String pageNo = String.valueOf(mPageNo); //TODO 쿼리 테스트 後 과연 탐색 결과를 페이징되어야 하는가 결정

                try {
                    // The keyword is URL-encoded as UTF-8; if encoding fails the raw keyword is
                    // used.
                    searchKeyword = URLEncoder.encode(searchKeyword,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "keyword encoding error!!!");
                }

                // Search passes empty start and end days, so results are not limited to this
                // fragment's month.
                url += String.format(URL_SEARCH_FORMAT, searchKeyword, "", "", pageNo, mUserID);
            }

            mIsLoading = true;
            return new JsonLoader<>(getActivity(), DryMilkData.class, url);
        }

        @Override
        public void onLoadFinished(Loader<DryMilkData> loader, DryMilkData dryMilkData) {

            // A response without a food list, or no response at all, marks the end of pages so the
            // scroll listener stops asking for more.
            if (dryMilkData != null) {
                if (dryMilkData.getFood_list() != null) {
                    mAdapter.addData(dryMilkData.getFood_list());
                    mThumbPathUrl = dryMilkData.getPath_url();
                } else {
                    mAdapter.setEndOfPages(true);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Log.w(TAG, "data is null!");
                mAdapter.setEndOfPages(true);
                mAdapter.notifyDataSetChanged();
            }

            // The scroll is lined up with the toolbar only after the first page of a new list or
            // search.
            if (mPageNo == 1) {
                if (getUserVisibleHint()) fitScrollToToolbar();
            }

            // Cleared only here, after the adapter is updated, which lets the scroll listener
            // request the next page.
            mIsLoading = false;
        }

        @Override
        public void onLoaderReset(Loader<DryMilkData> loader) {
        }
    };

    LoaderManager.LoaderCallbacks<String> mUserIDLoaderCallback =
            new LoaderManager.LoaderCallbacks<String>() {
                @Override
                public Loader<String> onCreateLoader(int id, Bundle args) {

                    // Registration sends the fixed area, sex and age defaults; only the area is
                    // URL-encoded, and the raw value is kept if encoding fails.
                    String area = BASIC_AREA;

                    try {
                        area = URLEncoder.encode(BASIC_AREA,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "keyword encoding error!!!");
                    }

                    String url = URL_DRY_MILK_REQUEST_PREFIX
                            + String.format(URL_USER_ID_FORMAT, area, BASIC_SEX, BASIC_AGE, API_KEY);

                    mIsLoading = true;
                    return new UserIDLoader(getActivity(), url);
                }

                @Override
                public void onLoadFinished(Loader<String> loader, String data) {

                    // A successful registration is stored in preferences so later fragment
                    // instances skip this step.
                    if (data != null) {
                        mUserID = data;

                        SharedPreferences mPrefs = getActivity().getSharedPreferences("babytime_pref",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString(PREF_KEY_EASIGHT_USER_ID, mUserID);
                        editor.commit();

                        mPageNo = 1;
                        // The loader ID says who asked: SEARCH resumes the submitted query,
                        // anything else starts favorites and the first list page.
                        if (loader.getId() == LOADER_REQUEST_SEARCH) {
                            getLoaderManager().restartLoader(LOADER_REQUEST_SEARCH, null, mDryMilkDataLoaderCallback);
                        } else {
                            getLoaderManager().restartLoader(LOADER_REQUEST_INFO, null, mDryMilkInfoLoaderCallback);
                            getLoaderManager().restartLoader(LOADER_REQUEST_LIST, null, mDryMilkDataLoaderCallback);
                        }
                    }

                    // On a null result no data load follows, and clearing the flag lets later
                    // actions try again.
                    mIsLoading = false;
                }

                @Override
                public void onLoaderReset(Loader<String> loader) {
                }
            };

}
