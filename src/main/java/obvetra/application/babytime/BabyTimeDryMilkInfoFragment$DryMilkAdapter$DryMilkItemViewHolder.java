/*
 * Handles a tap on one row of the dry milk list. It maps the adapter position to either the
 * favorites list or the main list, and works out whether that product is a favorite. It then logs
 * an analytics event and opens ProductInfoActivity with the product, the fragment's thumbnail base
 * URL and the user ID.
 */
package obvetra.application.babytime;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;
import obvetra.application.babytime.data.DryMilk;

    public class BabyTimeDryMilkInfoFragment$DryMilkAdapter$DryMilkItemViewHolder
            extends RecyclerViewAdapter<DryMilk>.ItemViewHolder implements View.OnClickListener {

        /**
         * Parent adapter, kept so that clicks can reach both data lists and the owning fragment.
         */
        final BabyTimeDryMilkInfoFragment$DryMilkAdapter mParentAdapter;
        public ImageView mDryMilkThumbNail;
        public TextView mDryMilkName;
        public TextView mDryMilkDesc;
        public TextView mDryMilkLikeCnt;
        public ImageView mThumbUp;
        public ImageView mFavoriteStar;

        /**
         * Looks up the row's views once so that binding can reuse them, and registers this holder
         * as the click listener for the whole row.
         */
        public BabyTimeDryMilkInfoFragment$DryMilkAdapter$DryMilkItemViewHolder(BabyTimeDryMilkInfoFragment$DryMilkAdapter adapter,
                View itemView) {
            adapter.super(itemView);
            mParentAdapter = adapter;
            mDryMilkThumbNail   = (ImageView) itemView.findViewById(R.id.ivDryMilkThumbNail);
            mDryMilkName        = (TextView) itemView.findViewById(R.id.tvDryMilkName);
            mDryMilkDesc        = (TextView) itemView.findViewById(R.id.tvDryMilkDesc);
            mDryMilkLikeCnt     = (TextView) itemView.findViewById(R.id.tvDryMilkLikeCnt);
            mThumbUp            = (ImageView) itemView.findViewById(R.id.ivThumbUp);
            mFavoriteStar       = (ImageView) itemView.findViewById(R.id.ivFavoriteStar);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // show milk info
            DryMilk milk = null;
            // Rows taken from the favorites list are favorites by definition, so only main-list
            // rows need the check below.
            boolean isFavorite = true;
            // Rows list all favorites first and then the main data set. With 3 favorites, position
            // 1 is favorite index 1 and position 5 is data index 5 - 3 = 2.
            if (getPosition() < mParentAdapter.getFavoriteDataSet().size())
                milk = mParentAdapter.getFavoriteDataSet().get(getPosition());
            else {
                milk = mParentAdapter.getDataSet().get(getPosition() - mParentAdapter.getFavoriteDataSet().size());

                //Check favorite or not.
                isFavorite = false;
                // A main-list row still counts as a favorite when any favorite has the same
                // seq_code. The loop scans the whole list without stopping early.
                for (DryMilk m : mParentAdapter.getFavoriteDataSet()) {
                    if (m.getSeq_code()==milk.getSeq_code())
                        isFavorite = true;
                }
            }

            // Send GA Event
            Util.sendGAEvent(mParentAdapter.fragment.getActivity().getApplication(), "DryMilkInfoFragment", "Click Item", milk==null?"":milk.getFood_name());

            // The fragment, not the activity, starts the product screen, so the result returns to
            // the fragment's onActivityResult with request code 0.
            Intent intent = new Intent(mParentAdapter.fragment.getActivity(), ProductInfoActivity.class);
            intent.putExtra("extra_product", milk);
            intent.putExtra("extra_thumb_path_url", mParentAdapter.fragment.mThumbPathUrl);
            intent.putExtra("extra_is_favorite", isFavorite);
            intent.putExtra("extra_user_id", mParentAdapter.fragment.mUserID);
            mParentAdapter.fragment.startActivityForResult(intent, 0);
        }

    }
