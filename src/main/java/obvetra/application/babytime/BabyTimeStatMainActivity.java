/*
 * Shows the statistics screen: a toolbar, a view pager of tabs, and a sliding tab strip bound to
 * that pager. onCreate fills the title and type arrays before creating the adapter, because the
 * adapter reads them on demand. It then opens the tab stored in settings and reads the last-item
 * extras from the launching intent. onPostCreate sets the toolbar title and up arrow, and
 * onDestroy detaches the adapter and the tab strip.
 */
package obvetra.application.babytime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

public class BabyTimeStatMainActivity extends BaseActivity {

    private static final String TAG = "StatMainActivity";
    /**
     * Type and time of the last item, taken from the launching intent; they stay null and 0 when
     * the extras are absent.
     */
    private String mLastItemType = null;
    private long mLastItemMillis = 0;

    /**
     * These arrays are package-private so the pager adapter can read them. Index 0 of the titles
     * is the growth tab, and indices 1 to 7 follow the type array's order.
     */
    int[] mTabTitleResId;
    BabyTimeStatChartFragment$StatType[] mKeyStringsForType;

    ViewPager mViewPager = null;
    SlidingTabLayout mSlidingTabLayout;
    BabyTimeStatMainActivity$MyViewPagerAdapter mViewPagerAdapter = null;

    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.fragment_main_chart);
        setAdsContainer(R.id.ad_view_container);

        // toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Keep this order in step with mKeyStringsForType, since the adapter maps title index i to
        // type index i - 1.
        mTabTitleResId = new int[]{R.string.stat_growth_development,
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_FEED.getStringResId(),
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_BOTTLE.getStringResId(),
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_PUMP.getStringResId(),
                BabyTimeStatChartFragment$StatType.DRY_MILK.getStringResId(),
                BabyTimeStatChartFragment$StatType.FOOD.getStringResId(),
                BabyTimeStatChartFragment$StatType.DIAPER.getStringResId(),
                BabyTimeStatChartFragment$StatType.SLEEP.getStringResId()
        };

        mKeyStringsForType = new BabyTimeStatChartFragment$StatType[] {
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_FEED,
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_BOTTLE,
                BabyTimeStatChartFragment$StatType.MOTHER_MILK_PUMP,
                BabyTimeStatChartFragment$StatType.DRY_MILK,
                BabyTimeStatChartFragment$StatType.FOOD,
                BabyTimeStatChartFragment$StatType.DIAPER,
                BabyTimeStatChartFragment$StatType.SLEEP
        };

        // Built only after both arrays exist, because getItem, getCount and getPageTitle index
        // into them.
        mViewPagerAdapter = new BabyTimeStatMainActivity$MyViewPagerAdapter(this, getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.animator);
        mViewPager.setAdapter(mViewPagerAdapter);
        int tabIndex = SettingsUtil.getInstance().getFirstTabForStatChartInt();
        // Only a stored index from 1 to length - 1 is honoured. With 8 tabs, a stored 9, 0 or a
        // negative value opens tab 0.
        if (tabIndex > 0 && tabIndex < mTabTitleResId.length) {
            mViewPager.setCurrentItem(tabIndex);
        } else {
            mViewPager.setCurrentItem(0);
        }

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.stat_tab_view,
                android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
                R.color.tab_selected_strip));
        mSlidingTabLayout.setDistributeEvenly(false);
        mSlidingTabLayout.setViewPager(mViewPager);

        Intent intent = getIntent();
        // getStringExtra yields null and getLongExtra the default 0 when the extra is missing.
        mLastItemType = intent.getStringExtra("last_item_type");
        mLastItemMillis = intent.getLongExtra("last_item_millis", 0);
    }

    @Override
    protected void onDestroy() {
        mViewPagerAdapter = null;
        // The pager and tab strip are unbound before the fields are cleared and before
        // super.onDestroy runs.
        mViewPager.setAdapter(null);
        mViewPager = null;
        mSlidingTabLayout.setViewPager(null);
        mSlidingTabLayout = null;

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // getSupportActionBar depends on onCreate having already installed the toolbar with
        // setSupportActionBar.
        mToolbar.setTitle(getString(R.string.title_stat));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    protected int getCurrentNavItemID() {
        // Reports the statistics menu item as this screen's navigation entry to the base activity.
        return R.id.nav_menu_item_stat;
    }
}
