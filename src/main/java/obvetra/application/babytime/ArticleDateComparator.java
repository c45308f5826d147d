/*
 * Comparator that sorts articles by date with the newest first.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.Article;

// newest date first
class ArticleDateComparator implements java.util.Comparator<Article> {
    final ArticleAdapter adapter;
    ArticleDateComparator(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Article lhs, Article rhs) {
        // Swapping the operands reverses natural order, so when rhs has the later date the result
        // is positive and rhs sorts ahead of lhs.
        return rhs.getDate().compareTo(lhs.getDate());
    }
}
