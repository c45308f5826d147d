package obvetra.application.babytime.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.api.client.util.Strings;

import java.text.DecimalFormat;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.Diaper;
import obvetra.application.babytime.data.ReviewData;
import obvetra.application.babytime.data.ReviewList;
import obvetra.application.babytime.loader.JsonLoader;

/**
 * The details of a diaper on its product page: its ratings, its most liked reviews, and the buttons
 * to write a review and to see all of them.
 */
public class DiaperDetailFragment extends Fragment {
    public static final String ARG_DIAPER = "arg_diaper";

    private static final String URL_DIAPER_REQUEST_PREFIX = "http://product-service.example/diaper/";
    private static final String URL_DIAPER_GET_REVIEW_LIST_FORMAT = "get_review_list?prod_id=%d&order=%s&sort=%s&display=%d&page_no=%d";
    private static final int LOADER_REQUEST_REVIEW_SUMMARY = 0;
    private static final int REVIEW_SUMMARY_NUM = 3;

    private static final int[] RATING_NAME_RES_ID = new int[]{
            R.string.rating_name_price,
            R.string.rating_name_fit,
            R.string.rating_name_hypoalle,
            R.string.rating_name_absorb,
            R.string.rating_name_leak,
    };

    public interface DiaperDetailFragmentListener {
        void onClickReview();
        void onClickReviewSummaryItem(ReviewData data);
        void onClickShowMoreReview();
    }

    Diaper mDiaper;
    View mRootView;
    private DiaperDetailFragmentListener mListener;

    public static DiaperDetailFragment newInstance(Diaper diaper) {
        DiaperDetailFragment fragment = new DiaperDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DIAPER, diaper);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DiaperDetailFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDiaper = getArguments().getParcelable(ARG_DIAPER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_diaper_detail, container, false);
        setupRatingsLayout();

        mRootView.findViewById(R.id.btn_write_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickReview();
                }
            }
        });
        mRootView.findViewById(R.id.btn_more_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickShowMoreReview();
                }
            }
        });

        getLoaderManager().initLoader(LOADER_REQUEST_REVIEW_SUMMARY, null, mReviewSummaryLoaderCallback);
        return mRootView;
    }

    void setupRatingsLayout() {
        DecimalFormat df = new DecimalFormat("0.0");
        ((TextView) mRootView.findViewById(R.id.tv_diaper_rating_avg)).setText(df.format(mDiaper.getRating()));
        ((RatingBar) mRootView.findViewById(R.id.rb_diaper_rating)).setRating(mDiaper.getRating());
        ((TextView) mRootView.findViewById(R.id.tv_diaper_review_num)).setText(getResources()
                .getQuantityString(R.plurals.number_of_review, mDiaper.getReview_num(), mDiaper.getReview_num()));

        float[] ratings = mDiaper.getRatings().getRatingsArray();
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(getActivity(), R.style.RatingAnchorImg)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ratingsLayout = (LinearLayout) mRootView.findViewById(R.id.ll_diaper_ratings);
        for (int i = 0; i < RATING_NAME_RES_ID.length; i++) {
            View view = inflater.inflate(R.layout.rating_entry, ratingsLayout, false);
            ((TextView) view.findViewById(R.id.user_rating_name)).setText(RATING_NAME_RES_ID[i]);
            ((TextView) view.findViewById(R.id.user_rating_num)).setText(df.format(ratings[i]) + " / 5");
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_result_bar);
            ratingBar.setIsIndicator(true);
            ratingBar.setRating(ratings[i]);
            ratingsLayout.addView(view);
        }
    }

    void addReviewSummaryItem(LinearLayout summaryLayout, final ReviewData data) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_diaper_review_item, summaryLayout, false);
        ((TextView) v.findViewById(R.id.review_username)).setText(data.getUsername());
        ((TextView) v.findViewById(R.id.review_rating_num)).setText(new DecimalFormat("0.0").format(data.getAvgRating()));
        ((RatingBar) v.findViewById(R.id.review_rating)).setRating(data.getAvgRating());
        ((TextView) v.findViewById(R.id.review_good)).setText(data.getGood_text());
        v.findViewById(R.id.review_good_portion).setVisibility(Strings.isNullOrEmpty(data.getGood_text()) ? View.GONE : View.VISIBLE);
        ((TextView) v.findViewById(R.id.review_bad)).setText(data.getBad_text());
        v.findViewById(R.id.review_bad_portion).setVisibility(Strings.isNullOrEmpty(data.getBad_text()) ? View.GONE : View.VISIBLE);
        ((TextView) v.findViewById(R.id.review_date)).setText(Util.getDateDifferFromUtcDate(getActivity(), data.getDate()));
        ((TextView) v.findViewById(R.id.review_like)).setText(String.valueOf(data.getLike()));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickReviewSummaryItem(data);
                }
            }
        });
        summaryLayout.addView(v);
    }

    LoaderManager.LoaderCallbacks<ReviewList> mReviewSummaryLoaderCallback = new LoaderManager.LoaderCallbacks<ReviewList>() {
        @Override
        public Loader<ReviewList> onCreateLoader(int id, Bundle args) {
            String url = URL_DIAPER_REQUEST_PREFIX + String.format(URL_DIAPER_GET_REVIEW_LIST_FORMAT,
                    mDiaper.getProd_id(), "like", "desc", REVIEW_SUMMARY_NUM, 1);
            return new JsonLoader<ReviewList>(getActivity(), ReviewList.class, url, 0);
        }

        @Override
        public void onLoadFinished(Loader<ReviewList> loader, ReviewList data) {
            LinearLayout summaryLayout = (LinearLayout) mRootView.findViewById(R.id.ll_review_summary);
            summaryLayout.removeAllViews();
            boolean hasReview = data != null && data.getReview_list() != null && data.getReview_list().size() > 0;
            if (hasReview) {
                for (ReviewData reviewData : data.getReview_list()) {
                    addReviewSummaryItem(summaryLayout, reviewData);
                }
            }
            mRootView.findViewById(R.id.tv_no_review).setVisibility(hasReview ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<ReviewList> loader) {
        }
    };
}
