/*
 * Binds two kinds of views in a daily-record list row from the current cursor row: the type icon
 * cell and the time cell. The icon branch maps the stored type label to an icon and caption,
 * toggles the memo marker and fires a one-time row animation. The time branch formats the time
 * span, colors rows dated today, measures the gap to the previous cursor row, and shows a date
 * header with a daily feeding total when the date changes. Both branches reach sibling views by
 * fixed child indexes and read shared state on the activity and on the static mPeriodPageStatus,
 * so row layouts must keep those positions.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

class BabyTimeDailyRecordViewBinder implements SimpleCursorAdapter.ViewBinder {
    /**
     * Enclosing activity; resources, preferences, the list view and every shared field below are
     * reached through it.
     */
    final BabyTime babyTime;

    BabyTimeDailyRecordViewBinder(BabyTime babyTime) {
        this.babyTime = babyTime;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean isHandled = false;
        // Read again on every bind. Small and normal row layouts nest their views differently, so
        // this flag picks which parent and child index paths are used below.
        boolean isSmallListMode = PrefUtils.PrefDailyRecordSize.SMALL == PrefUtils.getDailyRecordSize(this.babyTime.getApplicationContext());
        int iconResId;
        int textResId;
        if (view.getId() == R.id.Table_IconImage) {
            String type = cursor.getString(cursor.getColumnIndex("type"));
            ImageView iconImage = (ImageView) view;
            // The caption is assumed to be child 1 of the icon's parent; the cast ties this code
            // to that layout position.
            TextView iconText = (TextView) ((ViewGroup) view.getParent()).getChildAt(1);
            // Record types are stored as Korean labels
            switch (type) {
                case "\ubaa8\uc720":
                    iconResId = R.drawable.ic_table_breast_feeding;
                    textResId = R.string.mother_milk;
                    break;
                case "\uc720\ucd95":
                    iconResId = R.drawable.ic_table_milk_bottle;
                    textResId = R.string.mother_milk_bottle;
                    break;
                case "\uc720\ucd95\uc800\uc7a5":
                    iconResId = R.drawable.ic_table_pumping;
                    textResId = R.string.mother_milk_pump;
                    break;
                case "\ubd84\uc720":
                    iconResId = R.drawable.ic_table_dry_milk;
                    textResId = R.string.dry_milk;
                    break;
                case "\uc774\uc720\uc2dd":
                    iconResId = R.drawable.ic_table_solid_food;
                    textResId = R.string.food;
                    break;
                case "\uae30\uc800\uadc0":
                    iconResId = R.drawable.ic_table_diaper;
                    textResId = R.string.diaper;
                    break;
                case "\uc218\uba74":
                    iconResId = R.drawable.ic_table_sleep;
                    textResId = R.string.sleep;
                    break;
                case "\ubaa9\uc695":
                    iconResId = R.drawable.ic_table_bath;
                    textResId = R.string.bath;
                    break;
                case "\uae30\ud0c0":
                    iconResId = R.drawable.ic_table_etc;
                    textResId = R.string.etc;
                    break;
                // Any label not listed above gets the same icon and caption as the last listed
                // case.
                default:
                    iconResId = R.drawable.ic_table_etc;
                    textResId = R.string.etc;
                    break;
            }
            iconImage.setImageDrawable(this.babyTime.getResources().getDrawable(iconResId));
            iconText.setText(textResId);
            if (isSmallListMode) {
                // Only the small layout has a memo marker, the first child of the grandparent's
                // child 2. It is hidden when the memo column is null or empty, since
                // TextUtils.isEmpty covers both.
                ImageView iconMemo = (ImageView)
                        ((ViewGroup) ((ViewGroup) view.getParent().getParent()).getChildAt(2)).getChildAt(0);
                if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("memo")))) {
                    iconMemo.setVisibility(View.GONE);
                } else {
                    iconMemo.setVisibility(View.VISIBLE);
                }
            }
            // mRowIdToNeedUpdatingAnimation holds a cursor position, with -1 meaning none. It is
            // reset before the animation is posted, so a later rebind of the same row does not
            // animate again; a value of 3 animates only the row bound at position 3.
            if (this.babyTime.mRowIdToNeedUpdatingAnimation >= 0 &&
                    cursor.getPosition() == this.babyTime.mRowIdToNeedUpdatingAnimation) {
                this.babyTime.mRowIdToNeedUpdatingAnimation = -1;
                // The ancestor three levels above the icon is handed to BabyTimeUpdatedRowBlinkRunnable on the UI
                // thread; nothing is posted when that ancestor is null.
                ViewGroup vg = (ViewGroup) view.getParent().getParent().getParent();
                if (vg != null) {
                    this.babyTime.runOnUiThread(new BabyTimeUpdatedRowBlinkRunnable(this, vg));
                }
            }
            isHandled = true;

        } else if (view.getId() == R.id.T_DailyRecord_Time) {
            TextView timeText = (TextView) view;
            // The period number sits at child 3 of the grandparent in small mode, and at child 1
            // of the parent otherwise.
            TextView periodText = isSmallListMode ?
                    (TextView) ((ViewGroup) view.getParent().getParent()).getChildAt(3) :
                    (TextView) ((ViewGroup) view.getParent()).getChildAt(1);
            long millis = cursor.getLong(cursor.getColumnIndex("millis"));
            long ms_end_opt = cursor.getLong(cursor.getColumnIndex("end_millis"));
            int minutes = cursor.getInt(cursor.getColumnIndex("spent_time"));
            int minutes2 = cursor.getInt(cursor.getColumnIndex("spent_time2"));
            long nowMs = System.currentTimeMillis();
            boolean isToday = false;
            // isToday is true only for events less than 24 hours old that share the current day of
            // month. An event at 23:30 seen at 08:00 the next day is 8.5 hours old but falls on a
            // different day, so it is not today.
            if ((nowMs - millis) < (1000 * 60 * 60 * 24)) {
                Calendar calBase = Calendar.getInstance();
                calBase.setTimeInMillis(millis);
                int dayOfMonthEvent = calBase.get(Calendar.DAY_OF_MONTH);
                Calendar calNow = Calendar.getInstance();
                calNow.setTimeInMillis(nowMs);
                int dayOfMonthNow = calNow.get(Calendar.DAY_OF_MONTH);
                isToday = (dayOfMonthNow == dayOfMonthEvent);
            }
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // For these six labels, an end time earlier than the start is rebuilt from both minute
            // columns: a start of 1,000,000 ms with 10 and 5 minutes gives 1,000,000 + 15 × 60,000
            // = 1,900,000. Every other type passes 0 as the end.
            if (type.equals("\uc218\uba74") ||
                    type.equals("\ubaa8\uc720") ||
                    type.equals("\uc720\ucd95") ||
                    type.equals("\uc720\ucd95\uc800\uc7a5") ||
                    type.equals("\ubd84\uc720") ||
                    type.equals("\uae30\ud0c0")) {
                if (ms_end_opt < millis) {
                    ms_end_opt = millis + (minutes + minutes2) * (60000);
                }
            } else {
                ms_end_opt = 0;
            }
            String sTime = BabyTimeUtils.getTimeDigitalClockStringFromMillisAndDuration(
                    this.babyTime.getApplicationContext(), millis, ms_end_opt, false);
            int textColor;
            // Rows from today get the highlight text color. The normal layout paints the
            // grandparent with yellow_box_style and a transparent list selector; the small layout
            // colors the great-grandparent and uses mSelectableBackground as the selector.
            if (isToday) {
                textColor = this.babyTime.getResources().getColor(R.color.relative_text_color_highlight);
                timeText.setText(sTime);
                timeText.setTextColor(textColor);
                if (!isSmallListMode) {
                    ((LinearLayout) view.getParent().getParent()).setBackgroundResource(R.drawable.yellow_box_style);
                    this.babyTime.mListView.setSelector(android.R.color.transparent);
                } else {
                    ((LinearLayout) view.getParent().getParent().getParent())
                            .setBackgroundColor(this.babyTime.getResources()
                                    .getColor(R.color.relative_text_color_background_highlight));
                    this.babyTime.mListView.setSelector(this.babyTime.mSelectableBackground);
                }
            } else {
                // Rows from other days get the same treatment with the normal color and
                // gray_box_style.
                textColor = this.babyTime.getResources().getColor(R.color.relative_text_color_normal);
                timeText.setText(sTime);
                timeText.setTextColor(textColor);
                if (!isSmallListMode) {
                    ((LinearLayout) view.getParent().getParent()).setBackgroundResource(R.drawable.gray_box_style);
                    this.babyTime.mListView.setSelector(android.R.color.transparent);
                } else {
                    ((LinearLayout) view.getParent().getParent().getParent())
                            .setBackgroundColor(this.babyTime.getResources()
                                    .getColor(R.color.relative_text_color_background_normal));
                    this.babyTime.mListView.setSelector(this.babyTime.mSelectableBackground);
                }
            }
            String dateString = BabyTimeUtils.getFullDateStringFromMillis(this.babyTime.getApplicationContext(), millis);
            // Both stay at their defaults for the first cursor row. A base time of 0 later gives
            // that row the end indicator, and a null date forces its date header.
            long interval_base_time = 0;
            String interval_base_date = null;
            // Peeks at the previous row and then steps back with moveToNext, so the reads below
            // and any later binding of this row see the current row again.
            if ((cursor.getPosition() > 0) && cursor.moveToPrevious()) {
                interval_base_time = cursor.getLong(cursor.getColumnIndex("millis"));
                long interval_base_time_end = cursor.getLong(cursor.getColumnIndex("end_millis"));
                String interval_base_type = cursor.getString(cursor.getColumnIndex("type"));
                int interval_base_minutes = cursor.getInt(cursor.getColumnIndex("spent_time"));
                int interval_base_speed = cursor.getInt(cursor.getColumnIndex("spent_time2"));
                interval_base_date = BabyTimeUtils.getFullDateStringFromMillis(
                        this.babyTime.getApplicationContext(), interval_base_time);
                // If the previous row has the label tested here and a positive spent_time, the gap
                // is measured from its end instead of its start, but only when this row starts
                // after that end.
                if ("\uc218\uba74".equals(interval_base_type) && (interval_base_minutes > 0)) {
                    if (millis > interval_base_time_end) {
                        interval_base_time = interval_base_time_end;
                    }
                } else if (("\ubaa8\uc720".equals(interval_base_type) ||
                        "\ubd84\uc720".equals(interval_base_type)) &&
                        (this.babyTime.basisTimeType == 1) &&
                        ((interval_base_minutes + interval_base_speed) > 0)) {
                    // For the two labels in the condition above, the same switch to the end time
                    // applies only when basisTimeType is 1 and the two minute columns sum to more
                    // than zero.
                    if (millis > interval_base_time_end) {
                        interval_base_time = interval_base_time_end;
                    }
                }
                cursor.moveToNext();
            }
            // The interval group is child 1 of the time text's great-grandparent and holds the gap
            // text, local date and feed total at children 0 to 2. The indicator group is child 0
            // of the interval group's parent.
            ViewGroup intervalGroup = (ViewGroup) ((LinearLayout) timeText.getParent().getParent().getParent()).getChildAt(1);
            TextView textIntervalTime = (TextView) intervalGroup.getChildAt(0);
            TextView textDateLocal = (TextView) intervalGroup.getChildAt(1);
            TextView textTotalFeedLocal = (TextView) intervalGroup.getChildAt(2);
            intervalGroup.setVisibility(View.VISIBLE);
            ViewGroup rootIndicator = (ViewGroup) ((ViewGroup) intervalGroup.getParent()).getChildAt(0);
            View end_indicator = rootIndicator.getChildAt(0);
            View days_indicator = rootIndicator.getChildAt(1);
            // Indicators and gap text are hidden first because list rows are reused; a view left
            // visible by an earlier bind would otherwise stay on screen.
            days_indicator.setVisibility(View.GONE);
            end_indicator.setVisibility(View.GONE);
            textIntervalTime.setVisibility(View.GONE);
            if (BabyTime.mPeriodPageStatus.isEnabled && BabyTime.mPeriodPageStatus.isPatternMode) {
                // Both times are cut to whole minutes before subtracting, so seconds are ignored:
                // 10:05:40 against 9:50:10 becomes 10:05:00 minus 9:50:00, which is 15 minutes.
                // The gap is shown only when it is positive and a previous row exists.
                long interval_net = (millis - (millis % 60000)) - (interval_base_time - (interval_base_time % 60000));
                if ((interval_net > 0) && (interval_base_time > 0)) {
                    textIntervalTime.setVisibility(View.VISIBLE);
                    textIntervalTime.setText(String.format(this.babyTime.getString(R.string.ptn_time_between_with_arg),
                            BabyTimeUtils.getTimeIntervalStringFromMillis(
                                    this.babyTime.getApplicationContext(), interval_net)));
                }
                periodText.setVisibility(View.VISIBLE);
                // The row number shown is the 1-based cursor position.
                periodText.setText(String.format("%d", cursor.getPosition() + 1));
            } else {
                periodText.setVisibility(View.GONE);
            }
            // The date header is hidden when the previous row falls on the same date. The first
            // row always shows it along with the end indicator; other rows show the days indicator
            // only in small mode.
            if (dateString.equals(interval_base_date)) {
                textDateLocal.setVisibility(View.GONE);
                textTotalFeedLocal.setVisibility(View.GONE);
            } else {
                textDateLocal.setVisibility(View.VISIBLE);
                textDateLocal.setText(dateString);
                if (interval_base_time == 0) {
                    end_indicator.setVisibility(View.VISIBLE);
                } else if (isSmallListMode) {
                    days_indicator.setVisibility(View.VISIBLE);
                }
                // The total is skipped only on the period page when both isDMChecked and
                // isMMBChecked are off. Outside the period page, or with both checked, the
                // combined nursing bottle total is used; with only one checked, only that kind's
                // total is used.
                if (!(BabyTime.mPeriodPageStatus.isEnabled &&
                        !BabyTime.mPeriodPageStatus.isDMChecked &&
                        !BabyTime.mPeriodPageStatus.isMMBChecked)) {
                    float amount = 0;
                    if (!BabyTime.mPeriodPageStatus.isEnabled) {
                        amount = this.babyTime.getDailyTotalNursingBottleAmount(millis);
                    } else {
                        if (BabyTime.mPeriodPageStatus.isDMChecked && BabyTime.mPeriodPageStatus.isMMBChecked) {
                            amount = this.babyTime.getDailyTotalNursingBottleAmount(millis);
                        } else if (BabyTime.mPeriodPageStatus.isDMChecked) {
                            amount = this.babyTime.getDailyTotalDryMilkAmount(millis);
                        } else if (BabyTime.mPeriodPageStatus.isMMBChecked) {
                            amount = this.babyTime.getDailyTotalMotherMilkBottleAmount(millis);
                        }
                    }
                    // For today, a zero total is still shown as 0 if either last-feed preference
                    // is under three days (259,200,000 ms) old. A missing preference reads as 0,
                    // which makes the age huge and hides the total.
                    if (isToday) {
                        if (amount > 0) {
                            textTotalFeedLocal.setVisibility(View.VISIBLE);
                            textTotalFeedLocal.setText(this.babyTime.getString(R.string.DRT_Total) + " " +
                                    Util.getStringOfAmount(amount, this.babyTime.mVolumeUnit));
                        } else {
                            SharedPreferences sharedPref = this.babyTime.getSharedPreferences(
                                    "babytime_pref", Context.MODE_PRIVATE);
                            long tmp_comp = sharedPref.getLong("last_dry_milk_feed_millis", 0);
                            long tmp_comp2 = sharedPref.getLong("last_mother_milk_bottle_feed_millis", 0);
                            double TIME_COMP_3DAYS_MS = 60 * 60 * 24 * 1000 * 3;
                            if ((nowMs - tmp_comp < TIME_COMP_3DAYS_MS) || (nowMs - tmp_comp2 < TIME_COMP_3DAYS_MS)) {
                                textTotalFeedLocal.setVisibility(View.VISIBLE);
                                textTotalFeedLocal.setText(this.babyTime.getString(R.string.DRT_Total) + " " +
                                        Util.getStringOfAmount(0.0f, this.babyTime.mVolumeUnit));
                            } else {
                                textTotalFeedLocal.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Earlier days show the total only when it is positive.
                        if (amount > 0) {
                            textTotalFeedLocal.setVisibility(View.VISIBLE);
                            textTotalFeedLocal.setText(this.babyTime.getString(R.string.DRT_Total) + " " +
                                    Util.getStringOfAmount(amount, this.babyTime.mVolumeUnit));
                        } else {
                            textTotalFeedLocal.setVisibility(View.GONE);
                        }
                    }
                } else {
                    textTotalFeedLocal.setVisibility(View.GONE);
                }
            }
            isHandled = true;
        }
        // Returning false for any other view id lets SimpleCursorAdapter bind that view itself.
        return isHandled;
    }
}
