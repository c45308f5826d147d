/*
 * Forwards a tap on an article's comments control to the adapter's item click listener, passing
 * the article's current index in the adapter's data set and the message "ClickComments".
 */
package obvetra.application.babytime;

import android.view.View;

import obvetra.application.babytime.data.Article;

class ArticleCommentsClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    final Article article;
    ArticleCommentsClickListener(ArticleAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        adapter.mArticleItemClickListener.itemClick(adapter.mDataSet.indexOf(article), "ClickComments");
    }
}
