/*
 * Shows the record editing screen: a toolbar, an ad container chosen by API level, an optional tip
 * message, and a tabbed ViewPager with one page per record type. The record and day count come
 * from the launching Intent, and the tab whose key matches the record's type is selected first.
 * The arrays and the record are package fields read by the pager adapter, so they are set before
 * the adapter is attached. Back closes the drawer, or needs two presses within two seconds to
 * leave.
 */
package obvetra.application.babytime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import obvetra.application.babytime.data.DailyRecordItem;

public class BabyTimeEditActivity extends BaseActivity {
  private final static String TAG = "BabyTimeEditActivity";

  private Toolbar mToolbar;

  /**
   * Tab titles, index-matched with mKeyStringsForType.
   */
  String[] mEditTabTypes;
  /**
   * Type keys stored in a record. Page i edits records whose type is key i.
   */
  String[] mKeyStringsForType;

  SlidingTabLayout mSlidingTabLayout;

  int mDays = 0;

  ViewPager mViewPager = null;
  BabyTimeEditActivity$MyViewPagerAdapter mViewPagerAdapter = null;

  DailyRecordItem mDailyRecordItem;

  /**
   * Time in milliseconds of the last back press that showed the exit toast; it stays 0 until the
   * first press.
   */
  private long backKeyPressedTime = 0;

  @Override
  protected int getCurrentNavItemID() {
    return -1;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // onCreate, which runs before this, sets mToolbar and installs it as the action bar, so
    // getSupportActionBar returns it here.
    mToolbar.setTitle(getString(R.string.title_activity_edit));

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolbar.setNavigationIcon(R.drawable.ic_action_back);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    inflateContents(R.layout.edit_main_pager);

    //set ads
    if (Build.VERSION.SDK_INT < 11) {
      // Below API 11 the ED ad container is used and the V11 layout is hidden; the else branch
      // does the reverse.
      setAdsContainer(R.id.adsContainerED);
      findViewById(R.id.adsLayoutEDV11).setVisibility(View.GONE);

    } else {
      setAdsContainer(R.id.adsContainerEDV11);
      findViewById(R.id.adsLayoutED).setVisibility(View.GONE);

    }

    mToolbar = (Toolbar) findViewById(R.id.tool_bar);
    setSupportActionBar(mToolbar);


    Intent intent = getIntent();
    mDays = intent.getIntExtra("days", 0);
    // The intent must carry a DailyRecordItem with a non-null type, because getType() is
    // dereferenced below.
    mDailyRecordItem = (DailyRecordItem)intent.getSerializableExtra("DailyRecordItem");

    mEditTabTypes = new String[]{
            getString(R.string.edit_sub_menu_breast),
            getString(R.string.edit_sub_menu_milk),
            getString(R.string.edit_sub_menu_milk_keep),
            getString(R.string.edit_sub_menu_urine),
            getString(R.string.edit_sub_menu_bm),
            getString(R.string.edit_sub_menu_diaper),
            getString(R.string.edit_sub_menu_sleep),
            getString(R.string.edit_sub_menu_health),
            getString(R.string.edit_sub_menu_etc), };
    // Keys are in the same order as the titles above and are compared to the record's type, so
    // they must match the stored values exactly.
    mKeyStringsForType = new String[]{"모유", "유축", "유축저장", "분유", "이유식", "기저귀", "수면", "목욕", "기타"};

    // Falls back to the first tab when no key matches. For a record whose type equals the fifth
    // key, the pager opens on index 4.
    int initialTabIdx = 0;
    String key = mDailyRecordItem.getType();
    for (int i = 0; i < mEditTabTypes.length; i++) {
      if (key.equals(mKeyStringsForType[i])) {
        initialTabIdx = i;
        break;
      }
    }


    // Created after the arrays, the record and mDays are set, because the adapter reads them for
    // the page count, titles and page arguments.
    mViewPagerAdapter = new BabyTimeEditActivity$MyViewPagerAdapter(this, getSupportFragmentManager());
    mViewPager = (ViewPager) findViewById(R.id.pager);
    // Binds the Adapter to the ViewPager
    mViewPager.setAdapter(mViewPagerAdapter);
    mViewPager.setCurrentItem(initialTabIdx);

    // Assiging the Sliding Tab Layout View
    mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    mSlidingTabLayout.setCustomTabView(R.layout.tab_layout_for_edit, android.R.id.text1);

    // Setting Custom Color for the Scroll bar indicator of the Tab View
    mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.blue_color_accent));

    mSlidingTabLayout.setDistributeEvenly(false); // false : left-align, true : Justification

    // Setting the ViewPager For the SlidingTabsLayout
    mSlidingTabLayout.setViewPager(mViewPager);

    // A saved flag hides the tip; the close listener is attached even when the tip is already
    // hidden.
    SharedPreferences prefs = getSharedPreferences("babytime_pref", 0);
    boolean hide = prefs.getBoolean("hide_tip_msg_in_edit_activity", false);
    if(hide) {
        findViewById(R.id.layoutTipMessage).setVisibility(View.GONE);
    }
    findViewById(R.id.closeTipMessage).setOnClickListener(new BabyTimeEditActivityCloseTipClickListener(this));

  }

  @Override
  public void onBackPressed() {
      // An open left drawer consumes the press. Otherwise a press more than 2000 ms after the
      // stored time shows the toast and restarts the window. For example, a first press at t=10000
      // stores that time; a press at 11500 is within 12000 and finishes the screen, while one at
      // 12500 shows the toast again.
      if (getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
          getDrawerLayout().closeDrawer(Gravity.LEFT);
      } else if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
          backKeyPressedTime = System.currentTimeMillis();
          Util.showToast(this, getString(R.string.alert_to_finish));
      } else if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
          super.onBackPressed();
          Util.cancelToast(this);
      }
  }

}
