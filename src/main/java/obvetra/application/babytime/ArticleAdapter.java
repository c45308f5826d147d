/*
 * Feeds a RecyclerView with a header row at position 0, one row per article, and a trailing
 * progress row at position mDataSet.size()+1. getItemViewType maps each position to one of these
 * three kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills article
 * rows from mDataSet, shifted by one for the header. Clicks on an article row go to the listener
 * registered with setArticleClickListener, together with the article's index in mDataSet and an
 * action string. addData appends articles; the overload taking gidx first filters them by day
 * range and then re-sorts the whole list.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import obvetra.application.babytime.data.Article;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Used as the Picasso context, and its mEndOfPages flag decides what the progress row shows.
     */
    final BabyTimeArticleInfoFragment fragment;
    /**
     * Holds articles only, so adapter position p maps to mDataSet index p-1.
     */
    ArrayList<Article> mDataSet;
    ArticleItemClickListener mArticleItemClickListener;

    /**
     * Set in the constructor; any viewType other than item or progress falls through to the header
     * branch in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM;
    private final int VIEW_TYPE_PROG;
    private final int VIEW_TYPE_HEADER;

    /**
     * privData is copied into a new list, so later addData calls do not touch the caller's list;
     * null gives an empty list, and the adapter then still shows the header and progress rows.
     */
    public ArticleAdapter(BabyTimeArticleInfoFragment parentFragment, List privData) {
		super();
        fragment = parentFragment;
        VIEW_TYPE_ITEM=0;
        VIEW_TYPE_PROG=1;
        VIEW_TYPE_HEADER =2;
        if( privData!=null )
			mDataSet=new ArrayList(privData);
		else
			mDataSet=new ArrayList();
	
	}


    /**
     * May stay null; every click handler checks it before calling.
     */
    public void setArticleClickListener(ArticleItemClickListener l) {
        mArticleItemClickListener = l;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if( viewType==VIEW_TYPE_ITEM ) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.babytime_article_item, parent, false);
            holder=new ItemViewHolder(this, v);
        } else if( viewType==VIEW_TYPE_PROG ){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.babytime_article_progress, parent, false);
            holder=new ProgressViewHolder(this, v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_info_header, parent, false);
            holder=new HeaderViewHolder(this, v);

            // The tip is shown while the stored "ShowTipMsg" value is below 2, including when the
            // key is missing (default 0); it is read only when a header holder is created.
            SharedPreferences pref = parent.getContext().getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
            long tipBits = pref.getLong("ShowTipMsg", 0);
            if( tipBits < 2L ) {
                ((HeaderViewHolder) holder).mMsgInHeader.setText(R.string.tip_msg_article_info);
                ((HeaderViewHolder) holder).mMsgInHeader.setVisibility(TextView.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).mMsgInHeader.setVisibility(TextView.GONE);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if( holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // With an empty list, the only positions are 0 (header) and 1 (progress), so an item
            // holder is not expected here.
            if( mDataSet.size() > 0) {
                // With 3 articles, positions 1..3 map to indices 0..2, and position 4 is the
                // progress row.
                final Article article = mDataSet.get(position-1);  // position 0 is reserved for the Header View
                if( article==null ) {
                    Log.e("ArticleInfoFragment", "article is null! mDataSet.size()=" + mDataSet.size() + ", position=" + position);
                    return;
                }
                itemHolder.mArticleTitle.setText(article.getTitle());
                itemHolder.mArticleTitle.setSelected(true);

                itemHolder.mArticleSummary.setText(article.getSummary());
                itemHolder.mArticleAuthor.setText(article.getAuthor());
                itemHolder.mArticleDate.setText(article.getDate_str());
                itemHolder.mArticleTargetAge.setText(article.getStart_day() + "~" + article.getEnd_day());
                // The age range text is filled in but the view is kept hidden.
                itemHolder.mArticleTargetAge.setVisibility(View.GONE);

                itemHolder.mArticleTags.setText(article.getTag());
                itemHolder.mArticleLikeCnt.setText(String.valueOf(article.getLikes()));
                itemHolder.mArticleCommentCnt.setText(String.valueOf(article.getComments_cnt()));

                // Lets code holding the row view get back the bound article.
                itemHolder.itemView.setTag(article);

                String thumbnail_url = article.getThumbnail_url();

                // Picasso loads the thumbnail asynchronously and scales it to fill the view's
                // bounds.
                Picasso.with(fragment.getActivity()).
                        load(thumbnail_url).
                        fit().centerCrop().
                        into(itemHolder.mArticleThumbNail);

                // Set a ClickHandler for each item
                itemHolder.mArticleInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the article's index in mDataSet (adapter position minus 1),
                        // found with indexOf, which returns the first equal element.
                        if( mArticleItemClickListener!=null )
                            mArticleItemClickListener.itemClick(mDataSet.indexOf(article), ArticleItemClickListener.ITEM_ACTION_LINK);
                    }
                });
                itemHolder.mArticleLikesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( mArticleItemClickListener!=null )
                            mArticleItemClickListener.itemClick(mDataSet.indexOf(article), ArticleItemClickListener.ITEM_ACTION_LIKES);
                    }
                });
                itemHolder.mArticleCommentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( mArticleItemClickListener!=null )
                            mArticleItemClickListener.itemClick(mDataSet.indexOf(article), ArticleItemClickListener.ITEM_ACTION_COMMENTS);
                    }
                });
            }
        } else if( holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // Spins indefinitely while more pages may be loading.
            progressViewHolder.mProgress.setIndeterminate(true);
            // Show "End of Articles" when this is the last item by a query to database.
            if( fragment.mEndOfPages ) {
                // Shows the end-of-list text once the fragment reports that no more pages exist.
                progressViewHolder.setEndOfListTextVisible(true);
            }
        }
    }


    /**
     * Indexes mDataSet directly, without the header offset; an index at or past the end gives
     * null.
     */
    public Article getItemAt(int position) {
        return position < mDataSet.size() ? mDataSet.get(position) : null;
    }


    @Override
    public int getItemCount() {
        // For example, 3 articles give 5 rows.
        return mDataSet.size() + 2; // Plus two for Header and Progress Bar
    }

    public int getItemViewType(int position) {
        // With 3 articles: position 0 is the header, 1 to 3 are items and 4 is progress.
        return position==0 ? VIEW_TYPE_HEADER : position==mDataSet.size()+1 ? VIEW_TYPE_PROG : VIEW_TYPE_ITEM;
    }


    /**
     * Appends with no filtering or sorting, and does not notify the RecyclerView itself.
     */
    public void addData(List<Article> lst) {
		mDataSet.addAll(lst);

    }

    public void addData(List<Article> lst, int gidx) {
        // For example, gidx 2 gives startday 60 and endday 93, so an article is kept only if its
        // range covers 60..93, such as start 0 and end 120.
        int startday=gidx*30;
        int endday=(gidx+1)*31;
        for(Iterator<Article> iter = lst.iterator(); iter.hasNext(); ) {
            Article a=iter.next();

            if( a.getStart_day() <= startday && endday <= a.getEnd_day() ) {
                mDataSet.add(a);
            }
        }


            // Collections.sort is stable, so sorting by start day and then by end day leaves
            // mDataSet ordered by end day, with ties ordered by start day; previously added
            // articles are re-sorted too.
            Collections.sort(mDataSet, new Comparator<Article>() {
                @Override
                public int compare(Article lhs, Article rhs) {
                    return lhs.getStart_day() < rhs.getStart_day() ? -1 : (lhs.getStart_day() > rhs.getStart_day() ? 1 : 0);
                }
            });
            Collections.sort(mDataSet, new Comparator<Article>() {
                @Override
                public int compare(Article lhs, Article rhs) {
                    return lhs.getEnd_day() < rhs.getEnd_day() ? -1 : (lhs.getEnd_day() > rhs.getEnd_day() ? 1 : 0);
                }
            });

    }


}
