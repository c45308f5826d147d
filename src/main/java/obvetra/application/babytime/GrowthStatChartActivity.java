/*
 * Shows a four-tab chart screen for height, weight, head and BMI, using a ViewPager fed by
 * MyViewPagerAdapter with a SlidingTabLayout strip above it. The starting tab comes from
 * SettingsUtil, and a toast appears when the stored baby sex equals the literal checked below.
 */
package obvetra.application.babytime;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

public class GrowthStatChartActivity extends BaseActivity {
    private final String TAG = "GrowthStatChartActivity";
    private Toolbar mToolbar;

    ViewPager mViewPager = null;
    SlidingTabLayout mSlidingTabLayout;
    MyViewPagerAdapter mViewPagerAdapter = null;
    String[] mTabTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.activity_growth_stat_chart);

        // Banner ad.
        setAdsContainer(R.id.ad_stat_chart);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_growth_stat);

        setSupportActionBar(mToolbar);

        // Must be filled before the adapter is created, since the adapter reads both its count and
        // its titles from this array.
        mTabTypes = new String[]{getString(R.string.height), getString(R.string.weight), getString(R.string.head), getString(R.string.bmi),};

        mViewPagerAdapter = new MyViewPagerAdapter(this, getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.vp_growth_stat);
        mViewPager.setAdapter(mViewPagerAdapter);

        // This is used directly as a page index, so it must fall in the range 0 to 3.
        final int firstTab = SettingsUtil.getInstance().getFirstTabForGrowthChartInt();

        mViewPager.setCurrentItem(firstTab);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mSlidingTabLayout.setCustomTabView(R.layout.vp_sliding_tab, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.theme_main_color));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);

        if (SettingsUtil.getInstance().getBabySex().equals("모름")) {
            Util.showToast(this, getString(R.string.toast_statistics_baby_sex_unknonw));
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the pager and the tab strip before clearing the fields, so neither view keeps a
        // reference back to the adapter or pager.
        mViewPagerAdapter = null;

        mViewPager.setAdapter(null);
        mViewPager = null;

        mSlidingTabLayout.setViewPager(null);
        mSlidingTabLayout = null;

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The title is set after super.onPostCreate, so the title set here is the one shown.
        mToolbar.setTitle(getString(R.string.growth_stats_STAT));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.ic_menu_boy_girl);
    }

    @Override
    protected int getCurrentNavItemID() {
        // Reports nav_growth_stat as this screen's navigation item.
        return R.id.nav_growth_stat;
    }
}
