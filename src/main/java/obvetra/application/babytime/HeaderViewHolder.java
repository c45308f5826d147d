/*
 * Holds a list row's header text view, found by id, together with the adapter that created the
 * row.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


public class HeaderViewHolder extends RecyclerView.ViewHolder {

    final ArticleAdapter adapter;
    public TextView mMsgInHeader;

    public HeaderViewHolder(ArticleAdapter parentAdapter, View view) {
        super(view);
        adapter = parentAdapter;
        mMsgInHeader = (TextView) view.findViewById(R.id.msg_in_header);
    }
}
