/*
 * Holds the views of the list's footer row, looked up once by id when the holder is built. The
 * adapter fills them with the boy and girl height and weight averages, grouped under
 * layoutAvgInfo, and a footer message.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GrowthShared$GrowthDiaryAdapter$FooterViewHolder
  extends RecyclerView.ViewHolder
{
  /**
   * Adapter that created this holder.
   */
  final GrowthShared$GrowthDiaryAdapter adapter;
  /**
   * Container grouping the four average text views, so they can be handled as one block.
   */
  public ViewGroup layoutAvgInfo;
  public TextView tvAvgHeightForBoy;
  public TextView tvAvgWeightForBoy;
  public TextView tvAvgHeightForGirl;
  public TextView tvAvgWeightForGirl;
  public TextView tvFooterMsg;
  
  public GrowthShared$GrowthDiaryAdapter$FooterViewHolder(GrowthShared$GrowthDiaryAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
    this.layoutAvgInfo = ((ViewGroup)itemView.findViewById(R.id.layoutAvgInfo));
    this.tvAvgHeightForBoy = ((TextView)itemView.findViewById(R.id.tvAvgHeightForBoy));
    this.tvAvgWeightForBoy = ((TextView)itemView.findViewById(R.id.tvAvgWeightForBoy));
    this.tvAvgHeightForGirl = ((TextView)itemView.findViewById(R.id.tvAvgHeightForGirl));
    this.tvAvgWeightForGirl = ((TextView)itemView.findViewById(R.id.tvAvgWeightForGirl));
    this.tvFooterMsg = ((TextView)itemView.findViewById(R.id.tvFooterMsg));
  }
}
