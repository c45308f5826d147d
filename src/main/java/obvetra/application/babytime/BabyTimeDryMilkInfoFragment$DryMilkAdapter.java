/*
 * Adapts two lists of DryMilk products to one RecyclerView: favorites first, then the main data
 * set, then a footer row handled by the RecyclerViewAdapter base. Each row gets the theme's
 * selectable background and is bound with a name, a slash-separated description with a formatted
 * price, a like count and a Picasso-loaded thumbnail. Clicks go through the nested view holder,
 * which reads the same lists and fragment fields. Favorites can be removed by seq_code.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;
import obvetra.application.babytime.data.DryMilk;

    public class BabyTimeDryMilkInfoFragment$DryMilkAdapter extends RecyclerViewAdapter<DryMilk> {
        final BabyTimeDryMilkInfoFragment fragment;
        /**
         * Scratch holder used only to resolve the theme attribute in the constructor.
         */
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;

        public BabyTimeDryMilkInfoFragment$DryMilkAdapter(BabyTimeDryMilkInfoFragment fragment, Context context,
                List<DryMilk> dataSet, int footerLayoutResId) {
            super(dataSet, footerLayoutResId);
            this.fragment = fragment;
            // Resolves selectableItemBackground from the context's theme to a drawable resource
            // ID, so rows get the theme's touch feedback. Passing true follows references to the
            // final resource.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_drawer_dry_milk, parent, false);
            // Each inflated row gets the background resolved in the constructor.
            view.setBackgroundResource(mBackground);
            return new BabyTimeDryMilkInfoFragment$DryMilkAdapter$DryMilkItemViewHolder(this, view);
        }

        @Override
        public void onItemViewBind(RecyclerView.ViewHolder holder, int position) {
            BabyTimeDryMilkInfoFragment$DryMilkAdapter$DryMilkItemViewHolder itemViewHolder =
                    (BabyTimeDryMilkInfoFragment$DryMilkAdapter$DryMilkItemViewHolder) holder;

            DryMilk milk = null;
            // Favorite rows show the star and hide the thumb-up icon and like count, and main rows
            // do the reverse. Both branches set all three visibilities because holders are
            // recycled between the two row kinds.
            if (position<getFavoriteDataSet().size()) { //FavoriteData
                milk = getFavoriteDataSet().get(position);

                itemViewHolder.mThumbUp.setVisibility(View.GONE);
                itemViewHolder.mDryMilkLikeCnt.setVisibility(View.GONE);
                itemViewHolder.mFavoriteStar.setVisibility(View.VISIBLE);
            } else if (position < getFavoriteDataSet().size()+getDataSet().size()) { //Data
                milk = getDataSet().get(position - getFavoriteDataSet().size());

                itemViewHolder.mThumbUp.setVisibility(View.VISIBLE);
                itemViewHolder.mDryMilkLikeCnt.setVisibility(View.VISIBLE);
                itemViewHolder.mFavoriteStar.setVisibility(View.GONE);
            }
            else {
                // Positions past both lists are the footer, which has nothing to bind here. With 3
                // favorites and 4 items, position 7 is the footer.
                return; //FootView
            }
            itemViewHolder.mDryMilkName.setText(milk.getFood_name());
            // Marking the text view selected lets a marquee ellipsize scroll the text, if the
            // layout sets one.
            itemViewHolder.mDryMilkName.setSelected(true);
            // Uses the locale's number format, so a price of 25000 is shown with grouping, such as
            // 25,000 in an English locale, before the won string.
            NumberFormat formatter = NumberFormat.getNumberInstance();

            itemViewHolder.mDryMilkDesc.setText(milk.getStep()+ " / " +milk.getMake_type()+ " / " +milk.getTarget_age() + " / " +
                    formatter.format(milk.getPrice()) + fragment.getString(R.string.won));
            itemViewHolder.mDryMilkDesc.setSelected(true);


            itemViewHolder.mDryMilkLikeCnt.setText(String.valueOf(milk.getGood()));

            // The thumbnail URL is the fragment's base path plus the product's thumbnail name.
            // Picasso fits and center-crops the image into the recycled image view.
            String img_url = fragment.mThumbPathUrl + milk.getThumb_img();
            Picasso.with(fragment.getActivity()).load(img_url).fit().centerCrop().into(itemViewHolder.mDryMilkThumbNail);
        }

        @Override
        public void removeFavoriteData(DryMilk milk) {
            // Removing through the iterator avoids a ConcurrentModificationException. It removes
            // every favorite with a matching seq_code, not only the first.
            Iterator<DryMilk> itr = getFavoriteDataSet().iterator();
            while (itr.hasNext()) {
                DryMilk m = itr.next();
                if (m.getSeq_code() == milk.getSeq_code())
                    itr.remove();
            }
        }

    }
