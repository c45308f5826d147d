/*
 * Shows one month's page of a baby growth guide, built by newInstance from a month index plus
 * toolbar and header heights that onCreate reads back from the fragment arguments. onCreateView
 * inflates the layout, pads the scroll view below the header, and fills four text views through
 * setInformationFromDays, which joins the per-month height and weight tables with text taken from
 * string resources. When the page resumes or becomes visible to the user, fitScrollToToolbar moves
 * the scroll position down to the toolbar height if the host activity reports its toolbar hidden.
 * The tables and the text choice both expect a month from 0 to 23.
 */
package obvetra.application.babytime;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvetra.application.babytime.babytimescrollview.ObservableScrollView;
import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.babytimescrollview.ToolbarStateCallbacks;

public class BabyTimeDaysFragment extends Fragment 
{
    private final String TAG = "BabyTimeDaysFragment";  
    
	/**
	 * Bundle keys written by newInstance and read by onCreate; both sides must use the same
	 * constant, or onCreate reads the default 0.
	 */
	private static final String ARG_MONTH = "arg_days_month";
	private static final String ARG_TOOLBAR_HEIGHT = "arg_toolbar_height";
	private static final String ARG_HEADER_HEIGHT = "arg_header_height";
	
    /**
     * Zero-based month index, used directly as the table index and as the first number of the
     * titles, so month 3 is shown as the range 3 to 4.
     */
    private int mMonth = 0;
    private View mRootView;
    private int mToolbarHeight;
    private int mHeaderHeight;
    
    private TextView tvStandardTitle;
    private TextView tvStandardMessage;
    private TextView tvDetailsTitle;
    private TextView tvDetailsMessage;
    
    ObservableScrollView mScrollView;
    
    /**
     * Holds 24 entries indexed by month 0 to 23. From index 12 on, the values repeat in groups of
     * three (12-14, 15-17, 18-20, 21-23), matching the quarter-year notes that
     * setInformationFromDays appends. The other three tables follow the same layout and must keep
     * the same length, because the lookups share one bounds check.
     */
    double[] boyHeight =  {50.12, 
    						57.7, 
    						60.9, 
    						63.47, 
    						65.65, 
    						67.56, 
    						69.27, 
    						70.83, 
    						72.26, 
    						73.6, 
    						74.85,
    						76.03,
    						78.22,
    						78.22,
    						78.22,
    						81.15,
    						81.15,
    						81.15,
    						83.77,
    						83.77,
    						83.77,
    						86.15,
    						86.15,
    						86.15};
    
    double[] girlHeight =  {49.35,
    						56.65,
    						59.76,
    						62.28,
    						64.42,
    						66.31,
    						68.01, 
    						69.56, 
    						70.99, 
    						72.33, 
    						73.58,
    						74.76,
    						76.96,
    						76.96,
    						76.96,
    						79.91,
    						79.91,
    						79.91,
    						82.55,
    						82.55,
    						82.55,
    						84.97,
    						84.97,
    						84.97};
    
    double[] boyWeight = {3.41,
    						5.68, 
    						6.45, 
    						7.04, 
    						7.54, 
    						7.97, 
    						8.36, 
    						8.71, 
    						9.04, 
    						9.34, 
    						9.63, 
    						9.9,
    						10.41,
    						10.41,
    						10.41,
    						11.1,
    						11.1,
    						11.1,
    						11.74,
    						11.74,
    						11.74,
    						12.33,
    						12.33,
    						12.33
    						};
    
    double[] girlWeight = {3.29,
    						5.37,
    						6.08,
    						6.64,
    						7.1,
    						7.51,
    						7.88,
    						8.21,
    						8.52,
    						8.81,
    						9.09,
    						9.35,
    						9.84,
    						9.84,
    						9.84,
    						10.51,
    						10.51,
    						10.51,
    						11.13,
    						11.13,
    						11.13,
    						11.7,
    						11.7,
    						11.7
    						};

	
    /**
     * Stores the values in the argument bundle rather than in fields, so they come back when
     * Android recreates the fragment from its arguments.
     */
    static BabyTimeDaysFragment newInstance(int month, int toolbarHeight, int headerHeight) 
    {
        BabyTimeDaysFragment f = new BabyTimeDaysFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_TOOLBAR_HEIGHT, toolbarHeight);
        args.putInt(ARG_HEADER_HEIGHT, headerHeight);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built without newInstance; the zeros then
        // mean month 0 and no extra top padding.
        if (getArguments() != null) 
        {
            mMonth = getArguments().getInt(ARG_MONTH);
            mToolbarHeight = getArguments().getInt(ARG_TOOLBAR_HEIGHT);
            mHeaderHeight = getArguments().getInt(ARG_HEADER_HEIGHT);
        } 
        else 
        {
        	mMonth = 0;
        	mToolbarHeight = 0;
        	mHeaderHeight = 0;
        }
        
        setHasOptionsMenu(true);
        
        SettingsUtil.initializeInstance(getActivity());        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_baby_time_days, container, false);
        
        // Must run before onResume, which posts work on mScrollView and would fail if the field
        // were still null.
        initScrollView();
        
        tvStandardTitle = (TextView) mRootView.findViewById(R.id.tv_standard_title);
        tvStandardMessage = (TextView) mRootView.findViewById(R.id.tv_standard);
        tvDetailsTitle = (TextView) mRootView.findViewById(R.id.tv_details_title);
        tvDetailsMessage = (TextView) mRootView.findViewById(R.id.tv_details);
        
        // Runs after the four lookups above, since it writes into those text views.
        setInformationFromDays(mMonth);
        
        return mRootView;
    }

    private void initScrollView() 
    {
        mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.scroll);
        // Top padding equals the header height, so the first line of content starts below the
        // header; the other three paddings keep their layout values.
        mScrollView.setPadding(
                mScrollView.getPaddingLeft(),
                mHeaderHeight,
                mScrollView.getPaddingRight(),
                mScrollView.getPaddingBottom());
        FragmentActivity parentActivity = getActivity();
        // The activity is registered for scroll events only if it implements the callback
        // interface; below API 14 no callbacks are added.
        if (parentActivity instanceof ObservableScrollViewCallbacks && Build.VERSION.SDK_INT >= 14) {
            mScrollView.addCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
        // Posted instead of called directly, so the check runs after the view has had a chance to
        // lay out.
        mScrollView.post(mFitScrollRunnable);
    }

    // Retries on the next frame until the scroll view has content to scroll.
    final Runnable mFitScrollRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            // A positive value is taken to mean the view is ready. Until then the runnable posts
            // itself again, once per pass, with no retry limit.
            if (mScrollView.getMaxScrollAmount() > 0) {
                fitScrollToToolbar();
            } else {
                mScrollView.post(mFitScrollRunnable);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView or after the view is destroyed, and this hint can
        // arrive then; the check keeps mScrollView from being used while it is still null.
        if (isVisibleToUser) {
            if (getView() != null) {
                fitScrollToToolbar();
            }
        }
    }
    
    /**
     * Setting the scroll only when it is below the toolbar height keeps the content from showing
     * through a hidden toolbar. With a toolbar height of 56 and the toolbar hidden, scrollY 10
     * becomes 56, while scrollY 120 is left alone; if the toolbar is shown, nothing changes. The
     * API 14 check guards setScrollY, which first appeared at that level.
     */
    final void fitScrollToToolbar()
    {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ToolbarStateCallbacks && Build.VERSION.SDK_INT >= 14)
        {
        	boolean isToolbarHidden = ((ToolbarStateCallbacks)parentActivity).isToolbarHidden();
            int scrollY = mScrollView.getScrollY();
            if (isToolbarHidden && scrollY < mToolbarHeight) {
                mScrollView.setScrollY(mToolbarHeight);
            }
        }
    }

    @Override
    public void onStop() 
    {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
    }
    
    /**
     * Any month outside 0 to 23 gives 0 instead of an index exception, so month 24 shows 0 for
     * height; the three lookups below use the same guard.
     */
    private double getBoyHeightFromDays(int month)
    {
    	if (month >= 0 && month <= 23)
    	{
    		return this.boyHeight[month];
    	}
    	return 0;
    }
    
    private double getGirlHeightFromDays(int month)
    {
    	if (month >= 0 && month <= 23)
    	{
    		return this.girlHeight[month];
    	}
    	return 0;
    }
    
    private double getBoyWeightFromDays(int month)
    {
    	if (month >= 0 && month <= 23)
    	{
    		return this.boyWeight[month];
    	}
    	return 0;
    }
    
    private double getGirlWeightFromDays(int month)
    {
    	if (month >= 0 && month <= 23)
    	{
    		return this.girlWeight[month];
    	}
    	return 0;
    }
    
    /**
     * Walks a chain of upper bounds, so the first bound greater than the month picks the text, and
     * each branch joins three to five resource strings. Months 13 to 17 all reuse the 13-month
     * strings, 18 has its own, and 19 to 23 reuse the 19-month strings. For example, month 15
     * fails "< 15", passes "< 16", and gets the 13-month text.
     */
    private String getDetailsFromDays(int month)
    {
    	String details = "";
    	
    	// Uses "<= 0" so a negative month also falls into the month-0 text, not into the empty
    	// default.
    	if (month <= 0)
    	{
    		details = getString(R.string.details1_for_0month) + 
    				getString(R.string.details2_for_0month) +
    				getString(R.string.details3_for_0month) +
    				getString(R.string.details4_for_0month) +
    				getString(R.string.details5_for_0month);
    	}
    	else if (month < 2)
    	{
    		details =   getString(R.string.details1_for_1month) + 
					getString(R.string.details2_for_1month) +
					getString(R.string.details3_for_1month) +
					getString(R.string.details4_for_1month) +
					getString(R.string.details5_for_1month);
    	}
    	else if (month < 3)
    	{
    		details =   getString(R.string.details1_for_2month) + 
					getString(R.string.details2_for_2month) +
					getString(R.string.details3_for_2month) +
					getString(R.string.details4_for_2month) +
					getString(R.string.details5_for_2month);
    	}
    	else if (month < 4)
    	{
    		details =   getString(R.string.details1_for_3month) + 
					getString(R.string.details2_for_3month) +
					getString(R.string.details3_for_3month) +
					getString(R.string.details4_for_3month);
    	}
    	else if (month < 5)
    	{
    		details =   getString(R.string.details1_for_4month) + 
					getString(R.string.details2_for_4month) +
					getString(R.string.details3_for_4month) +
					getString(R.string.details4_for_4month) +
					getString(R.string.details5_for_4month);
    	}
    	else if (month < 6)
    	{
    		details =   getString(R.string.details1_for_5month) + 
					getString(R.string.details2_for_5month) +
					getString(R.string.details3_for_5month) +
					getString(R.string.details4_for_5month);
    	}
    	else if (month < 7)
    	{
    		details =   getString(R.string.details1_for_6month) + 
					getString(R.string.details2_for_6month) +
					getString(R.string.details3_for_6month) +
					getString(R.string.details4_for_6month) +
					getString(R.string.details5_for_6month);
    	}
    	else if (month < 8)
    	{
    		details =   getString(R.string.details1_for_7month) + 
					getString(R.string.details2_for_7month) +
					getString(R.string.details3_for_7month) +
					getString(R.string.details4_for_7month);
    	}
    	else if (month < 9)
    	{
    		details =   getString(R.string.details1_for_8month) + 
					getString(R.string.details2_for_8month) +
					getString(R.string.details3_for_8month) +
					getString(R.string.details4_for_8month);
    	}
    	else if (month < 10)
    	{
    		details =   getString(R.string.details1_for_9month) + 
					getString(R.string.details2_for_9month) +
					getString(R.string.details3_for_9month) +
					getString(R.string.details4_for_9month);
    	}
    	else if (month < 11)
    	{
    		details =   getString(R.string.details1_for_10month) + 
					getString(R.string.details2_for_10month) +
					getString(R.string.details3_for_10month) +
					getString(R.string.details4_for_10month);
    	}
    	else if (month < 12)
    	{
    		details =   getString(R.string.details1_for_11month) + 
					getString(R.string.details2_for_11month) +
					getString(R.string.details3_for_11month) +
					getString(R.string.details4_for_11month);
    	}
    	else if (month < 13)
    	{
    		details =   getString(R.string.details1_for_12month) + 
					getString(R.string.details2_for_12month) +
					getString(R.string.details3_for_12month) +
					getString(R.string.details4_for_12month);
    	}
    	else if (month < 14)
    	{
    		details =   getString(R.string.details1_for_13month) + 
					getString(R.string.details2_for_13month) +
					getString(R.string.details3_for_13month);
    	}
    	else if (month < 15)
    	{
    		details =   getString(R.string.details1_for_13month) + 
					getString(R.string.details2_for_13month) +
					getString(R.string.details3_for_13month);
    	}
    	else if (month < 16)
    	{
    		details =   getString(R.string.details1_for_13month) + 
					getString(R.string.details2_for_13month) +
					getString(R.string.details3_for_13month);
    	}
    	else if (month < 17)
    	{
    		details =   getString(R.string.details1_for_13month) + 
					getString(R.string.details2_for_13month) +
					getString(R.string.details3_for_13month);
    	}
    	else if (month < 18)
    	{
    		details =   getString(R.string.details1_for_13month) + 
					getString(R.string.details2_for_13month) +
					getString(R.string.details3_for_13month);
    	}
    	else if (month < 19)
    	{
    		details =   getString(R.string.details1_for_18month) + 
					getString(R.string.details2_for_18month) +
					getString(R.string.details3_for_18month) +
					getString(R.string.details4_for_18month);
    	}
    	else if (month < 20)
    	{
    		details =   getString(R.string.details1_for_19month) + 
					getString(R.string.details2_for_19month) +
					getString(R.string.details3_for_19month);
    	}
    	else if (month < 21)
    	{
    		details =   getString(R.string.details1_for_19month) + 
					getString(R.string.details2_for_19month) +
					getString(R.string.details3_for_19month);
    	}
    	else if (month < 22)
    	{
    		details =   getString(R.string.details1_for_19month) + 
					getString(R.string.details2_for_19month) +
					getString(R.string.details3_for_19month);
    	}
    	else if (month < 23)
    	{
    		details =   getString(R.string.details1_for_19month) + 
					getString(R.string.details2_for_19month) +
					getString(R.string.details3_for_19month);
    	}
    	else if (month < 24)
    	{
    		details =   getString(R.string.details1_for_19month) + 
					getString(R.string.details2_for_19month) +
					getString(R.string.details3_for_19month);
    	}
    	else if (month < 25)
    	{
    		// Month 24 gets only two line breaks; any month above 24 matches no branch and returns
    		// the empty string.
    		details =  "\n\n";
    	}
    	
    	return details;
    }
    
    private void setInformationFromDays(int month)
    {
    	// The resource must hold two integer placeholders, which receive month and month + 1;
    	// month 5 gives 5 and 6.
    	String standardTitle = String.format(getString(R.string.title_for_standard_of_a_period), month, month + 1);
    	tvStandardTitle.setText(standardTitle);
    	
    	String standardBody = "";
    	// The boy line and then the girl line are appended, each formatted with a height and then
    	// a weight as doubles, so these resources need floating-point placeholders in that order.
    	standardBody += String.format(getString(R.string.avg_info_for_boy), getBoyHeightFromDays(month), getBoyWeightFromDays(month));
    	standardBody += String.format(getString(R.string.avg_info_for_girl), getGirlHeightFromDays(month), getGirlWeightFromDays(month));
		
    	// Months below 12 get no extra note; the four ranges match the groups of repeated table
    	// values. Month 24 still gets the 21-24 note even though the tables return 0 for it.
    	if (month >= 12 && month < 15)
    	{
    		standardBody += getString(R.string.avg_between_12_and_15_month);
    	}
    	else if (month >= 15 && month < 18)
    	{
    		standardBody += getString(R.string.avg_between_15_and_18_month);
    	}
    	else if (month >= 18 && month < 21)
    	{
    		standardBody += getString(R.string.avg_between_18_and_21_month);
    	}
    	else if (month >= 21 && month < 25)
    	{
    		standardBody += getString(R.string.avg_between_21_and_24_month);
    	}
    	
    	tvStandardMessage.setText(standardBody);
    	
    	String detailsTitle = String.format(getString(R.string.title_for_growth_info_of_a_period), month, month + 1);
    	tvDetailsTitle.setText(detailsTitle);
    	
    	// Body text comes from the month-based chain above, so months above 24 leave this view
    	// empty.
    	String detailsBody = getDetailsFromDays(month);
    	tvDetailsMessage.setText(detailsBody);
    	
    }
    
    
}
