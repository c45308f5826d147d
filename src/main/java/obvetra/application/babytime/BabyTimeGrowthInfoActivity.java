/*
 * Reads a day count from the launching intent and turns it into a month index kept between 0 and
 * 23. It then shows four tabs whose fragments are built from that month, from the toolbar and
 * header heights, and from a diaper weight. The prev/next buttons step the month, and the
 * minus/plus buttons or a dialog change the weight. Each change updates the header text and the
 * buttons' enabled state, then calls notifyDataSetChanged so the adapter rebuilds its pages with
 * the new value. The weight is saved in the "babytime_pref" preferences. Scroll callbacks slide
 * the header up by at most the toolbar height and snap it open or shut when scrolling stops.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.babytimescrollview.ToolbarStateCallbacks;
import obvetra.application.babytime.data.BabyInfo;
import obvetra.application.babytime.dialog.WeightSetDialog;

/**
 * Shows the growth info of the baby per month in tabs,
 *   starting from the month derived from the days passed since birth.
 * The displayed month and the weight used for the diaper info
 *   can be changed with the < and > buttons.
 */
public class BabyTimeGrowthInfoActivity extends BaseActivity
        implements ObservableScrollViewCallbacks, ToolbarStateCallbacks,
                   WeightSetDialog.WeightSetDialogListener {

    private final String TAG = "GrowthInfoActivity";

    /**
     * The month pages run from 0 to 23 inclusive, 24 months in all. mCurrMonth is kept inside this
     * range by onCreate and onNav.
     */
    private final int GROWTH_INFO_MONTH_START   = 0;
    private final int GROWTH_INFO_MONTH_END     = 23;

    /**
     * Day count from the intent, raised to 0 if negative. It is shown only in the toolbar title.
     */
    int mDays;
    /**
     * mMonth is the full months since birth and has no upper limit, so it can pass 23 in the
     * title. mCurrMonth is the month the tabs show, capped at 23 and stepped by the nav buttons.
     */
    int mMonth;
    int mCurrMonth; // increase or decrease

    ViewPager mViewPager    = null;
    MyViewPagerAdapter mViewPagerAdapter = null;
    SlidingTabLayout mSlidingTabLayout;

    private ImageButton mIbPrev;
    private ImageButton mIbNext;
    private ImageButton mIncWeight;
    private ImageButton mDecWeight;
    TextView mTvDays;
    TextView mTvWeight;
    /**
     * Always held in [0, 99.9] by adjustWeightRange. Only the diaper tab receives it.
     */
    float    mWeight;

    private Toolbar mToolbar;
    private View mHeader;
    /**
     * Both heights are in pixels and are handed to every fragment the adapter creates.
     */
    int mToolbarHeight;
    int mHeaderHeight;
    /**
     * Pixels the header is shifted up, clipped to 0..mToolbarHeight. 0 means fully shown and
     * mToolbarHeight means the toolbar is fully hidden.
     */
    private int mToolbarOffset              = 0;
    /**
     * Last scrollY reported by a fragment, read by onStopScroll.
     */
    private int mTotalScrolledDistance;
    private boolean mIsToolbarVisible       = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.babytime_growth_info);
        setAdsContainer(R.id.adsContainer);

        SettingsUtil.initializeInstance(this);

        final Intent intent = getIntent();
        // Falls back to 1 day when the extra is missing.
        mDays = intent.getIntExtra("days",1);
        if ( mDays < 0 ) {
            mDays = 0;
        }
        // Example: 100 days gives month 3, so mCurrMonth is 3. 800 days gives 26, so mCurrMonth is
        // capped to 23 while the title still uses 26.
        mMonth = getMonthFromDays(mDays);
        if ( mMonth > GROWTH_INFO_MONTH_END ) {
            mCurrMonth = GROWTH_INFO_MONTH_END;
        } else {
            mCurrMonth = mMonth;
        }

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mHeader = findViewById(R.id.header);

        // actionBarSize is read from the theme as a pixel dimension, defaulting to 0. The
        // TypedArray must be recycled after use.
        TypedArray styled = getTheme().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
        mToolbarHeight = (int) styled.getDimension(0, 0);
        styled.recycle();
        // The header covers the toolbar plus two tab-item rows. Example: a 168 px toolbar and 120
        // px rows give 408 px.
        mHeaderHeight = mToolbarHeight + (int)(getResources().getDimension(R.dimen.each_baby_tab_item_min_height)) * 2;

        mViewPagerAdapter = new MyViewPagerAdapter(this, getSupportFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.vpStatInfo);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The first tab shown comes from the stored setting rather than always being tab 0.
        mViewPager.setCurrentItem(SettingsUtil.getInstance().getFirstTabForStatChartInt());

        mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.stlTabsStatInfo);
        mSlidingTabLayout.setCustomTabView(R.layout.babytime_tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent_color));
        mSlidingTabLayout.setDistributeEvenly(false);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int i) {
                // Index 3 is the diaper tab in the adapter, so only there the weight controls
                // replace the month navigation row.
                switch (i) {
                    case 3:
                        findViewById(R.id.weightLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.topLayout).setVisibility(View.GONE);
                        break;
                    default:
                        findViewById(R.id.weightLayout).setVisibility(View.GONE);
                        findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        mTvDays = (TextView)findViewById(R.id.tvDays);
        // The string gets the month and the next month, e.g. 3 and 4 for mCurrMonth 3.
        mTvDays.setText(String.format(getString(R.string.total_months), mCurrMonth, mCurrMonth + 1));

        // initialize buttons for iterating the growth info
        mIbPrev = (ImageButton)findViewById(R.id.ibPrev);
        mIbPrev.setOnClickListener(onNav);
        mIbNext = (ImageButton)findViewById(R.id.ibNext);
        mIbNext.setOnClickListener(onNav);

        // initialize weight info
        mTvWeight = (TextView)findViewById(R.id.tvWeight);
        // The stored or DB weight is clamped before display, so a value over 99.9 shows as 99.9.
        mWeight   = adjustWeightRange(getBabyWeight());
        mTvWeight.setText(getWeightStringByFormat(mWeight) + " " + SettingsUtil.getInstance().getWeightUnit());
        mTvWeight.setOnClickListener(onWeightClick);

        mIncWeight = (ImageButton)findViewById(R.id.ibWeightPlus);
        mDecWeight = (ImageButton)findViewById(R.id.ibWeightMinus);
        mIncWeight.setOnClickListener(onWeightNav);
        mDecWeight.setOnClickListener(onWeightNav);

        // Borderless ripple backgrounds are applied only on API 21 and above, where that attribute
        // resolves.
        if ( Build.VERSION.SDK_INT >= 21 ) {
            TypedValue outValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
            int resId = outValue.resourceId;
            mIbPrev.setBackgroundResource(resId);
            mIbNext.setBackgroundResource(resId);
            mDecWeight.setBackgroundResource(resId);
            mIncWeight.setBackgroundResource(resId);
        }

        // Sets the initial enabled state so a button at a range end starts disabled.
        setNavButtonEnabled();
        setWeightButtonEnabled();
    }

    /**
     * Returns the weight saved in the SharedPreferences,
     *   or the weight of the latest baby info in the DB if none was saved
     * @return the baby weight, 0 if none is known
     */
    private float getBabyWeight() {
        // The saved preference wins over the DB even when it holds 0. The DB is consulted only
        // when the key was never written. 0 results if neither gives a value.
        float rtnWeight = 0.0f;

        SharedPreferences prefSettings = getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        if ( prefSettings.contains("pref_weight_for_diaper") ) {
            rtnWeight = prefSettings.getFloat("pref_weight_for_diaper", 0.0f);
        } else {
            BabyInfo latestBabyInfo = Util.getLatestBabyInfoFromDB(getApplicationContext());
            if ( latestBabyInfo != null ) {
                rtnWeight = latestBabyInfo.getWeightByUnit();
            }
        }

        return rtnWeight;
    }

    /**
     * This method saves the current weight information
     *   on the SharedPreference
     * @param x the weight to save
     */
    final void saveBabyWeight(float x) {
        SharedPreferences prefSettings = getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSettings = prefSettings.edit();
        // apply() writes to disk asynchronously, so the call does not block the click handler.
        editorSettings.putFloat("pref_weight_for_diaper", x).apply();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mDays and mMonth are set. The title uses the uncapped mMonth,
        // not the shown mCurrMonth.
        String toolbarTitle = String.format(getString(R.string.days_diaper),mDays, mMonth, mMonth + 1);
        mToolbar.setTitle(toolbarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    protected int getCurrentNavItemID() {
        return R.id.nav_daysdiaper;
    }

    /**
     * This method returns the number of months to pass depending on the number of days
     * @param days
     * @return months
     */
    private int getMonthFromDays(int days) {
        // 30.4 days count as one month, and the int cast truncates. Example: 60 days gives 1.97,
        // so 1, while 61 days gives 2.006, so 2.
        int months = (int)(float)((float)days / (float)30.4);
        if ( months < 0 ) {
            months = 0;
        }
        return months;
    }

    /**
     * Clamps like adjustWeightRange, then formats with one decimal in the default locale, so the
     * decimal separator follows the device locale.
     */
    final String getWeightStringByFormat(float x) {
        if (x < 0) {
            x = 0.0f;
        } else if ( x > 99.9 ) {
            x = 99.9f;
        }
        return String.format("%.1f", x);
    }

    /**
     * Clamps to [0, 99.9]. Values already inside are returned unchanged.
     */
    final float adjustWeightRange(float x) {
        if (x < 0) {
            x = 0.0f;
        } else if ( x > 99.9 ) {
            x = 99.9f;
        }
        return x;
    }

    /**
     * Adapter supplying the fragments of all tabs
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept so getItem reads the activity's current mCurrMonth, mWeight and heights each time a
         * page is created.
         */
        final BabyTimeGrowthInfoActivity activity;

        /**
         * Four titles whose order lines up with the indices handled in getItem, so getCount is 4.
         */
        private int[] TAB_TITLE_RES_IDS = new int[] {
                R.string.tab_child_days,
                R.string.tab_health_article,
                R.string.tab_family_hint,
                R.string.tab_child_diaper
        };

        public MyViewPagerAdapter(BabyTimeGrowthInfoActivity _activity, FragmentManager fm) {
            super(fm);
            activity = _activity;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fRtn = null;
            // Index 0, and any index without a case, falls to the days fragment.
            switch (i) {
                case 1 :   // Health Article Tab
                    fRtn = BabyTimeArticleInfoFragment.newInstance(activity.mCurrMonth, activity.mToolbarHeight, activity.mHeaderHeight);
                    break;
                case 2 :
                    fRtn = BabyTimeDryMilkInfoFragment.newInstance(activity.mCurrMonth, activity.mToolbarHeight, activity.mHeaderHeight);
                    break;
                case 3 :
                    // The diaper tab is built from the weight, not the month, so only weight
                    // changes alter its content.
                    fRtn = BabyTimeDiaperInfoFragment.newInstance((float)activity.mWeight, activity.mToolbarHeight, activity.mHeaderHeight);
                    break;
                default:
                    fRtn = BabyTimeDaysFragment.newInstance(activity.mCurrMonth, activity.mToolbarHeight, activity.mHeaderHeight);
                    break;
            }
            return fRtn;
        }

        @Override
    	public int getCount() {
			return TAB_TITLE_RES_IDS.length;
    	}
    	
    	@Override
    	public CharSequence getPageTitle(int position) {
            return activity.getString(TAB_TITLE_RES_IDS[position]);
        } 

        @Override
         public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
            // This is how a new month or weight reaches the fragments.
            return POSITION_NONE;
        }
    }

    /**
     * Set the OnClickListener to the < and > buttons
     */
    private View.OnClickListener onNav = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The old month is kept so clicks at a range end, which change nothing, skip the
            // refresh.
            final int prevMonth = mCurrMonth;
            switch (v.getId()) {
                case R.id.ibPrev :
                if ( mCurrMonth > GROWTH_INFO_MONTH_START ) {
                    mCurrMonth--;
                }
                break;
                case R.id.ibNext :
                if ( mCurrMonth < GROWTH_INFO_MONTH_END ) {
                    mCurrMonth++;
                }
                break;
            }
            if ( prevMonth != mCurrMonth ) { // If there is a change in the growth information display period
                // textView in the header describes the period of the month of monthly information
                mTvDays.setText(String.format(getString(R.string.total_months), mCurrMonth, mCurrMonth + 1));
                // Rebuilds all tabs with the new mCurrMonth via POSITION_NONE.
                mViewPagerAdapter.notifyDataSetChanged();
                setNavButtonEnabled();
            }
        }
    };

    /**
     * EN: Called when the < and > buttons for weight-related information viewing are pressed.
     * KR: 체중 정보를 열람하는 < 과 > 버튼이 눌렸을 때 호출됨
     */
    private View.OnClickListener onWeightNav = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The weight steps by 1.0 and is clamped afterwards. Example: 0.5 minus 1 gives -0.5,
            // clamped to 0. 99.5 plus 1 gives 100.5, clamped to 99.9.
            final float prevWeight = mWeight;
            switch (view.getId()) {
                case R.id.ibWeightMinus :
                    if ( mWeight > 0.0f ) {
                        mWeight -= 1.0f;
                    }
                    break;
                case R.id.ibWeightPlus :
                    if ( mWeight < 99.9f ) {
                        mWeight += 1.0f;
                    }
                    break;
            }
            mWeight = adjustWeightRange(mWeight);
            // Refresh, rebuild and save happen only when the clamped value really differs. At a
            // range end a click changes nothing.
            if ( Float.compare(prevWeight, mWeight) != 0 ) {
                // textView in the header shows the current weight
                mTvWeight.setText(getWeightStringByFormat(mWeight) + " " +SettingsUtil.getInstance().getWeightUnit());
                mViewPagerAdapter.notifyDataSetChanged();
                setWeightButtonEnabled();
                saveBabyWeight(mWeight);
            }
        }
    };

    /**
     * OnClickListener that appears when weight text is touched
     */
    private View.OnClickListener onWeightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The activity is passed as both the context and the listener. The chosen value comes
            // back through onFinishWeightSetDialog.
            WeightSetDialog weightSetDialog = new WeightSetDialog(BabyTimeGrowthInfoActivity.this, BabyTimeGrowthInfoActivity.this);
            weightSetDialog.show();
        }
    };


    /**
     * Set the buttons for viewing month information to be enabled / disabled
     */
    final void setNavButtonEnabled() {
        // Because the start and end months differ, at most one of the two buttons is disabled.
        if ( mCurrMonth == GROWTH_INFO_MONTH_START ) { // If it is set in the first period
            Util.setImageButtonEnabled(this, false, mIbPrev, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, true, mIbNext, R.drawable.ic_chevron_right_white_24dp);
        } else if ( mCurrMonth == GROWTH_INFO_MONTH_END ) { // If it is set in the last section
            Util.setImageButtonEnabled(this, true, mIbPrev, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, false, mIbNext, R.drawable.ic_chevron_right_white_24dp);
        } else { // Apply initial status
            Util.setImageButtonEnabled(this, true, mIbPrev, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, true, mIbNext, R.drawable.ic_chevron_right_white_24dp);
        }
    }

    /**
     * EN: Buttons that change the display status of infants' weight are enabled / disabled
     * KR: 아기의 몸무게 현황을 바꾸는 버튼을 사용가능/불가능 으로바꾼다.
     */
    final void setWeightButtonEnabled() {
        // Float.compare catches values at or beyond each bound. Both 0 and 99.9 disable only the
        // matching button.
        if ( Float.compare(mWeight, 0.0f) <= 0) { // If the weight is less than or equal to 0
            Util.setImageButtonEnabled(this, false, mDecWeight, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, true, mIncWeight, R.drawable.ic_chevron_right_white_24dp);
        } else if ( Float.compare(mWeight, 99.9f) >= 0 ) { // If weight is 99.9 or more
            Util.setImageButtonEnabled(this, true, mDecWeight, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, false, mIncWeight, R.drawable.ic_chevron_right_white_24dp);
        } else { // Get initial status
            Util.setImageButtonEnabled(this, true, mDecWeight, R.drawable.ic_chevron_left_white_24dp);
            Util.setImageButtonEnabled(this, true, mIncWeight, R.drawable.ic_chevron_right_white_24dp);
        }
    }

    /**
     * Applies and saves the weight chosen in the weight dialog if it has changed
     * @param x the weight that the user chose
     */
    @Override
    public void onFinishWeightSetDialog(float x) {
        // The raw value is compared before clamping. Example: with mWeight at 99.9, choosing 150
        // passes the check, clamps back to 99.9 and refreshes anyway.
        if ( Float.compare(mWeight, x) != 0 ) {
            mWeight = adjustWeightRange(x);
            mTvWeight.setText(getWeightStringByFormat(mWeight) + " " +SettingsUtil.getInstance().getWeightUnit());
            mViewPagerAdapter.notifyDataSetChanged();
            setWeightButtonEnabled();
            saveBabyWeight(mWeight);
        }
    }

    /*****************************
     *  ObservableScrollViewCallbacks
     */
    @Override
    public void onScrollChanged(int scrollY, int dy) {
        // The offset grows only while scrolling down with room left to hide, and shrinks only
        // while scrolling up with some part hidden. Example: height 168, offset 160, dy 20 gives
        // 180, which is clipped to 168.
        if ((mToolbarOffset < mToolbarHeight && 0 < dy) || (0 < mToolbarOffset && dy < 0)) {
            mToolbarOffset += dy;
        }
        // Stored for onStopScroll to decide whether the list is near the top.
        mTotalScrolledDistance = scrollY;

        clipToolbarOffset();
        // The header follows the finger directly, without animation, while scrolling.
        ViewHelper.setTranslationY(mHeader, -mToolbarOffset);
    }

    @Override
    public void onStopScroll() {
        // Within one toolbar height of the top the toolbar always reappears, so a header is never
        // left half hidden near the top.
        if ( mTotalScrolledDistance < mToolbarHeight ) { // If the user is at the top of the viewPager
            showToolbar();
        } else {
            if (mIsToolbarVisible) { // When toolbar is shown
                // When the toolbar is shown, more than 10 px of hiding snaps it shut. When it is
                // hidden, more than 70 px revealed snaps it open. Example: height 168 and offset
                // 90 leave 78 px revealed, so it shows.
                if (10 < mToolbarOffset) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            } else { // When toolbar is hidden
                if (70 < mToolbarHeight - mToolbarOffset) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            }
        }
    }

    /**
     * Keeps the offset within 0..mToolbarHeight after the incremental updates in onScrollChanged.
     */
    private void clipToolbarOffset() {
        if (mToolbarOffset > mToolbarHeight) {
            mToolbarOffset = mToolbarHeight;
        } else if (mToolbarOffset < 0) {
            mToolbarOffset = 0;
        }
    }

    private void showToolbar() {
        if (mToolbarOffset > 0) {
            // Any running header animation is cancelled first so two translations don't compete.
            ViewPropertyAnimator.animate(mHeader).cancel();
            ViewPropertyAnimator.animate(mHeader).translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            // The offset is set at once, not when the animation ends, so scroll deltas arriving
            // during the animation start from the final position.
            mToolbarOffset = 0;
        }
        mIsToolbarVisible = true;
    }

    private void hideToolbar() {
        // Skips the animation when the header is already fully up, but still marks the toolbar
        // hidden.
        if (mToolbarOffset < mToolbarHeight) {
            ViewPropertyAnimator.animate(mHeader).cancel();
            ViewPropertyAnimator.animate(mHeader).translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
            mToolbarOffset = mToolbarHeight;
        }
        mIsToolbarVisible = false;
    }

    /*****************************
     * ToolbarStateCallbacks
     */
    @Override
    public boolean isToolbarHidden() {
        // Reads the header's actual translation rather than mIsToolbarVisible. During a hide
        // animation it reports false until the header reaches the full toolbar height.
        return ViewHelper.getTranslationY(mHeader) <= -mToolbarHeight;
    }
}
