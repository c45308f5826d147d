/*
 * Callback that receives an article click as an index plus one of the three action strings defined
 * here.
 */
package obvetra.application.babytime;

public interface ArticleItemClickListener {
    public static String ITEM_ACTION_COMMENTS="ClickComments";
    public static String ITEM_ACTION_LIKES="ClickLikes";
    public static String ITEM_ACTION_LINK="ClickLink";

    public void itemClick(int position, String tag);
}
