/*
 * Shows diaper products in a RecyclerView where favorites come first and the regular data set
 * follows. A row position maps to a list by offset: positions below the favorite count index the
 * favorite list, and later ones subtract that count to index the data set. Each bound row shows
 * the name, a use / sex / type / weight-range line, a rating with its review count, and a Picasso
 * thumbnail built from the fragment's thumb path URL. A tap resolves the row the same way, marks
 * the product as a favorite by product id, reports an event through Util.sendGAEvent and opens
 * ProductInfoActivity for a result on the owning fragment.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;
import obvetra.application.babytime.data.Diaper;

public class DiaperAdapter extends RecyclerViewAdapter<Diaper> {


    final BabyTimeDiaperInfoFragment fragment;
    /**
     * Scratch holder for resolving the theme attribute; mBackground keeps the resulting resource
     * id for every row.
     */
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;


    public DiaperAdapter(BabyTimeDiaperInfoFragment fragment, Context context, List<Diaper> dataSet, int resId) {
        super(dataSet, resId);

        this.fragment = fragment;

        // item background drawable taken from a theme attribute
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        // Resolved once here so each inflated row reuses the id instead of resolving the theme per
        // row.
        mBackground = mTypedValue.resourceId;
    }
    @Override
    public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_diaper_item, parent, false);

        layoutView.setBackgroundResource(mBackground);

        return new DiaperItemViewHolder(this, layoutView);
    }

    @Override
    public void onItemViewBind(RecyclerView.ViewHolder holder, int position) {

        DiaperItemViewHolder itemHolder = (DiaperItemViewHolder)holder;
        Diaper data;

        // With 2 favorites and 5 data items, positions 0–1 read favorites, positions 2–6 read data
        // indices 0–4, and position 7 or later returns with the row unbound.
        if( position < getFavoriteDataSet().size()) {
            data = getFavoriteDataSet().get(position);
            // Rows are recycled, so both branches set all four visibilities; otherwise a reused
            // row would keep the star or rating state of its previous item.
            itemHolder.mThumbUp.setVisibility(View.GONE);
            itemHolder.mDiaperRating.setVisibility(View.GONE);
            itemHolder.mNumReviews.setVisibility(View.GONE);
            itemHolder.mFavoriteStar.setVisibility(View.VISIBLE);
        } else if ( position < getFavoriteDataSet().size() + getDataSet().size() ){
            data = getDataSet().get(position - getFavoriteDataSet().size());
            itemHolder.mThumbUp.setVisibility(View.VISIBLE);
            itemHolder.mDiaperRating.setVisibility(View.VISIBLE);
            itemHolder.mNumReviews.setVisibility(View.VISIBLE);
            itemHolder.mFavoriteStar.setVisibility(View.GONE);
        } else{
            return;
        }

        itemHolder.mDiaperName.setText(data.getName());
        itemHolder.mDiaperName.setSelected(true);

        // A bound is shown only when it limits the range, start above 0 and end below 99; for
        // example, 5.0 and 99.0 become "5~kg".
        String start="", end="";
        if (data.getStart() > 0.0)
            start = "" + data.getStart();
        if(data.getEnd() < 99.0)
            end = "" + data.getEnd();
        // Strips ".0" from whole numbers, so 5.0 prints as "5" while 5.5 stays "5.5".
        start = start.replace(".0","");
        end = end.replace(".0","");
        itemHolder.mDiaperDesc.setText(
                data.getUse() + " / "
                + data.getSex() + " / "
                + data.getDiaper_type() + " / "
                + start + "~" + end + fragment.getString(R.string.unit_kg));
        itemHolder.mDiaperDesc.setSelected(true);

        // Always shows one decimal place, so 4 prints as "4.0" and 3.46 as "3.5".
        DecimalFormat format = new DecimalFormat("0.0");
        String ratingStr = format.format(data.getRating());

        itemHolder.mDiaperRating.setText(ratingStr);
        itemHolder.mNumReviews.setText("(" + data.getReview_num() + ")");
        String url = fragment.mThumbPathUrl + data.getImg_url();

        Picasso
                .with(fragment.getActivity())
                .load(url)
                .fit()
                .centerCrop()
                .into(itemHolder.mDiaperThumbNail);
    }

    @Override
    public void removeFavoriteData(Diaper data) {

        // Removing through the iterator lets entries leave the list during the loop; every
        // favorite whose getProd_id matches the given item by == is removed, not just the first.
        Iterator<Diaper> itFavoriteDiaper = getFavoriteDataSet().iterator();
        while(itFavoriteDiaper.hasNext()) {
            Diaper diaper = itFavoriteDiaper.next();
            if(diaper.getProd_id() == data.getProd_id()) {
                itFavoriteDiaper.remove();
            }
        }
    }

    /**
     * A diaper row; a tap opens its product page.
     */
    static class DiaperItemViewHolder extends RecyclerViewAdapter<Diaper>.ItemViewHolder implements View.OnClickListener {
        final DiaperAdapter mParentAdapter;
        public ImageView mDiaperThumbNail;
        public TextView mDiaperName;
        public TextView mDiaperDesc;
        public TextView mDiaperRating;
        public ImageView mThumbUp;
        public ImageView mFavoriteStar;
        public TextView mNumReviews;

        DiaperItemViewHolder(DiaperAdapter adapter, View itemView) {
            // ItemViewHolder is an inner class of RecyclerViewAdapter, so its constructor needs
            // the enclosing adapter instance passed this way.
            adapter.super(itemView);
            mParentAdapter = adapter;
            mDiaperThumbNail = (ImageView) itemView.findViewById(R.id.diaperThumbNail);
            mDiaperName = (TextView) itemView.findViewById(R.id.diaperName);
            mDiaperDesc = (TextView) itemView.findViewById(R.id.diaperDesc);
            mDiaperRating = (TextView) itemView.findViewById(R.id.diaperRating);
            mThumbUp = (ImageView) itemView.findViewById(R.id.thump_up_image);
            mFavoriteStar = (ImageView) itemView.findViewById(R.id.favorite_star_image);
            mNumReviews = (TextView) itemView.findViewById(R.id.diaperNumReviews);

            // The holder is its own click listener, so onClick reads the position and adapter from
            // this holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Diaper diaper;
            boolean isFavorite = false;
            // A row from the regular list still counts as a favorite when any favorite has the
            // same product id.
            if(getPosition() < mParentAdapter.getFavoriteDataSet().size()) {
                diaper = mParentAdapter.getFavoriteDataSet().get(getPosition());
                isFavorite = true;
            } else {
                diaper = mParentAdapter.getDataSet().get(getPosition() - mParentAdapter.getFavoriteDataSet().size());
                for (Diaper fav : mParentAdapter.getFavoriteDataSet()) {
                    if(fav.getProd_id() == diaper.getProd_id()){
                        isFavorite = true;
                    }
                }
            }

            BabyTimeDiaperInfoFragment fragment = mParentAdapter.fragment;
            // A null diaper yields an empty event label instead of calling getName on null.
            Util.sendGAEvent(fragment.getActivity().getApplication(), "DiaperInfoFragment", "Click Item", (diaper == null) ? "" : diaper.getName());

            Intent intent = new Intent(fragment.getActivity(), ProductInfoActivity.class);
            intent.putExtra("extra_product", diaper);
            intent.putExtra("extra_thumb_path_url", fragment.mThumbPathUrl);
            intent.putExtra("extra_is_favorite", isFavorite);
            // Started from the fragment, so the result returns to that fragment under
            // RESULT_FROM_PRODUCT_INFO.
            fragment.startActivityForResult(intent, BabyTimeDiaperInfoFragment.RESULT_FROM_PRODUCT_INFO);
        }
    }
}
