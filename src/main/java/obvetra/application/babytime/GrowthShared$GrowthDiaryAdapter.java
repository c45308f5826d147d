/*
 * Feeds a RecyclerView with growth diaries framed by one header row and one footer row. Adapter
 * position 0 is the header, the last position is the footer, and each position p in between shows
 * mDataSet element p - 1. Binding reads the view mode, text-only mode, page number, messages and
 * averages straight from the enclosing GrowthShared, so those fields must be set before rows are
 * bound or refreshed. addDataInOrder replaces the data, writes per-sex height and weight averages
 * into GrowthShared for the footer, and sorts the list. Row clicks go to the registered item click
 * listener, and sub-view clicks go to per-diary listener objects.
 */
package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obvetra.application.babytime.data.GrowthDiary;

public class GrowthShared$GrowthDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
         * that is neither item nor footer is built as a header.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_FOOTER = 1;
        private final int VIEW_TYPE_HEADER = 2;
        /**
         * Diaries in display order, owned by the adapter: the constructor copies the caller's list
         * into a new ArrayList, or uses an empty one for null.
         */
        ArrayList<GrowthDiary> mDataSet;

        /**
         * Receives row clicks and long clicks with no null check, so it must be set through
         * setGrowthDiaryClickListener before any row can be clicked.
         */
        GrowthShared$GrowthDiaryItemClickListener mGrowthDiaryItemClickListener;

        /**
         * Enclosing screen whose fields drive binding and receive the results of caculateAvg; it
         * also serves as the Context for resources and Picasso.
         */
        final GrowthShared growthShared;

        public GrowthShared$GrowthDiaryAdapter(GrowthShared growthShared, List<GrowthDiary> dataSet) {
            this.growthShared = growthShared;

            if(dataSet != null)
                mDataSet = new ArrayList(dataSet);
            else
                mDataSet =  new ArrayList<GrowthDiary>();
        }

        public void setGrowthDiaryClickListener(GrowthShared$GrowthDiaryItemClickListener growthDiaryItemClickListener) {
            mGrowthDiaryItemClickListener = growthDiaryItemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // Chooses the layout by view type and gives each holder this adapter; inflating with
            // attachToRoot false leaves attaching the view to the RecyclerView.
            if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_growth_diary, parent, false);

                holder = new GrowthShared$GrowthDiaryAdapter$ItemViewHolder(this, itemView);

            } else if (viewType == VIEW_TYPE_FOOTER) {
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.growth_diary_footer, parent, false);

                holder = new GrowthShared$GrowthDiaryAdapter$FooterViewHolder(this, footerView);

            } else {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.growth_diary_header, parent, false);

                holder = new GrowthShared$GrowthDiaryAdapter$HeaderViewHolder(this, headerView);
            }

            return holder;
        }

        /**
         * Binds by holder class rather than by view type; an item at adapter position p shows
         * mDataSet.get(p - 1) because position 0 is the header.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Replace the contents of the view with that element
            if (holder instanceof GrowthShared$GrowthDiaryAdapter$ItemViewHolder) {
                GrowthShared$GrowthDiaryAdapter$ItemViewHolder viewHolder = (GrowthShared$GrowthDiaryAdapter$ItemViewHolder) holder;
                // Guards against reading index position - 1 from an empty list; with no data only
                // the header and footer rows exist.
                if(mDataSet.size() <= 0) {
                    return;
                }
                final GrowthDiary growthDiary= mDataSet.get(position - 1);

                // A null entry is logged with the list size and position, and the row keeps
                // whatever it showed before.
                if(growthDiary == null) {
                    Log.e("GrowthShared", "growthDiary is null! mDataSet.size()=" + mDataSet.size()
                            + ", position=" + position);
                    return;
                }

                viewHolder.itemView.setTag(growthDiary);
                // View modes 0 and 1 both show the detail block and menu button; every other mode
                // hides both.
                if(growthShared.mLastViewMode == 0) {
                    viewHolder.mGrowthDiaryDetailLayout.setVisibility(View.VISIBLE);
                    viewHolder.mGrowthDiaryMenuButton.setVisibility(View.VISIBLE);
                } else if(growthShared.mLastViewMode == 1) {
                    viewHolder.mGrowthDiaryDetailLayout.setVisibility(View.VISIBLE);
                    viewHolder.mGrowthDiaryMenuButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mGrowthDiaryDetailLayout.setVisibility(View.GONE);
                    viewHolder.mGrowthDiaryMenuButton.setVisibility(View.GONE);

                }

                viewHolder.mName.setText(growthDiary.getName());
                viewHolder.mDays.setText(
                        String.format(growthShared.getString(R.string.n_days),
                                growthDiary.getDays()));
                viewHolder.mSex.setText(String.format("(%s)", growthDiary.getSex()));

                viewHolder.mGrowthDiaryDate.setText(growthDiary.getDate_str());
                viewHolder.mHeight.setText(String.valueOf(growthDiary.getHeight()));
                viewHolder.mHeightUnit.setText(growthDiary.getHeight_unit());

                viewHolder.mWeight.setText(String.valueOf(growthDiary.getWeight()));
                viewHolder.mWeightUnit.setText(growthDiary.getWeight_unit());

                viewHolder.mGrowthDiaryDesc.setText(growthDiary.getDesc());
                viewHolder.mGrowthDiaryLikeCnt.setText(String.valueOf(growthDiary.getLikes()));
                viewHolder.mGrowthDiaryCommentCnt.setText(String.valueOf(growthDiary.getComments_cnt()));

                int color;

                // Age of the last update in milliseconds. A day is 86,400,000 ms and a week
                // 604,800,000 ms, so both int products stay in range. For example, an update 3
                // days ago gives about 259,200,000, which fails the first test and passes the
                // second, so the new mark shows in orange.
                long interval = System.currentTimeMillis() - growthDiary.getUpdated_time();

                if (interval < 1000 * 60 * 60 * 24) {
                    viewHolder.mNew.setVisibility(View.VISIBLE);
                    color = growthShared.getResources().getColor(R.color.md_red_500);
                    viewHolder.mNew.setTextColor(color);
                } else if (interval < 1000 * 60 * 60 * 24 * 7) {
                    viewHolder.mNew.setVisibility(View.VISIBLE);
                    color = growthShared.getResources().getColor(R.color.md_orange_500);
                    viewHolder.mNew.setTextColor(color);
                } else {
                    viewHolder.mNew.setVisibility(View.GONE);
                }


                // The date view is hidden when the diary has no date value, even though its date
                // string was already set above.
                if(growthDiary.getDate() == null) {
                    viewHolder.mGrowthDiaryDate.setVisibility(View.GONE);
                } else {
                    viewHolder.mGrowthDiaryDate.setVisibility(View.VISIBLE);
                }

                // The metric block is hidden only when both height and weight are below 0.1, so a
                // diary with both at 0 shows no metrics, while one real value keeps the block
                // visible.
                if(growthDiary.getHeight() < 0.1 && growthDiary.getWeight() < 0.1) {
                    viewHolder.mGrowthDiaryMetricLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.mGrowthDiaryMetricLayout.setVisibility(View.VISIBLE);
                }

                boolean isGirl = false;
                boolean isBoy = false;

                // Compares getSex() against two literal values; any other value, including null,
                // leaves both flags false and falls through to the grey and brown colours.
                if ("\uc5ec".equals(growthDiary.getSex())) {
                    isGirl = true;
                    isBoy = false;
                } else if("\ub0a8".equals(growthDiary.getSex())) {
                    isGirl = false;
                    isBoy = true;
                }

                int textColor;
                int imagePlaceHolder;

                // These are colour resource ids: imagePlaceHolder goes to Picasso as both the
                // placeholder and the error drawable, and textColor is resolved through
                // getResources().getColor.
                if (isGirl) {
                    imagePlaceHolder = R.color.md_pink_100_a;
                    textColor = R.color.md_pink_300;
                } else if(isBoy) {
                    imagePlaceHolder = R.color.md_light_blue_100_a;
                    textColor = R.color.md_light_blue_300;
                } else {
                    imagePlaceHolder = R.color.md_grey_200;
                    textColor = R.color.md_brown_700;
                }

                viewHolder.mName.setTextColor(growthShared.getResources().getColor(textColor));
                viewHolder.mSex.setTextColor(growthShared.getResources().getColor(textColor));

                String image_url = growthDiary.getImage_url();
                boolean image_exist = growthDiary.isImage_exist();

                // Four cases decide the image area. No URL with text-only off hides both views.
                // Text-only with no image hides both. Text-only with an image shows only
                // mImageText. The last branch is reached only with text-only off and a non-null
                // URL, and it loads the image.
                if(image_url == null && !growthShared.mSeeTextOnly) {
                    viewHolder.mImage.setVisibility(View.GONE);
                    viewHolder.mImageText.setVisibility(View.GONE);
                }
                else if(growthShared.mSeeTextOnly && image_exist == false){
                    viewHolder.mImage.setVisibility(View.GONE);
                    viewHolder.mImageText.setVisibility(View.GONE);
                }
                else if(growthShared.mSeeTextOnly && image_exist == true) {
                    viewHolder.mImage.setVisibility(View.GONE);
                    viewHolder.mImageText.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.mImage.setVisibility(View.VISIBLE);
                    viewHolder.mImageText.setVisibility(View.GONE);

                    // fit() scales the image to the ImageView's measured size; the sex-based
                    // colour shows while loading and on failure.
                    Picasso.with(growthShared)
                            .load(image_url)
                            .fit()
                            .placeholder(imagePlaceHolder)
                            .error(imagePlaceHolder)
                            .into(viewHolder.mImage);
                }


                // a click or a long click on the item shows it beside the day's averages
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the diary's index in mDataSet, which is one less than its adapter
                        // position because of the header. indexOf runs at click time, so it
                        // follows later reordering, and it gives -1 if the diary is no longer in
                        // the list.
                        mGrowthDiaryItemClickListener.onItemClick(mDataSet.indexOf(growthDiary));
                    }
                });
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mGrowthDiaryItemClickListener.onLongItemClick(growthDiary);
                        // Returning true consumes the long click, so no normal click is delivered
                        // after it.
                        return true;
                    }
                });

                // Each sub-view gets a fresh listener object holding this adapter and the bound
                // diary, so a recycled row acts on the diary it now shows.
                viewHolder.mGrowthDiaryInfoLayout.setOnClickListener(new GrowthDiaryLinkClickListener(this, growthDiary));


                viewHolder.mGrowthDiaryMenuButton.setOnClickListener(new GrowthDiaryMenuClickListener(this, growthDiary));


                viewHolder.mGrowthDiaryLikesButton.setOnClickListener(new GrowthDiaryLikesClickListener(this, growthDiary));

                viewHolder.mGrowthDiaryCommentsButton.setOnClickListener(new GrowthDiaryCommentsClickListener(this, growthDiary));

            } else if (holder instanceof GrowthShared$GrowthDiaryAdapter$HeaderViewHolder) {
                GrowthShared$GrowthDiaryAdapter$HeaderViewHolder viewHolder = (GrowthShared$GrowthDiaryAdapter$HeaderViewHolder) holder;
                final int dataCnt = mDataSet.size();
                final int pageDataCntMax = 30;
                // Page size is fixed at 30, and startValue is the 1-based number of the page's
                // first diary; for example, pageNum 2 with 12 diaries gives startValue 31 and the
                // title suffix ": Page 2 (31~42)".
                int startValue = (growthShared.pageNum - 1) * pageDataCntMax + 1;

                String str = "- " + growthShared.getString(R.string.search_result);

                // The page range appears only in view mode 0; other modes close the title right
                // after the search result label.
                if (growthShared.mLastViewMode != 0) {
                    str = str + " -";
                } else {
                    if(dataCnt > 0) {
                        str = str + String.format(": Page %1$d (%2$d~%3$d)",
                                growthShared.pageNum, startValue, (startValue + dataCnt - 1)) + " -";
                    } else {
                        str = str + String.format(": Page %1$d", growthShared.pageNum) + " -";
                    }
                }
                viewHolder.tvTitleInHeader.setText(str);
                viewHolder.tvTitleInHeader.setVisibility(View.VISIBLE);

                // A null mHeaderMsg hides the message line.
                if(growthShared.mHeaderMsg != null) {
                    viewHolder.tvHeaderMsg.setText(growthShared.mHeaderMsg);
                    viewHolder.tvHeaderMsg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvHeaderMsg.setVisibility(View.GONE);
                }

            } else if (holder instanceof GrowthShared$GrowthDiaryAdapter$FooterViewHolder) {
                GrowthShared$GrowthDiaryAdapter$FooterViewHolder viewHolder = (GrowthShared$GrowthDiaryAdapter$FooterViewHolder) holder;

                if(growthShared.mFooterMsg != null) {
                    viewHolder.tvFooterMsg.setText(growthShared.mFooterMsg);
                    viewHolder.tvFooterMsg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvFooterMsg.setVisibility(View.GONE);
                }

                // The averages block needs at least one counted value from caculateAvg and view
                // mode 0; otherwise it is hidden.
                if(growthShared.mCountOfBoyHeight > 0 || growthShared.mCountOfBoyWeight > 0 ||
                        growthShared.mCountOfGirlHeight > 0 || growthShared.mCountOfGirlWeight > 0) {
                    if(growthShared.mLastViewMode == 0) {
                        viewHolder.layoutAvgInfo.setVisibility(View.VISIBLE);

                        String avg = "";
                        // Each line gives the label, the average with two decimals in the unit
                        // chosen in settings, and the count in parentheses via the n_each string.
                        // A sex with no counted values shows 0.00, since caculateAvg leaves its
                        // average at 0.
                        avg = String.format("%1$s: %2$2.2f %3$s %4$s", growthShared.getString(R.string.height),
                                growthShared.mAvgHeightForBoy, growthShared.mHeightUnitInSetting,
                                "("+String.format(growthShared.getString(R.string.n_each), growthShared.mCountOfBoyHeight)+")");
                        viewHolder.tvAvgHeightForBoy.setText(avg);


                        avg = String.format("%1$s: %2$2.2f %3$s %4$s", growthShared.getString(R.string.weight),
                                growthShared.mAvgWeightForBoy, growthShared.mWeightUnitInSetting,
                                "("+String.format(growthShared.getString(R.string.n_each), growthShared.mCountOfBoyWeight)+")");
                        viewHolder.tvAvgWeightForBoy.setText(avg);


                        avg = String.format("%1$s: %2$2.2f %3$s %4$s", growthShared.getString(R.string.height),
                                growthShared.mAvgHeightForGirl, growthShared.mHeightUnitInSetting,
                                "("+String.format(growthShared.getString(R.string.n_each), growthShared.mCountOfGirlHeight)+")");
                        viewHolder.tvAvgHeightForGirl.setText(avg);


                        avg = String.format("%1$s: %2$2.2f %3$s %4$s", growthShared.getString(R.string.weight),
                                growthShared.mAvgWeightForGirl, growthShared.mWeightUnitInSetting,
                                "("+String.format(growthShared.getString(R.string.n_each), growthShared.mCountOfGirlWeight)+")");
                        viewHolder.tvAvgWeightForGirl.setText(avg);
                    } else {
                        viewHolder.layoutAvgInfo.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.layoutAvgInfo.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Takes a data index, not an adapter position (data index = adapter position - 1). An
         * index at or past the end gives null, while a negative index throws from ArrayList.get.
         */
        public GrowthDiary getItemAt(int pos) {
            if(pos < mDataSet.size()) {
                return mDataSet.get(pos);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and footer, so an empty list still yields 2.
            return mDataSet.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With an empty list, position 0 is the header and position 1 the footer, so no item
            // view type is produced.
            if (position == 0 )
                return VIEW_TYPE_HEADER;
            else if (position == getItemCount() - 1) {
                return VIEW_TYPE_FOOTER;
            }
            return VIEW_TYPE_ITEM;
        }

        /**
         * Averages height and weight per sex over diaries near the queried age and writes the
         * averages and counts into GrowthShared for the footer. Index 0 of each array is boy and
         * index 1 girl. Values are first converted to the units chosen in settings, so entries in
         * mixed units add up.
         */
        private void caculateAvg(List<GrowthDiary> data) {
            final int BOY = 0;
            final int GIRL = 1;
            int[] heightCount = {0, 0};
            int[] weightCount = {0, 0};

            float[] totalHeight = {0, 0};
            float[] totalWeight = {0, 0};

            float[] avgHeight = {0, 0};
            float[] avgWeight = {0, 0};

            for (GrowthDiary growthDiary : data) {
                int days = growthDiary.getDays();
                float height = growthDiary.getHeight();
                float weight = growthDiary.getWeight();
                float head_size = growthDiary.getHead_size();
                String height_unit = growthDiary.getHeight_unit();
                String weight_unit = growthDiary.getWeight_unit();
                String head_size_unit = growthDiary.getHead_size_unit();
                String sex = growthDiary.getSex();


                // A differing unit is taken to be the other of the two units: if settings say cm,
                // the height is treated as inches, otherwise as cm.
                if(!growthShared.mHeightUnitInSetting.equals(height_unit)) {
                    if(growthShared.mHeightUnitInSetting.equals(growthShared.getString(R.string.unit_cm))) {
                        height = Util.convertInchToCm(height);
                    } else {
                        height = Util.convertCmToInch(height);
                    }
                }

                if(!growthShared.mWeightUnitInSetting.equals(weight_unit)) {
                    if(growthShared.mWeightUnitInSetting.equals(growthShared.getString(R.string.unit_kg))) {
                        weight = Util.convertLbToKg(weight);
                    } else {
                        weight = Util.convertKgToLb(weight);
                    }
                }

                if(!growthShared.mHeadSizeUnitInSetting.equals(head_size_unit)) {
                    if(growthShared.mHeadSizeUnitInSetting.equals(growthShared.getString(R.string.unit_cm))) {
                        Util.convertInchToCm(head_size);
                    } else {
                        Util.convertCmToInch(head_size);
                    }
                }

                // -1 marks a sex value that matches neither literal; such diaries are skipped,
                // which also keeps the array index in range.
                int sexInt = -1;

                if("\ub0a8".equals(sex))
                    sexInt = BOY;
                else if("\uc5ec".equals(sex)) {
                    sexInt = GIRL;
                }

                // Counts only diaries whose days exceed mDaysForQuery by less than 15. With
                // mDaysForQuery 100, days 114 is counted and 115 is not. There is no lower bound,
                // so any smaller days value passes.
                if((days - growthShared.mDaysForQuery < 15)
                        && (sexInt == GIRL || sexInt == BOY)) {
                    // Open ranges, checked after conversion, drop out-of-range values: height must
                    // be above 7 and below 140, and weight above 1.5 and below 50. The average is
                    // recomputed on each addition and ends as total / count; for example, heights
                    // 60 and 64 give 62.
                    if(7 < height && height < 140) {
                        heightCount[sexInt] = heightCount[sexInt] + 1;
                        totalHeight[sexInt] = totalHeight[sexInt] + height;
                        avgHeight[sexInt] = totalHeight[sexInt] / heightCount[sexInt];
                    }

                    if(1.5 < weight && weight < 50) {
                        weightCount[sexInt] = weightCount[sexInt] + 1;
                        totalWeight[sexInt] = totalWeight[sexInt] + weight;
                        avgWeight[sexInt] = totalWeight[sexInt] / weightCount[sexInt];
                    }
                }
            }

            // A sex with no counted value keeps average 0 and count 0.
            growthShared.mAvgHeightForBoy = avgHeight[BOY];
            growthShared.mAvgWeightForBoy = avgWeight[BOY];
            growthShared.mCountOfBoyHeight = heightCount[BOY];
            growthShared.mCountOfBoyWeight = weightCount[BOY];

            growthShared.mAvgHeightForGirl = avgHeight[GIRL];
            growthShared.mAvgWeightForGirl = avgWeight[GIRL];
            growthShared.mCountOfGirlHeight = heightCount[GIRL];
            growthShared.mCountOfGirlWeight = weightCount[GIRL];
        }

        /**
         * Empties the list without notifying the RecyclerView and without resetting the averages
         * stored in GrowthShared.
         */
        public void clearData() {
            mDataSet.clear();
        }

        /**
         * data must not be null, because addAll and the loop in caculateAvg both read it. Averages
         * are computed from the incoming list before sorting, so they do not depend on order.
         */
        public void addDataInOrder(List<GrowthDiary> data) {
            mDataSet.clear();
            mDataSet.addAll(data);

            caculateAvg(data);

            // Collections.sort is stable, so after the second sort the list follows
            // GrowthDiaryDaysComparator, and diaries that compare equal there keep their
            // GrowthDiaryUpdatedTimeComparator order. The adapter is not notified here.
            Collections.sort(mDataSet, new GrowthDiaryUpdatedTimeComparator(this));

            Collections.sort(mDataSet, new GrowthDiaryDaysComparator(this));
        }
    }
