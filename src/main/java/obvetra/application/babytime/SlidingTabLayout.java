/*
 * Tab bar for a ViewPager: one clickable tab view per adapter page in a horizontally scrolling
 * strip, with the strip scrolled to follow the pager. setViewPager builds the tabs from the
 * adapter and installs InternalViewPagerListener, which forwards scroll progress to mTabStrip,
 * scrolls this view via scrollToTab, marks the selected tab, and relays every event to the
 * listener given to setOnPageChangeListener. TabClickListener goes the other way, turning a tab
 * tap into setCurrentItem. Custom tab layout, even distribution and content descriptions are read
 * only while tabs are built, so they must be set before setViewPager.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Converted to pixels with the display density in the constructor; at density 2.0 this gives a
     * 48 px mTitleOffset.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private int mTitleOffset;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    /**
     * Package-visible so InternalViewPagerListener can forward each pager event to it; null means
     * nothing is forwarded.
     */
    ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    final SlidingTabStrip mTabStrip;

    ViewPager mViewPager;

    /**
     * Keyed by tab position and read only in populateTabStrip, so entries added after setViewPager
     * do not reach tabs already built.
     */
    private SparseArray<String> mContentDescriptions = new SparseArray<String>();

    private static final int TAB_STRIP_VIEW_PADDING_DIPS = 8;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);

        mTabStrip.setGravity(Gravity.CENTER_HORIZONTAL);

        int titlesStripPadding = (int) (TAB_STRIP_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip.setPadding(titlesStripPadding, 0, titlesStripPadding, 0);

        // The strip is the only child a HorizontalScrollView may hold; all tab views are added to
        // it rather than to this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        // Read only in populateTabStrip, so it has no effect on tabs built by an earlier
        // setViewPager call.
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }


    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored rather than attached to the pager because setViewPager installs its own listener
        // on the pager; that listener relays every callback here.
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        // A layoutResId of 0 means no custom layout, and populateTabStrip falls back to
        // createDefaultTabView.
        mTabViewTextViewId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // First remove any existing view from the tab strip
        mTabStrip.removeAllViews();

        mViewPager = viewPager;

        // A null pager leaves the strip empty; a non-null one gets its single page-change listener
        // replaced by the internal one.
        if (viewPager != null) {
            // Add our custom OnPageChangeListener to the ViewPager
            viewPager.setOnPageChangeListener(new InternalViewPagerListener(this));

            // Now we'll populate the tab strip
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // These LinearLayout params are what the even-distribution cast in populateTabStrip relies
        // on.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            textView.setAllCaps(true);
        }

        // 16 dp on all sides; at density 3.0 this is 48 px.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        // Tabs are created once from the adapter's current count and titles; later adapter changes
        // are not reflected until setViewPager runs again.
        final PagerAdapter adapter = mViewPager.getAdapter();
        // One listener instance is shared by all tabs; it finds the tapped tab by comparing
        // identity against the strip's children.
        final View.OnClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                // If the custom layout lacks a view with mTabViewTextViewId, this is null and the
                // tab only works if the inflated root is itself a TextView.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Width 0 with weight 1 makes the strip's children share its width equally; the cast
            // needs LinearLayout.LayoutParams on the tab view.
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            // Requires a title view to have been found by one of the paths above; the default tab
            // view always provides one.
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = mContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            // This background replaces the one createDefaultTabView may have set; API 21 and above
            // resolve the theme's selectableItemBackground, older versions use bg_tab.
            if (Build.VERSION.SDK_INT >= 21) {
                TypedValue typedValue = new TypedValue();
                TypedValue mTypedValue = typedValue;
                getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
                tabView.setBackgroundResource(typedValue.resourceId);
            } else {
                tabView.setBackgroundResource(R.drawable.bg_tab);
            }
            mTabStrip.addView(tabView);
            // Only the pager's current page starts selected;
            // InternalViewPagerListener.onPageSelected keeps this in step afterwards.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    public void setContentDescription(int i, String desc) {
        mContentDescriptions.put(i, desc);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Positions the strip at the pager's current tab once the view is attached, since
        // scrolling before layout has no tab positions to use.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the given tab is shown near the left edge, offset by the title offset
     *
     * @param tabIndex       the index of the tab
     * @param positionOffset the offset in pixels to the selected item.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        // Out-of-range indexes, or an empty strip, leave the scroll position unchanged.
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example with mTitleOffset 48: tab 2 at left 300 with offset 0 scrolls to 252; tab 0
            // with offset 0 scrolls to its left minus its left padding and gets no title offset,
            // so the first tab sits flush.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex == 0) {
                // We're just starting, so remove the view's padding
                targetScrollX -= selectedChild.getPaddingLeft();
            }

            // We only want to offset when this is not the first tab...
            if (tabIndex > 0 || positionOffset > 0) {
                // Apply the title offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);
    }

    static class TabClickListener implements View.OnClickListener {
        final SlidingTabLayout tabLayout;

        TabClickListener(SlidingTabLayout slidingTabLayout) {
            tabLayout = slidingTabLayout;
        }

        @Override
        public void onClick(View v) {
            // Linear search by identity; a view not in the strip changes nothing.
            for (int i = 0; i < tabLayout.mTabStrip.getChildCount(); i++) {
                if (v == tabLayout.mTabStrip.getChildAt(i)) {
                    tabLayout.mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    static class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest state from onPageScrollStateChanged; onPageSelected uses it to tell a tap or
         * programmatic jump (idle) from a drag or settle.
         */
        private int mScrollState;
        final SlidingTabLayout tabLayout;

        InternalViewPagerListener(SlidingTabLayout slidingTabLayout) {
            tabLayout = slidingTabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabLayout.mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The strip is told the page and fractional progress so it can place the indicator
            // between two tabs.
            tabLayout.mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabLayout.mTabStrip.getChildAt(position);
            // Converts fractional progress into pixels of the current tab; 0.5 across a 200 px tab
            // gives 100, so the strip scrolls halfway toward the next tab.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            tabLayout.scrollToTab(position, extraOffset);

            if (tabLayout.mViewPagerPageChangeListener != null) {
                tabLayout.mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            
            if (tabLayout.mViewPagerPageChangeListener != null) {
                tabLayout.mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator and scroll;
            // only when idle must this callback do it, otherwise the strip would jump ahead of the
            // swipe.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabLayout.mTabStrip.onViewPagerPageChanged(position, 0f);
                tabLayout.scrollToTab(position, 0);
            }
            
            // Exactly one tab, the one at position, is left selected; all others are cleared.
            for (int i = 0; i < tabLayout.mTabStrip.getChildCount(); i++) {
                tabLayout.mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (tabLayout.mViewPagerPageChangeListener != null) {
                tabLayout.mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
