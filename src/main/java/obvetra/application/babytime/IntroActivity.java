/*
 * Shows a paged intro built from three parallel resource arrays, with one dot view per page under
 * the pager. When a page becomes primary, the adapter colours the dots and changes the next
 * button's label. The button moves forward one page; on the last page it either starts BabyTime
 * with KEY_FROM_INTRO and CLEAR_TOP, or finishes when the intent carried KEY_FROM_SETTINGS.
 * mIsStartButtonClicked lets that last-page action run only once.
 */
package obvetra.application.babytime;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Intro Activity
 * 
 */
public class IntroActivity extends ActionBarActivity {
	public static final String KEY_FROM_INTRO = "FromIntro";
	public static final String KEY_FROM_SETTINGS = "FromSettings";
	

	private final static String TAG = "IntroActivity";
	boolean mIsFromSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
		// Window features must be requested before the content view is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.activity_intro);
		
				
		Util.sendGAScreenName(getApplication(), TAG);

		
		// Get Intent
		final Intent intent = getIntent();		
		if (intent != null && intent.getBooleanExtra(KEY_FROM_SETTINGS, false)) {
			mIsFromSettings = true;
		} else {
			mIsFromSettings = false;
		}
		
		
		// All three arrays are indexed by page position, and the page count comes from the image
		// array. Because of that, the title and description arrays need at least as many entries
		// as the image array.
		mImages = Util.getIntArrayFromTypedArray(getApplicationContext(),
				R.array.introImageResIds);
		mTitles = Util.getIntArrayFromTypedArray(getApplicationContext(), R.array.introTitleResIds);
		mDescriptions = Util.getIntArrayFromTypedArray(getApplicationContext(), R.array.introDescriptionResIds);
		
		mCountOfPages = mImages.length;
		
		mViewPager = (ViewPager)findViewById(R.id.vp_intro);
		vgBottomPages = (ViewGroup)findViewById(R.id.ll_intro_dots);
		
		mViewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				// Null observers are ignored instead of being passed on to the base class.
				if (observer != null) {
					super.unregisterDataSetObserver(observer);
				}
			}
			
			@Override
			public Parcelable saveState() {
				// Returns no saved state, so the pager keeps nothing about its pages across a
				// restore.
				return null;
			}
			
			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {							
				
			}
			
			@Override
			public void startUpdate(View container) {
				
			}
			
			@Override
			public int getCount() {
				return mImages.length;
			}

			@Override
			public void finishUpdate(View container) {

			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = View.inflate(container.getContext(), R.layout.viewpager_intro, null);
				
				ImageView imageView = (ImageView)view.findViewById(R.id.iv_intro);
				TextView titleView = (TextView)view.findViewById(R.id.tv_intro_title);
				TextView descriptionView = (TextView)view.findViewById(R.id.tv_intro_description);
				
				// The page view itself is returned below as the key object, which is why
				// isViewFromObject compares by equals.
				container.addView(view, 0);
				
				imageView.setImageResource(mImages[position]);
				titleView.setText(getString(mTitles[position]));
				// Description strings are parsed as HTML, so markup in the resource is rendered.
				descriptionView.setText(Html.fromHtml(getString(mDescriptions[position]))); 
				
				return view;
			}
			

			@Override
			public boolean isViewFromObject(View view, Object object) {								
				return view.equals(object);
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}
			
			@Override
			public void setPrimaryItem(ViewGroup container, int position,
					Object object) {
				super.setPrimaryItem(container, position, object);
				
				// count is the number of dots, which equals mCountOfPages once the loop below has
				// added them. With 3 pages, position 2 shows intro_make_baby and positions 0 and 1
				// show intro_next.
				int count = vgBottomPages.getChildCount();
				for (int i = 0; i < count; i++) {
					View dot = vgBottomPages.getChildAt(i);
					
					if (i == position) {
						dot.setBackgroundColor(getResources().getColor(R.color.theme_main_color));
					} else {
						dot.setBackgroundColor(getResources().getColor(R.color.theme_button_bg));
					}										
				}
				
				final Button btnNext = (Button)findViewById(R.id.btn_next);
				
				if (position == count - 1) {
					btnNext.setText(R.string.intro_make_baby);
				} else {					
					btnNext.setText(R.string.intro_next);
				}
				
			}
		});
		
		mViewPager.setPageMargin(0);
		// Keeps one page on each side of the current page.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);
		
		//init pages (dot)
		for (int i = 0; i < mCountOfPages; i++) {
			View v = new View(getApplicationContext());			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) Util.dpToPx(getApplicationContext(), 8), (int) Util.dpToPx(getApplicationContext(), 8));
			llp.setMargins((int) Util.dpToPx(getApplicationContext(), 4), 0, (int) Util.dpToPx(getApplicationContext(), 4), 0);
			v.setLayoutParams(llp);

			vgBottomPages.addView(v);
		}
		
		final Button btnNext = (Button)findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {									
			
			@Override
			public void onClick(View v) {
				
				// Move to the next page.
				int newPage = mViewPager.getCurrentItem() + 1;
				
				// For example, with 3 pages, tapping on page 1 moves to page 2; tapping on page 2
				// gives newPage 3, which is not less than 3, so the last-page branch runs.
				if (newPage < mCountOfPages) {
					mViewPager.setCurrentItem(newPage);
				} else { // Last page: start the app, or return to the settings.
					// Repeat taps on the last page return early, so BabyTime is started at most
					// once.
					if (mIsStartButtonClicked == false) {
						mIsStartButtonClicked = true;						
					} else {
						return;
					}
					
					if (mIsFromSettings == false) {						
						final Intent newIntent = new Intent(IntroActivity.this, BabyTime.class);
						newIntent.putExtra(KEY_FROM_INTRO, true);
						// CLEAR_TOP clears the activities above an existing BabyTime in the task
						// instead of stacking a new copy over them.
						newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						IntroActivity.this.startActivity(newIntent);
					} else {
						IntroActivity.this.finish();
					}																
				}
			}
		});
	}
	
	/**
	 * Declared after onCreate but read by the anonymous adapter and the click listener, so all of
	 * these are set in onCreate before any page is shown.
	 */
	int[] mImages, mTitles, mDescriptions;
	int mCountOfPages = 0;
	ViewPager mViewPager;
	ViewGroup vgBottomPages;
	
	boolean mIsStartButtonClicked = false;

	@Override
	protected void onStart() {
		super.onStart();
		
		// Start and stop are each reported through Util, so the two calls stay paired.
		Util.reportGAActivityStart(this);
	}
	
	@Override
	protected void onResume() {				
		super.onResume();
		
		
	}
	
	@Override
	protected void onStop() {
		Util.reportGAActivityStop(this);
		
		super.onStop();		
	}


}
