/*
 * Supplies the edit screen's ViewPager with one BabyTimeEditFragment per record type. It reads the
 * activity's parallel type-key and tab-title arrays, its day count and its record, so these must
 * be filled before the adapter is used.
 */
package obvetra.application.babytime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeEditActivity$MyViewPagerAdapter extends FragmentPagerAdapter
{
    final BabyTimeEditActivity activity;

    public BabyTimeEditActivity$MyViewPagerAdapter(BabyTimeEditActivity editActivity, FragmentManager fm)
    {
        super(fm);
        activity = editActivity;
    }

    public Fragment getItem(int position)
    {
        (new StringBuilder()).append("Creating fragment #").append(position).append(": ").append(activity.mKeyStringsForType[position]);
        // Each page gets its own copy of the activity's record with the type set to that page's
        // key, so pages do not change the shared record or each other. If clone throws, the error
        // is logged and the bundle holds only days.
        BabyTimeEditFragment fragment = new BabyTimeEditFragment();
        Bundle bun = new Bundle();
        bun.putInt("days", activity.mDays);
        DailyRecordItem temp;
        try
        {
            temp = (DailyRecordItem)activity.mDailyRecordItem.clone();
            temp.setType(activity.mKeyStringsForType[position]);
            bun.putSerializable("DailyRecordItem", temp);
        }
        catch (CloneNotSupportedException e)
        {
            Log.e("BabyTimeEditActivity", (new StringBuilder()).append("Error: ").append(Log.getStackTraceString(e)).toString());
        }
        fragment.setArguments(bun);
        return fragment;
    }

    /**
     * The page count follows the key array, and titles come from mEditTabTypes at the same index,
     * so both arrays must have the same length.
     */
    public int getCount()
    {
        return activity.mKeyStringsForType.length;
    }

    public CharSequence getPageTitle(int position)
    {
        return activity.mEditTabTypes[position];
    }
}
