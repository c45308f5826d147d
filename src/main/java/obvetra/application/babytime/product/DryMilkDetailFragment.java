package obvetra.application.babytime.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.DryMilk;
import obvetra.application.babytime.data.DryMilkDetail;
import obvetra.application.babytime.data.Ingredient;
import obvetra.application.babytime.data.Material;
import obvetra.application.babytime.loader.JsonLoader;

/**
 * The details of a formula on its product page: its feature, nutrients and ingredients, and a
 * "like" that adds one to its likes.
 */
public class DryMilkDetailFragment extends Fragment {
    public static final String ARG_DRY_MILK = "arg_dry_milk";
    public static final String ARG_USER_ID = "arg_user_id";

    private static final String URL_DRY_MILK_REQUEST_PREFIX = "https://api.eatsight.com/FoodInfo/baby/";
    private static final String URL_INFO_FORMAT = "food_info.do?code=F3F01&seq_code=%d&user_id=%s";
    private static final String URL_LIKE_FORMAT = "like.do?code=F3F01&seq_code=%d&user_id=%s";
    private static final int LOADER_REQUEST_DETAIL = 0;
    private static final int LOADER_REQUEST_LIKE = 1;

    public interface DryMilkDetailDialogListener {
        void plusOneLikeCnt();
    }

    String TAG;
    DryMilk mDryMilk;
    String mUserID;
    int mLikeCnt;
    View mRootView;
    private DryMilkDetailDialogListener mListener;

    public static DryMilkDetailFragment newInstance(DryMilk dryMilk, String userID) {
        DryMilkDetailFragment fragment = new DryMilkDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DRY_MILK, dryMilk);
        args.putString(ARG_USER_ID, userID);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DryMilkDetailDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        if (getArguments() != null) {
            mDryMilk = getArguments().getParcelable(ARG_DRY_MILK);
            mUserID = getArguments().getString(ARG_USER_ID);
            mLikeCnt = mDryMilk.getGood();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_dry_milk_detail, container, false);
        ((TextView) mRootView.findViewById(R.id.tv_dry_milk_like_cnt)).setText(String.valueOf(mLikeCnt));
        mRootView.findViewById(R.id.btn_dry_milk_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.sendGAEvent(getActivity().getApplication(), TAG, "Click Button", "Like : " + mDryMilk.getFood_name());
                v.setEnabled(false);
                getLoaderManager().restartLoader(LOADER_REQUEST_LIKE, null, mDryMilkDetailLoaderCallback);
            }
        });

        getLoaderManager().initLoader(LOADER_REQUEST_DETAIL, null, mDryMilkDetailLoaderCallback);
        return mRootView;
    }

    void setDetailLayout(DryMilkDetail detail) {
        StringBuilder ingredients = new StringBuilder();
        if (detail.getIng_list() != null) {
            for (Ingredient ingredient : detail.getIng_list()) {
                ingredients.append(ingredient.getName()).append(" : ").append(ingredient.getVol_str()).append('\n');
            }
        }
        StringBuilder materials = new StringBuilder();
        if (detail.getMat_list() != null) {
            for (Material material : detail.getMat_list()) {
                materials.append(material.getName()).append(" : ").append(material.getPer_vol()).append("%\n");
            }
        }
        ((TextView) mRootView.findViewById(R.id.tv_dry_milk_sp)).setText(detail.getSp());
        ((TextView) mRootView.findViewById(R.id.tv_dry_milk_ingredients)).setText(ingredients.toString().trim());
        ((TextView) mRootView.findViewById(R.id.tv_dry_milk_materials)).setText(materials.toString().trim());
    }

    LoaderManager.LoaderCallbacks<DryMilkDetail> mDryMilkDetailLoaderCallback = new LoaderManager.LoaderCallbacks<DryMilkDetail>() {
        @Override
        public Loader<DryMilkDetail> onCreateLoader(int id, Bundle args) {
            String format = (id == LOADER_REQUEST_LIKE) ? URL_LIKE_FORMAT : URL_INFO_FORMAT;
            String url = URL_DRY_MILK_REQUEST_PREFIX + String.format(format, mDryMilk.getSeq_code(), mUserID);
            return new JsonLoader<DryMilkDetail>(getActivity(), DryMilkDetail.class, url, 0);
        }

        @Override
        public void onLoadFinished(Loader<DryMilkDetail> loader, DryMilkDetail data) {
            boolean succeeded = data != null && data.getResult() == 0;
            if (loader.getId() == LOADER_REQUEST_LIKE) {
                if (succeeded) {
                    mLikeCnt++;
                    ((TextView) mRootView.findViewById(R.id.tv_dry_milk_like_cnt)).setText(String.valueOf(mLikeCnt));
                    if (mListener != null) {
                        mListener.plusOneLikeCnt();
                    }
                } else {
                    mRootView.findViewById(R.id.btn_dry_milk_like).setEnabled(true);
                    Toast.makeText(getActivity(), getString(R.string.error_abnormal), Toast.LENGTH_LONG).show();
                }
            } else if (succeeded) {
                setDetailLayout(data);
            } else {
                ((TextView) mRootView.findViewById(R.id.tv_dry_milk_sp)).setText(R.string.error_while_loading_data);
            }
        }

        @Override
        public void onLoaderReset(Loader<DryMilkDetail> loader) {
        }
    };
}
