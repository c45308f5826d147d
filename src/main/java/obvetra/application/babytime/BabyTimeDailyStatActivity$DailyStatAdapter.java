/*
 * Builds the pages of a day-by-day statistics pager, where each position is one calendar day
 * ending today. Each page lists 29 stat rows for that day, each with its change from the previous
 * day. Page count, day count and stat lookups come from the owning activity. The adapter calls
 * back into the activity whenever a page becomes primary, and it keeps no saved state.
 */
package obvetra.application.babytime;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

/**
 * =========================== Pager Adapter ==============================
 */
class BabyTimeDailyStatActivity$DailyStatAdapter extends PagerAdapter {
    final BabyTimeDailyStatActivity activity;
    BabyTimeDailyStatActivity$DailyStatAdapter(BabyTimeDailyStatActivity babyTimeDailyStatActivity) {
        this.activity = babyTimeDailyStatActivity;
    }

    /**
     * The builder's text is discarded; only the activity's page count is returned.
     */
    public int getCount() {
        StringBuilder sb = new StringBuilder();
        sb.append("count=");
        sb.append(this.activity.mCountOfDaysForViewPager);
        return this.activity.mCountOfDaysForViewPager;
    }

    public Object instantiateItem(ViewGroup container, int i) {
        View statView = View.inflate(container.getContext(), R.layout.daily_stat_item, null);
        TextView tvDate = (TextView) statView.findViewById(R.id.tv_rec_date);
        ViewGroup tab = (ViewGroup) statView.findViewById(R.id.stat_layout);
        TextView footer = (TextView) statView.findViewById(R.id.stat_footer);
        container.addView(statView, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("mCountOfDaysForViewPager=");
        sb.append(this.activity.mCountOfDaysForViewPager);
        sb.append(", position=");
        sb.append(i);

        Calendar cal = Calendar.getInstance();
        // Shifts today back so that the last position is today; with 7 pages, position 0 is today
        // minus 6 days and position 6 is today.
        cal.add(Calendar.DAY_OF_YEAR, i - this.activity.mCountOfDaysForViewPager+1);
        long dayMillis = cal.getTimeInMillis();
        String dateStr = BabyTimeUtils.getFullDateStringFromMillis(activity.getApplicationContext(), dayMillis);
        // A positive mDays selects the label that also shows the 1-based page number.
        if (this.activity.mDays > 0) {
            tvDate.setText(String.format(this.activity.getString(R.string.label_date_date), dateStr, i + 1));
        } else {
            tvDate.setText(String.format(this.activity.getString(R.string.label_date), dateStr));
        }
        // Diffs compare against this default StatInfo unless the day lies more than one day past
        // the epoch, in which case the previous day's stats replace it.
        StatInfo prevStatInfo = new StatInfo(activity.getApplicationContext());
        StatInfo statInfo = this.activity.getStatOfDay(dayMillis);
        if (dayMillis > BabyTimeUtils.MILLIS_OF_ONE_DAY) {
            prevStatInfo = this.activity.getStatOfDay(BabyTimeUtils.getPrevDayStartMillis(dayMillis));
        }
        // The row layout is fresh from inflation, so this clears any placeholder children before
        // rows are added.
        tab.removeAllViews();
        // Goes from 0 to 28 inclusive, so 29 rows.
        for (int infoId = 0; infoId <= 28; ++infoId) {
            View row = this.activity.getLayoutInflater().inflate(R.layout.daily_stat_row, tab, false);
            TextView tvDesc = (TextView) row.findViewById(R.id.td_desc);
            TextView tvData = (TextView) row.findViewById(R.id.td_data);
            TextView tvDiff = (TextView) row.findViewById(R.id.td_diff);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(statInfo.getInfoTitle(infoId));
            sb2.append(":");
            sb2.append(statInfo.getDataStringWithUnit(infoId));
            tvDesc.setText(statInfo.getInfoTitle(infoId));
            tvData.setText(statInfo.getDataStringWithUnit(infoId));
            String diffStr = statInfo.getDiffDataStringWithUnit(infoId, prevStatInfo);
            tvDiff.setText("(" + diffStr + ")");
            // The diff text's leading sign sets the colour: blue for a rise, red for a fall, and
            // the default colour otherwise.
            if ('+' == diffStr.charAt(0)) {
                tvDiff.setTextColor(Color.argb(222, 0, 0, 255));
            } else if ('-' == diffStr.charAt(0)) {
                tvDiff.setTextColor(Color.argb(222, 255, 0, 0));
            }
            tab.addView(row);
            // Adds a divider after the listed rows to split the table into groups.
            if (infoId == 4 || infoId == 7 || infoId == 10 || infoId == 13 || infoId == 16 || infoId == 19 || infoId == 21 || infoId == 28) {
                tab.addView(this.activity.getLayoutInflater().inflate(R.layout.daily_stat_row_separator, tab, false));
            }
        }
        footer.setText(Html.fromHtml(this.activity.getString(R.string.stat_footer_sync_data_to_spreadsheet)));
        return statView;
    }

    /**
     * Passes only non-null observers to the base class.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so matching is by
        // equality.
        return view.equals(object);
    }

    /**
     * Returns null because pages are rebuilt from activity data and nothing is saved.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Converts the 0-based position to the 1-based day number the activity expects.
        this.activity.updateUI(position+1);
    }
}
