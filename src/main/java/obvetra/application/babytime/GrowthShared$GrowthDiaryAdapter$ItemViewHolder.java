/*
 * Caches every view of one growth-diary row, looked up by id a single time in the constructor so
 * that binding a recycled row needs no further searches. The adapter that builds the holder fills
 * these with a child's photo or image text, name, days, sex, new marker, description, date, height
 * and weight with their units, and like and comment counts with their buttons. The three layout
 * groups split the row into info, metric and detail sections.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GrowthShared$GrowthDiaryAdapter$ItemViewHolder
  extends RecyclerView.ViewHolder
{
  /**
   * Adapter that created this holder and binds data into its views.
   */
  final GrowthShared$GrowthDiaryAdapter adapter;
  public ImageButton mGrowthDiaryCommentsButton;
  public TextView mGrowthDiaryCommentCnt;
  public ViewGroup mGrowthDiaryDetailLayout;
  public TextView mGrowthDiaryDate;
  public TextView mGrowthDiaryDesc;
  public ViewGroup mGrowthDiaryInfoLayout;
  public ImageButton mGrowthDiaryLikesButton;
  public TextView mGrowthDiaryLikeCnt;
  public ViewGroup mGrowthDiaryMetricLayout;
  public ImageButton mGrowthDiaryMenuButton;
  public TextView mHeight;
  public TextView mHeightUnit;
  public ImageView mImage;
  public TextView mImageText;
  public TextView mName;
  public TextView mNew;
  public TextView mSex;
  public TextView mWeight;
  public TextView mWeightUnit;
  public TextView mDays;
  
  public GrowthShared$GrowthDiaryAdapter$ItemViewHolder(GrowthShared$GrowthDiaryAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
    // Section containers, kept so each part of the row can be handled as a whole.
    this.mGrowthDiaryInfoLayout = ((ViewGroup)itemView.findViewById(R.id.growth_diary_info));

    this.mGrowthDiaryMetricLayout = (ViewGroup)itemView.findViewById(R.id.growth_diary_metric);
    this.mGrowthDiaryDetailLayout = (ViewGroup)itemView.findViewById(R.id.growth_diary_detail);
    // Menu, like and comment buttons.
    this.mGrowthDiaryMenuButton = ((ImageButton)itemView.findViewById(R.id.growth_diary_menu));
    this.mGrowthDiaryLikesButton = ((ImageButton)itemView.findViewById(R.id.growth_diary_like_button));
    this.mGrowthDiaryCommentsButton = ((ImageButton)itemView.findViewById(R.id.growth_diary_comment_button));
    // Image view and its text share the picture area of the row.
    this.mImage = ((ImageView)itemView.findViewById(R.id.growth_diary_item_image));
    this.mName = ((TextView)itemView.findViewById(R.id.growth_diary_item_name));
    this.mDays = ((TextView)itemView.findViewById(R.id.growth_diary_item_days));
    this.mSex = ((TextView)itemView.findViewById(R.id.growth_diary_item_sex));
    this.mNew = ((TextView)itemView.findViewById(R.id.growth_diary_item_new));
    this.mGrowthDiaryDesc = ((TextView)itemView.findViewById(R.id.growth_diary_item_desc));
    this.mGrowthDiaryDate = ((TextView)itemView.findViewById(R.id.growth_diary_item_date));
    this.mHeight = ((TextView)itemView.findViewById(R.id.growth_diary_item_height));
    this.mHeightUnit = ((TextView)itemView.findViewById(R.id.growth_diary_item_height_unit));
    this.mWeight = ((TextView)itemView.findViewById(R.id.growth_diary_item_weight));
    this.mWeightUnit = ((TextView)itemView.findViewById(R.id.growth_diary_item_weight_unit));
    // Count labels shown beside the like and comment buttons.
    this.mGrowthDiaryLikeCnt = ((TextView)itemView.findViewById(R.id.growth_diary_like_count));
    this.mGrowthDiaryCommentCnt = ((TextView)itemView.findViewById(R.id.growth_diary_comment_count));
    this.mImageText = ((TextView)itemView.findViewById(R.id.growth_diary_item_image_text));
  }
}
