/*
 * Holds the header row's message and title text views, found by id when the holder is built, for
 * the adapter to fill.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class GrowthShared$GrowthDiaryAdapter$HeaderViewHolder
  extends RecyclerView.ViewHolder
{
  final GrowthShared$GrowthDiaryAdapter adapter;
  public TextView tvHeaderMsg;
  public TextView tvTitleInHeader;
  
  public GrowthShared$GrowthDiaryAdapter$HeaderViewHolder(GrowthShared$GrowthDiaryAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
    this.tvHeaderMsg = ((TextView)itemView.findViewById(R.id.tvHeaderMsg));
    this.tvTitleInHeader = ((TextView)itemView.findViewById(R.id.tvTitleInHeader));
    itemView.getHeight();
  }
}
