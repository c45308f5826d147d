/*
 * Holds the child views of one article row: the info area, the likes and comments buttons, the
 * thumbnail, and the text fields for title, summary, author, date, target age, tags and counts. It
 * also keeps the adapter that created the row, so the adapter can fill and wire these views when
 * it binds an article without searching the view tree again.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;


public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Reference to the adapter that created this holder.
     */
    final ArticleAdapter adapter;
    public ViewGroup mArticleInfoLayout;
    public ImageButton mArticleLikesButton;
    public ImageButton mArticleCommentsButton;
    public ImageView mArticleThumbNail;
    public TextView mArticleTitle;
    public TextView mArticleSummary;
    public TextView mArticleAuthor;
    public TextView mArticleDate;
    public TextView mArticleTargetAge;
    public TextView mArticleTags;
    public TextView mArticleLikeCnt;
    public TextView mArticleCommentCnt;

    /**
     * Each view is looked up once, when the holder is created. Every cast assumes the layout
     * declares that view type. An id missing from the layout leaves its field null, because
     * findViewById returns null when nothing matches.
     */
    public ItemViewHolder(ArticleAdapter parentAdapter, View view) {
        super(view);
        adapter = parentAdapter;
        mArticleInfoLayout = (ViewGroup) view.findViewById(R.id.article_info_layout);
        mArticleLikesButton = (ImageButton) view.findViewById(R.id.article_likes_button);
        mArticleCommentsButton = (ImageButton) view.findViewById(R.id.article_comments_button);
        mArticleThumbNail = (ImageView) view.findViewById(R.id.article_thumbnail_image);
        mArticleTitle = (TextView) view.findViewById(R.id.article_title);
        mArticleSummary = (TextView) view.findViewById(R.id.article_summary);
        mArticleAuthor = (TextView) view.findViewById(R.id.article_author);
        mArticleDate = (TextView) view.findViewById(R.id.article_date);
        mArticleTargetAge = (TextView) view.findViewById(R.id.article_target_age);
        mArticleTags = (TextView) view.findViewById(R.id.article_tags);
        mArticleLikeCnt = (TextView) view.findViewById(R.id.article_likes_text);
        mArticleCommentCnt = (TextView) view.findViewById(R.id.article_comments_text);
    }

}
