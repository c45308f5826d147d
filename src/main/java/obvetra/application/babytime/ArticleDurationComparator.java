/*
 * Comparator that orders articles by the length of their target day range, shortest first.
 */
package obvetra.application.babytime;

import obvetra.application.babytime.data.Article;

// shortest target day range first
class ArticleDurationComparator implements java.util.Comparator<Article> {
    final ArticleAdapter adapter;

    ArticleDurationComparator(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Article lhs, Article rhs) {
        // Each span is end day minus start day, so an article for days 0 to 30 (span 30) sorts
        // before one for days 10 to 70 (span 60).
        return lhs.getEnd_day() - lhs.getStart_day() - (rhs.getEnd_day() - rhs.getStart_day());
    }
}
