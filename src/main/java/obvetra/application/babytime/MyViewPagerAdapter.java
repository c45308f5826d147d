/*
 * Creates one GrowthStatChartFragment per entry of the activity's mTabTypes, passing its position
 * and the whole array. The page count and titles read the same field, so the activity must fill
 * mTabTypes before the pager uses this adapter.
 */
package obvetra.application.babytime;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MyViewPagerAdapter extends FragmentPagerAdapter {
    final GrowthStatChartActivity activity;

    public MyViewPagerAdapter(GrowthStatChartActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return GrowthStatChartFragment.newInstance(position, activity.mTabTypes);
    }

    @Override
    public int getCount() {
        return activity.mTabTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.mTabTypes[position];
    }
}
