/*
 * Shows a paged list of diaper products fetched as JSON over HTTP, with sorting, keyword search
 * and a favorites section. onCreate reads the arguments, the saved sort index and the favorite
 * product ids. onCreateView then starts two loaders at once: page 1 of the weight-filtered list,
 * and a favorites chain that fetches one product per run. Both go through
 * mDiaperDataLoaderCallback, which builds the URL from shared state (mPageNo, mCurrSortBy,
 * mKeyword, mWeight) and appends results to the adapter. The scroll listener asks for the next
 * page when the progress row shows, with mIsLoading preventing overlapping requests.
 */
package obvetra.application.babytime;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;
import obvetra.application.babytime.adapter.RecyclerViewAdapter.ProgressViewHolder;
import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.babytimescrollview.ToolbarStateCallbacks;
import obvetra.application.babytime.data.Diaper;
import obvetra.application.babytime.data.DiaperData;
import obvetra.application.babytime.dialog.SimpleChoiceDialog;
import obvetra.application.babytime.loader.JsonLoader;

public class BabyTimeDiaperInfoFragment extends Fragment {
    private final String TAG = "DiaperInfoFragment";
    private static final String URL_DIAPER_REQUEST_PREFIX = "http://diaper-products.example/diaper/";
    /**
     * Filled by onCreateLoader as order, sort, weight, page size, page number; e.g. sort row 0,
     * weight 5.5, page 2 gives "list?order=rating&sort=desc&weight=5.500000&display=10&page_no=2".
     */
    private static final String URL_LIST_FORMAT = "list?order=%s&sort=%s&weight=%f&display=%d&page_no=%d";
    private static final String URL_SEARCH_FORMAT = "search?query=%s&order=%s&sort=%s&display=%d&page_no=%d";
    private static final String URL_INFO_FORMAT = "info?prod_id=%d";
    private static final int DIAPER_ITEM_NUM_PER_PAGE = 10;
    /**
     * Rows are indexed by mCurrSortBy; column ORDER_IDX is the field, SORT_IDX the direction.
     * mCurrSortBy must stay within 0..3 or getOrder/getSort throw ArrayIndexOutOfBoundsException.
     */
    private static final String[][] SORT_BY = {{"rating","desc"},{"name","asc"},{"name","desc"},{"num_reviews","desc"}};
    private static final String ARG_WEIGHT = "arg_diaper_weight";
    private static final String ARG_TOOLBAR_HEIGHT = "arg_toolbar_height";
    private static final String ARG_HEADER_HEIGHT = "arg_header_height";
    /**
     * Request code that onActivityResult checks before reading favorite and rating extras.
     */
    static final int RESULT_FROM_PRODUCT_INFO = 0;

    private final static int ORDER_IDX = 0;
    private final static int SORT_IDX = 1;
    /**
     * Loader ids double as the value kept in mCurrLoaderType, so paging can restart whichever of
     * list or search is current.
     */
    private final static int LOADER_REQUEST_DIAPER_LIST = 1;
    private final static int LOADER_REQUEST_DIAPER_FAVORITE = 2;
    private final static int LOADER_REQUEST_DIAPER_SEARCH = 3;

    private View mRootView;
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * 1-based page number; reset to 1 on a new sort or search and raised by one per
     * scroll-triggered request.
     */
    int mPageNo;
    float mWeight = 0;
    /**
     * Running sum of the vertical scroll deltas reported to onScrolled.
     */
    int mScrollY;
    int mCurrSortBy;
    int mCurrLoaderType;
    String mKeyword;
    String mThumbPathUrl;
    DiaperAdapter mAdapter;
    /**
     * True while a list or search page is in flight; the favorites chain never sets or clears it.
     */
    boolean mIsLoading = false;
    /**
     * Favorite ids still to be fetched; the favorites loader removes one id per run.
     */
    TreeSet<Integer> mFavorites;

    private int mToolbarHeight;
    private int mHeaderHeight;

    boolean mIsParentScrollViewCallback;

    /**
     * Arguments go through a Bundle so they are restored with the fragment; onCreate reads them
     * back.
     */
    static BabyTimeDiaperInfoFragment newInstance(float diaperWeight, int toolbarHeight, int headerHeight) {
        BabyTimeDiaperInfoFragment fragment = new BabyTimeDiaperInfoFragment();
        Bundle args = new Bundle();
        args.putFloat(ARG_WEIGHT, diaperWeight);
        args.putInt(ARG_TOOLBAR_HEIGHT, toolbarHeight);
        args.putInt(ARG_HEADER_HEIGHT, headerHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public BabyTimeDiaperInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, weight and both heights fall back to 0.
        if (getArguments() != null) {
            mWeight = getArguments().getFloat(ARG_WEIGHT);
            mToolbarHeight = getArguments().getInt(ARG_TOOLBAR_HEIGHT);
            mHeaderHeight = getArguments().getInt(ARG_HEADER_HEIGHT);
        } else {
            mWeight = 0;
            mToolbarHeight = 0;
            mHeaderHeight = 0;
        }

        // Scroll events are forwarded to the activity only when it implements the callback and the
        // API level is at least 14.
        if((getActivity() instanceof ObservableScrollViewCallbacks) && (Build.VERSION.SDK_INT >= 14))
            mIsParentScrollViewCallback = true;

        SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        // On first run the default sort index 0 is saved, so later reads find a stored value.
        if(pref.contains("pref_diaper_sort_by")){
            mCurrSortBy = pref.getInt("pref_diaper_sort_by",0);
        }else{
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_diaper_sort_by",0);
            editor.commit();
            mCurrSortBy = 0;
        }

        setHasOptionsMenu(true);

        SettingsUtil.initializeInstance(getActivity());
        // getFavoriteTreeSet never returns null, so onCreateLoader can call size() safely.
        mFavorites = getFavoriteTreeSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_diaper, container, false );
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.diaperRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new DiaperAdapter(this, getActivity(), null, DIAPER_ITEM_NUM_PER_PAGE);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnScrollListener(mOnScrollListener);

        // Top padding equals the header height passed in, so list content starts below that
        // offset.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                mHeaderHeight,
                mRecyclerView.getPaddingRight(),
                mRecyclerView.getPaddingBottom());

        // Marking a load in progress before page 1 starts stops the scroll listener from asking
        // for page 2 early.
        mIsLoading = true;
        mPageNo = 1;
        getLoaderManager().initLoader(LOADER_REQUEST_DIAPER_LIST, null, mDiaperDataLoaderCallback);
        getLoaderManager().initLoader(LOADER_REQUEST_DIAPER_FAVORITE, null, mDiaperDataLoaderCallback);
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView, and fitScrollToToolbar needs the layout manager
        // created there.
        if(isVisibleToUser && (getView() != null)){
            fitScrollToToolbar();
        }
    }

    /**
     * When the toolbar is hidden but the list has scrolled less than its height, the first row is
     * moved up by that height; e.g. toolbar 56, mScrollY 20 gives position 0 at offset -56.
     */
    final void fitScrollToToolbar(){
        FragmentActivity activity = getActivity();
        if((activity instanceof ToolbarStateCallbacks) && (Build.VERSION.SDK_INT >= 14)) {
            if(((ToolbarStateCallbacks)activity).isToolbarHidden() && (mScrollY < mToolbarHeight)){
                mLayoutManager.scrollToPositionWithOffset(0,-mToolbarHeight);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_products, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setQueryHint(getString(R.string.action_search_query_diaper));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Results are cleared here only after an earlier search; onCreateLoader also
                // clears them when switching from the list.
                if(mKeyword != null){
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                mKeyword = query;
                mPageNo = 1;
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Search", mKeyword);
                // restartLoader forces onCreateLoader to run again, so it reads the new mKeyword
                // and page 1.
                getLoaderManager().restartLoader(LOADER_REQUEST_DIAPER_SEARCH, null, mDiaperDataLoaderCallback);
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
        switch (item.getItemId()){
            case R.id.action_sort_by:
                SimpleChoiceDialog dialog = new SimpleChoiceDialog(getActivity());
                dialog.setTitle(R.string.action_sort_title);
                // The chosen dialog position is used directly as the SORT_BY row.
                dialog.setSingleChoiceItems(R.array.sort_by_array_diaper, mCurrSortBy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int idx) {
                        Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Menu", "Sort:" + String.valueOf(idx));

                        // Clear the old rows, reset to page 1, save the choice, then reload. The
                        // list loader is always restarted, even when a search was showing.
                        mAdapter.clearData();
                        mAdapter.notifyDataSetChanged();
                        mCurrSortBy = idx;
                        mIsLoading = true;
                        mPageNo = 1;
                        SharedPreferences pref = getActivity().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("pref_diaper_sort_by", mCurrSortBy);
                        editor.commit();
                        getLoaderManager().restartLoader(LOADER_REQUEST_DIAPER_LIST, null, mDiaperDataLoaderCallback);
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code with RESULT_OK are handled; the data Intent is then
        // read for update flags.
        if((requestCode == RESULT_FROM_PRODUCT_INFO) && (resultCode == getActivity().RESULT_OK)) {
            if (data.getBooleanExtra("extra_result_update_favorite", false)) {
                updateFavoriteItem((Diaper) data.getParcelableExtra("extra_result_product"), data.getBooleanExtra("extra_result_is_favorite", false));
            }

            if (data.getBooleanExtra("extra_result_rating_changed", false)) {
                // Every loaded row with a matching product id gets the new rating; a missing id
                // defaults to 0.
                int prodId = data.getIntExtra("extra_result_prod_id", 0);
                float rating = data.getFloatExtra("extra_result_rating", 0);
                for (Diaper diaper : mAdapter.getDataSet()) {
                    if (diaper.getProd_id() == prodId) {
                        diaper.setRating(rating);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Adds this event's dy to the running total.
            mScrollY = (mScrollY <0 ) ? 0 : mScrollY + dy;

            if(mIsParentScrollViewCallback) {
                ((ObservableScrollViewCallbacks) getActivity()).onScrollChanged(mScrollY, dy);
            }

            // The progress row became visible: request the next page
            if(recyclerView.findViewHolderForPosition(mLayoutManager.findLastVisibleItemPosition()) instanceof ProgressViewHolder) {
                // Skips the request while a page is pending or the adapter reports no more pages.
                // Otherwise the current loader type is restarted with the next page number.
                if(!mIsLoading && !mAdapter.isEndOfPages()) {
                    mPageNo++;
                    mIsLoading = true;
                    getLoaderManager().restartLoader(mCurrLoaderType, null, mDiaperDataLoaderCallback);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(mIsParentScrollViewCallback) {
                // The activity is told that scrolling stopped only when the list becomes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((ObservableScrollViewCallbacks) getActivity()).onStopScroll();
                }
            }
        }
    };

    LoaderManager.LoaderCallbacks<DiaperData> mDiaperDataLoaderCallback = new LoaderManager.LoaderCallbacks<DiaperData>() {
        @Override
        public Loader<DiaperData> onCreateLoader(int id, Bundle args) {
            String queryUrl;
            if(id == LOADER_REQUEST_DIAPER_FAVORITE) {
                // Favorites are fetched one product at a time until the set is used up
                if (mFavorites.size() <= 0) {
                    // With no ids left, no loader is created, which ends the favorites chain.
                    return null;
                } else {
                    // TreeSet iteration yields the smallest id first; removing it means the next
                    // restart fetches the next one, e.g. {12, 40} fetches 12 and leaves {40}.
                    Iterator<Integer> iter = mFavorites.iterator();
                    int prodId = iter.next();
                    iter.remove();
                    queryUrl = URL_DIAPER_REQUEST_PREFIX + String.format(URL_INFO_FORMAT, prodId);
                }
            } else if (id == LOADER_REQUEST_DIAPER_SEARCH) {
                // Switching from list to search drops the list rows before the first search page
                // arrives.
                if (id != mCurrLoaderType) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                mCurrLoaderType = id;
                // If UTF-8 encoding throws, the keyword stays empty and the query is sent without
                // it.
                String enc_keyword = "";
                try {
                    enc_keyword = URLEncoder.encode(mKeyword, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "keyword encoding error!!!");
                }
                queryUrl = URL_DIAPER_REQUEST_PREFIX + String.format(URL_SEARCH_FORMAT, enc_keyword, getOrder(), getSort(), DIAPER_ITEM_NUM_PER_PAGE, mPageNo);
            } else {
                if (id != mCurrLoaderType) {
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                mCurrLoaderType = id;
                // Locale.US keeps a dot as the decimal separator in the weight whatever the device
                // locale.
                queryUrl = URL_DIAPER_REQUEST_PREFIX + String.format(Locale.US, URL_LIST_FORMAT, getOrder(), getSort(), mWeight, DIAPER_ITEM_NUM_PER_PAGE, mPageNo);
            }
            // Favorites are left out so the parallel favorites chain does not block paging.
            if(id != LOADER_REQUEST_DIAPER_FAVORITE) mIsLoading = true;
            return new JsonLoader<DiaperData>(getActivity(), DiaperData.class, queryUrl);
        }

        @Override
        public void onLoadFinished(Loader<DiaperData> loader, DiaperData data) {
            // An empty or missing list continues the favorites chain with the next id. For list or
            // search it marks the end of pages, which stops further scroll requests.
            if(data != null) {
                if((data.getDiaper_list() == null) || (data.getDiaper_list().size() <= 0)) {
                    if(loader.getId() == LOADER_REQUEST_DIAPER_FAVORITE) {
                        getLoaderManager().restartLoader(LOADER_REQUEST_DIAPER_FAVORITE, null, mDiaperDataLoaderCallback);
                    } else {
                        mAdapter.setEndOfPages(true);
                    }
                } else {
                    if(loader.getId() == LOADER_REQUEST_DIAPER_FAVORITE) {
                        // An info response is expected to hold one product, so only its first
                        // entry is added.
                        mAdapter.addFavoriteData(data.getDiaper_list().get(0));
                        getLoaderManager().restartLoader(LOADER_REQUEST_DIAPER_FAVORITE, null, mDiaperDataLoaderCallback);
                    } else {
                        mAdapter.addData(data.getDiaper_list());
                    }
                    // The image URL prefix is taken from the latest non-empty response.
                    mThumbPathUrl = data.getImg_url_prefix();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Log.w(TAG, "data is null!");
                // A null result is handled like an empty one: favorites move on to the next id,
                // and paging stops.
                if(loader.getId() == LOADER_REQUEST_DIAPER_FAVORITE) {
                    getLoaderManager().restartLoader(LOADER_REQUEST_DIAPER_FAVORITE, null, mDiaperDataLoaderCallback);
                } else {
                    mAdapter.setEndOfPages(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            // After a first page arrives, the list is aligned with the toolbar if this page is
            // visible.
            if(mPageNo == 1){
                if(getUserVisibleHint()) fitScrollToToolbar();
            }

            // Clearing the flag here lets the scroll listener ask for the next page.
            if(loader.getId() != LOADER_REQUEST_DIAPER_FAVORITE) mIsLoading = false;
        }

        @Override
        public void onLoaderReset(Loader<DiaperData> loader) {

        }
    };

    /**
     * A missing stored set becomes an empty one, so callers never get null.
     */
    private TreeSet<Integer> getFavoriteTreeSet() {
        TreeSet<Integer> favoriteSet = Util.getPrefIntegerSet(getActivity(), "pref_diaper_fav_prod_id");
        if(favoriteSet == null) {
            return new TreeSet<Integer>();
        } else {
            return favoriteSet;
        }
    }

    /**
     * Returns true only when an add succeeds, with a toast when it fails; removal always returns
     * false.
     */
    private boolean setFavoriteToPref(int prodId, boolean fav) {
        boolean result = false;
        if(fav) {
            result = Util.putPrefIntegerSet(getActivity(), "pref_diaper_fav_prod_id", prodId);
            if(result == false) {
                Toast.makeText(getActivity(), getString(R.string.pref_favorite_full), Toast.LENGTH_LONG).show();
            }
        } else {
            Util.removePrefIntegerFromIntegerSet(getActivity(), "pref_diaper_fav_prod_id", prodId);
        }
        return result;
    }

    private void updateFavoriteItem(Diaper diaper, boolean isFavorite) {
        // The adapter is left unchanged only when adding failed; removals go ahead even though
        // setFavoriteToPref returns false.
        if(!setFavoriteToPref(diaper.getProd_id(), isFavorite) && isFavorite) {
            return;
        }
        if(isFavorite) {
            mAdapter.addFavoriteData(diaper);
        } else {
            mAdapter.removeFavoriteData(diaper);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Order field for the current sort index, used in both list and search URLs.
     */
    String getOrder(){
        return SORT_BY[mCurrSortBy][ORDER_IDX];
    }

    /**
     * Sort direction (asc or desc) for the current sort index.
     */
    String getSort(){
        return SORT_BY[mCurrSortBy][SORT_IDX];
    }
}
