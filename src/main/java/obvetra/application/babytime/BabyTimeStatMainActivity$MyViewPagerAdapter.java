/*
 * Feeds the statistics pager. Position 0 is a time-pie fragment, and each later position is a
 * chart fragment for the matching stat type. The page count and titles come from the activity's
 * arrays.
 */
package obvetra.application.babytime;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class BabyTimeStatMainActivity$MyViewPagerAdapter extends FragmentPagerAdapter {

    final BabyTimeStatMainActivity activity;

    public BabyTimeStatMainActivity$MyViewPagerAdapter(final BabyTimeStatMainActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The type array has no entry for tab 0, hence position - 1: position 1 maps to
        // MOTHER_MILK_FEED.
        return position > 0 ? BabyTimeStatChartFragment.newInstance(activity.mKeyStringsForType[position - 1]) : BabyTimeTimePieFragment.newInstance();
    }

    @Override
    public int getCount() {
        // The count follows the title array, which must stay exactly one longer than the type
        // array.
        return activity.mTabTitleResId.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(activity.mTabTitleResId[position]);
    }
}
