/*
 * Builds the shared drawer-and-header frame that every concrete screen extends: onCreate inflates
 * activity_base, wires the navigation drawer and the baby-info header, and starts an AdlibManager
 * whose lifecycle calls are forwarded from this activity's own callbacks. Subclasses put their
 * layout into the content container through inflateContents and report which drawer item to
 * highlight through getCurrentNavItemID. The profile picture and its blurred copy are decoded once
 * into static caches that every subclass instance reuses. updateBabyTimeInfo refills the header
 * from SettingsUtil on each resume. The drawer listener turns each menu choice into an analytics
 * event plus an activity launch with the extras that screen expects.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.IntentCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanix.adlib.AdlibManager;

import java.io.File;

import obvetra.application.babytime.net.NaverCafe;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Fallback background for the drawer header whenever no blurred profile image is available.
     */
    private static final int drawableResIdOfDefaultBackground = R.drawable.top_bg_big;
    /**
     * Set in onCreate from the runtime subclass, so analytics screen names and drawer events
     * report the concrete screen rather than BaseActivity.
     */
    String mSimpleClassName;
    private String mPlusOneUrl = "https://play.google.com/store/apps/details?id=";
    /**
     * Created in onCreate, so setAdsContainer and the lifecycle overrides must not run before
     * onCreate has completed.
     */
    private AdlibManager mAdlibManager;

    /**
     * Dropped in onStop and looked up again in onStart or updateBabyTimeInfo, so it may be null
     * between those calls.
     */
    private ImageView mNavHeaderImage;
    DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    ImageView ivPicture;
    private ImageButton ibBabyInfoEdit;
    private TextView tvBabyAge;
    private TextView tvBabyName;
    private TextView tvBabySex;
    private TextView tvBabyVirtualAge;

    /**
     * Static, so the decoded profile picture outlives any one activity and is shared by every
     * subclass. A new screen shows it without decoding the file again.
     */
    private static Bitmap sBitmapCache = null;
    /**
     * Blurred copy of sBitmapCache used as the drawer header background; null when blurring
     * returned nothing.
     */
    private static Bitmap sBlurBitmapCache = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API levels above 16, one window flag bit is set; the same value is passed as the mask
        // so no other flag changes.
        if (Build.VERSION.SDK_INT > 16) {
            Window window = getWindow();
            window.setFlags(0x1000000, 0x1000000);
        }

        // Must run before any findViewById below, since all header and drawer views live in this
        // shared layout.
        setContentView(R.layout.activity_base);

        mSimpleClassName = getClass().getSimpleName();
        Util.sendGAScreenName(getApplication(), mSimpleClassName);

        // Initialized before the drawer listener or updateBabyTimeInfo read
        // SettingsUtil.getInstance().
        SettingsUtil.initializeInstance(getApplicationContext());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nvView);
        // The drawer listener is only wired when the layout actually contains the navigation view.
        if(mNavigationView != null) {
            setupDrawerContent();
        }
        mNavHeaderImage = (ImageView) findViewById(R.id.ivNavBadyPicture);

        /**
         * BabyInfo(아기 정보) 그룹
         */
        ivPicture = (ImageView) findViewById(R.id.ivBabyPicture);
        // Tapping the picture and tapping the edit button both open BabyInfoActivity, passing the
        // picture view along.
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyInfoActivity.launch(BaseActivity.this, ivPicture);
            }
        });

        // Every screen except BabyInfoActivity itself tags the picture with the shared transition
        // name.
        if (!(this instanceof BabyInfoActivity)) {
            ViewCompat.setTransitionName(ivPicture, "profile_picture");
        }
        tvBabyName = (TextView) findViewById(R.id.tvBabyName);
        tvBabySex = (TextView) findViewById(R.id.tvBabySex);
        ibBabyInfoEdit = (ImageButton) findViewById(R.id.ibBabyInfoEdit);
        ibBabyInfoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyInfoActivity.launch(BaseActivity.this, ivPicture);
            }
        });
        tvBabyAge = (TextView) findViewById(R.id.tvBabyAge);
        tvBabyVirtualAge = (TextView) findViewById(R.id.tvBabyVirtualAge);

        // The locale's country code picks the ad key: Korea and China get their own keys, and
        // every other country uses the default key.
        String strRegion = this.getResources().getConfiguration().locale.getCountry();
        if ("KR".equals(strRegion)) {
            mAdlibManager = new AdlibManager("YOUR_ADLIB_KEY_KR");
        } else if ("CN".equals(strRegion)) {
            mAdlibManager = new AdlibManager("YOUR_ADLIB_KEY_CN");
        } else {
            mAdlibManager = new AdlibManager("YOUR_ADLIB_KEY_DEFAULT");
        }
        // From here on, onResume, onPause and onDestroy forward to the manager before calling the
        // superclass.
        mAdlibManager.onCreate(this);

        mPlusOneUrl = mPlusOneUrl + getApplicationContext().getPackageName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Util.reportGAActivityStart(this);

        // Re-acquired because onStop nulls this field each time the activity leaves the screen.
        mNavHeaderImage = (ImageView) findViewById(R.id.ivNavBadyPicture);
    }

    @Override
    protected void onResume() {
        mAdlibManager.onResume(this);
        super.onResume();
        int nHighlitedNavItem = getCurrentNavItemID();
        // -1 means the subclass has no drawer entry; otherwise all items are unchecked first, so
        // exactly one stays checked.
        if (nHighlitedNavItem != -1) {
            for(int ii = 0 ; ii < mNavigationView.getMenu().size(); ii++) {
                mNavigationView.getMenu().getItem(ii).setChecked(false);
            }
            mNavigationView.getMenu().findItem(nHighlitedNavItem).setChecked(true);
        }

        // Passing false reuses the static bitmaps when they already exist, so returning to a
        // screen does not decode the file again.
        updateBabyTimeInfo(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes one fixed key/value pair before the superclass saves its state, so the saved
        // bundle always holds at least this entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        mAdlibManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Util.reportGAActivityStop(this);

        // Clearing the drawable makes the header view let go of the shared blurred bitmap while
        // the activity is hidden.
        mNavHeaderImage.setImageDrawable(null);
        mNavHeaderImage = null;

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        mAdlibManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. On the home screen it finishes the activity; elsewhere
        // it uses default back handling.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (this instanceof BabyTime) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Does nothing when called from BabyTime itself. On API 16 and up it navigates up to a
     * main-activity intent for BabyTime; older versions start BabyTime with CLEAR_TOP and
     * SINGLE_TOP, so an existing instance is reused.
     */
    public static void gotoHomeActivity(Activity activity) {
        if (activity instanceof BabyTime) {
            return;
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                activity.navigateUpToFromChild(activity, IntentCompat.makeMainActivity(new ComponentName(activity, BabyTime.class)));
            } else {
                Intent intent = new Intent(activity, BabyTime.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        // Only on API 15 or 16, and only when the manufacturer string matches exactly, is the menu
        // key swallowed on key-down. The matching onKeyUp then opens the options menu itself.
        if ((keyCode == KeyEvent.KEYCODE_MENU)
                && (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16)
                && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean bRet = false;

        // Completes the menu-key special case begun in onKeyDown; all other keys and devices go to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_MENU)
                && (Build.VERSION.SDK_INT == 15 || Build.VERSION.SDK_INT == 16)
                && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            openOptionsMenu();
            bRet = true;
        } else {
            bRet = super.onKeyUp(keyCode, event);
        }
        return bRet;
    }

    /**
     * Subclasses return the drawer menu item id to mark as checked in onResume, or -1 to leave the
     * drawer selection untouched.
     */
    abstract protected int getCurrentNavItemID();

    /**
     * Refreshes the header picture, name, sex and both age lines from SettingsUtil. With isResume
     * true, the old cached bitmaps are recycled and the file is decoded again; with false, an
     * existing cache is shown as is.
     */
    protected void updateBabyTimeInfo(boolean isResume) {
        if (mNavHeaderImage == null) {
            mNavHeaderImage = (ImageView) findViewById(R.id.ivNavBadyPicture);
        }
        // When no picture is set, the else branch shows the placeholder avatar and the default
        // header background.
        if(SettingsUtil.getInstance().getBabyPictureSet()) {
            if(isResume || sBitmapCache == null) {
                if(isResume) {
                    recyclePhoto();
                }
                File imageFile = new File(getFilesDir(), "profile_image.jpg");
                // A picture flag without its file is treated as stale: the flag is cleared, so
                // later calls take the placeholder branch without retrying the file.
                if(!imageFile.exists()) {
                    Util.showToast(BaseActivity.this, getString(R.string.toast_profile_change_fail_data_missing));
                    SettingsUtil.getInstance().setBabyPictureSet(false);
                    ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.unknown));
                    mNavHeaderImage.setImageDrawable(getResources().getDrawable(drawableResIdOfDefaultBackground));
                } else {
                    String srcPath = imageFile.getAbsolutePath();

                    BitmapFactory.Options bitOpt = new BitmapFactory.Options();
                    // First pass reads only the image dimensions into bitOpt, which lets the
                    // sample size be chosen before any pixels are decoded.
                    bitOpt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(srcPath, bitOpt);

                    // Target is a 160dp square in pixels, for example 480x480 on a 3x density
                    // screen; Util.calculateInSampleSize derives the downscale factor from it and
                    // the measured bounds.
                    int reqWidth = (int)Util.dpToPx(this, 160);
                    int reqHeight = (int)Util.dpToPx(this, 160);
                    bitOpt.inSampleSize = Util.calculateInSampleSize(bitOpt, reqWidth, reqHeight);
                    // Second pass decodes the real pixels at the chosen sample size into the
                    // shared static cache.
                    bitOpt.inJustDecodeBounds = false;
                    sBitmapCache = BitmapFactory.decodeFile(srcPath, bitOpt);
                    if(sBitmapCache != null && !sBitmapCache.isRecycled()) {
                        ivPicture.setImageBitmap(sBitmapCache);

                        // Blur radius 16 is applied to the small decoded bitmap, not to the
                        // original file.
                        sBlurBitmapCache = Util.getBlurBitmap(getApplicationContext(), sBitmapCache, 16);
                        if(sBlurBitmapCache != null) {
                            mNavHeaderImage.setImageBitmap(sBlurBitmapCache);
                        } else {
                            mNavHeaderImage.setImageDrawable(getResources().getDrawable(drawableResIdOfDefaultBackground));
                        }
                    } else {
                        Util.showToast(BaseActivity.this, getString(R.string.toast_load_profile_image_fail));
                        ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.unknown));
                        mNavHeaderImage.setImageDrawable(getResources().getDrawable(drawableResIdOfDefaultBackground));
                    }
                }
            } else {
                // Cache hit: reuse the static bitmaps decoded by an earlier screen. The header
                // falls back to the default background if no blurred copy exists.
                ivPicture.setImageBitmap(sBitmapCache);
                if(sBlurBitmapCache != null) {
                    mNavHeaderImage.setImageBitmap(sBlurBitmapCache);
                } else {
                    mNavHeaderImage.setImageDrawable(getResources().getDrawable(drawableResIdOfDefaultBackground));
                }
            }
        } else {
            // Picture not set: on a forced refresh any leftover cached bitmaps are recycled before
            // the placeholders are shown.
            if(isResume) {
                recyclePhoto();
            }
            ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.unknown));
            mNavHeaderImage.setImageDrawable(getResources().getDrawable(drawableResIdOfDefaultBackground));
        }

        tvBabyName.setText(SettingsUtil.getInstance().getBabyName());
        tvBabySex.setText(SettingsUtil.getInstance().getBabySexString());

        boolean birthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();
        long birthdayMillis = SettingsUtil.getInstance().getBirthdayMillis();

        if(birthdaySet) {
            // Age text counts from the birthday to now; without a birthday a generic subtitle
            // string is shown.
            tvBabyAge.setText(BabyTimeUtils.getDaysNumberString(getApplicationContext(), birthdayMillis, System.currentTimeMillis()));
        } else {
            tvBabyAge.setText(getString(R.string.nav_header_subtitle));
        }

        boolean dueDateSet = SettingsUtil.getInstance().getDueDateMillisSet();
        long dueDateMillis = SettingsUtil.getInstance().getDueDateMillis();
        // The due-date count is shown in parentheses beside the real age, and is blank when no due
        // date is set.
        if(dueDateSet) {
            tvBabyVirtualAge.setText("("+BabyTimeUtils.getDaysNumberString(getApplicationContext(), dueDateMillis, System.currentTimeMillis())+")");
        } else {
            tvBabyVirtualAge.setText("");
        }
    }

    /**
     * Detaches the drawables currently shown from their views before recycling the shared bitmaps
     * they wrap. Every activity uses the same static bitmaps, so this affects them all.
     */
    protected void recyclePhoto() {
        if (sBitmapCache != null) {
            Drawable oldDrawable = ivPicture.getDrawable();
            oldDrawable.setCallback(null);
            sBitmapCache.recycle();
        }
        if (sBlurBitmapCache != null) {
            if (mNavHeaderImage != null) {
                Drawable oldBgDrawable = mNavHeaderImage.getDrawable();
                if (oldBgDrawable != null) {
                    oldBgDrawable.setCallback(null);
                }
            }
            sBlurBitmapCache.recycle();
        }
    }

    /**
     * Lets a subclass choose which view in its layout holds the ads; call only after onCreate has
     * created the manager.
     */
    public void setAdsContainer(int containerId) {
        mAdlibManager.setAdsContainer(containerId);
    }

    /**
     * Sizes the drawer header once its width is known, and installs the handler that maps drawer
     * items to screens.
     */
    private void setupDrawerContent() {
        final FrameLayout navHeader = (FrameLayout) findViewById(R.id.nvHeader);
        final ViewTreeObserver viewTreeObserver = navHeader.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // A global layout listener is used because navHeader.getWidth() is 0 until the first
            // layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int nStatusBarHeight = 0;
                    if (Build.VERSION.SDK_INT >= 21) {
                        nStatusBarHeight = Util.getStatusBarHeight(getResources());
                    }

                    // Header height is a 16:9 box on the width plus room for the status bar. For
                    // example, width 1080 gives 1080*9/16 = 607 (integer division), and a 63px
                    // status bar on API 21+ makes 670.
                    int nHeight = (((navHeader.getWidth() * 9)/16)+nStatusBarHeight);
                    navHeader.getLayoutParams().height = nHeight;

                    FrameLayout navHeaderContaner = (FrameLayout) navHeader.findViewById(R.id.fl_nv_header_container);
                    FrameLayout.LayoutParams paramsNavHeaderContainer = (FrameLayout.LayoutParams)navHeaderContaner.getLayoutParams();
                    // Pushes the inner container below the status bar so header content does not
                    // sit under it; the margin stays 0 below API 21.
                    paramsNavHeaderContainer.topMargin = nStatusBarHeight;

                    // Removing the listener after its first call makes the sizing run only once;
                    // the older method name is used below API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        navHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    else {
                        navHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Age in days since the birthday, cast to int, and 0 when no birthday is
                        // set. Several targets below receive it as the "days" extra, and the alarm
                        // case uses it to pick a feeding interval.
                        int nDays = 0;

                        if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
                            nDays = (int)BabyTimeUtils.getDaysBetween(
                                    SettingsUtil.getInstance().getBirthdayMillis(), System.currentTimeMillis());
                        }

                        // Each case is the drawer_menu item that the target screen's getCurrentNavItemID
                        // returns, so that screen finds its item checked in onResume.
                        switch (menuItem.getItemId()) {
                            case R.id.navigation_drawer_item_baby_time: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Daily Record");

                                BaseActivity.gotoHomeActivity(BaseActivity.this);
                            } break;
                            case R.id.nav_growth: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Growth Diary");

                                Intent intent = new Intent(BaseActivity.this, Growth.class);
                                // REORDER_TO_FRONT with SINGLE_TOP brings an existing instance of
                                // the target forward instead of stacking a new copy; every launch
                                // below uses the same pair.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("days", nDays);
                                BaseActivity.this.startActivity(intent);
                            } break;
                            case R.id.nav_daysdiaper: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Growth Info");

                                Intent intent = new Intent(BaseActivity.this, BabyTimeGrowthInfoActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("days", nDays);
                                // The warning below reads BabyTime's static birthdaySet field
                                // rather than the SettingsUtil flag that nDays came from.
                                BaseActivity.this.startActivity(intent);

                                // 생일이 설정되어 있지 않으면 Toast
                                if (!BabyTime.birthdaySet) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.warning_birthday_not_set), Toast.LENGTH_LONG).show();
                                }
                            } break;
                            case R.id.nav_growth_stat: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Growth Chart");

                                Intent gotoGrowthStatChart = new Intent(BaseActivity.this, GrowthStatChartActivity.class);
                                gotoGrowthStatChart.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                gotoGrowthStatChart.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseActivity.this.startActivity(gotoGrowthStatChart);
                            } break;
                            case R.id.nav_left_growth_shared: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Other Baby");

                                Intent gotoGrowthShared = new Intent(BaseActivity.this, GrowthShared.class);
                                gotoGrowthShared.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                gotoGrowthShared.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                gotoGrowthShared.putExtra("days", nDays);
                                BaseActivity.this.startActivity(gotoGrowthShared);
                            } break;
                            case R.id.nav_item_show_daily_stat: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Daily Statistics");

                                Intent intent = new Intent(BaseActivity.this, BabyTimeDailyStatActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                BabyTimeDBOpenHelper.LastEventInfo lastEventInfo =
                                        BabyTimeDBOpenHelper.getInstance(BaseActivity.this.getApplicationContext()).getLastItemTime();
                                // A negative errorCode only shows a warning; the screen is still
                                // opened with whatever millis and type the lookup returned.
                                if (lastEventInfo.errorCode < 0) {
                                    Util.showToast(BaseActivity.this, getString(R.string.warning_aquire_lastitemtime_failed));
                                }
                                intent.putExtra("last_item_millis", lastEventInfo.millis);
                                intent.putExtra("last_item_type", lastEventInfo.type);

                                BaseActivity.this.startActivity(intent);
                            }break;
                            case R.id.nav_menu_item_stat: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Stat Chart");

                                // Re-initializes SettingsUtil from the application context before
                                // reading the birthday for the extras.
                                SettingsUtil.initializeInstance(BaseActivity.this.getApplicationContext());

                                Intent intent = new Intent(BaseActivity.this, BabyTimeStatMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
                                    intent.putExtra("birth_millis", SettingsUtil.getInstance().getBirthdayMillis());
                                } else {
                                    // 0L marks an unset birthday for the stats screen, since the
                                    // extra is always present.
                                    intent.putExtra("birth_millis", 0L);
                                }

                                BabyTimeDBOpenHelper.LastEventInfo lastEventInfo =
                                        BabyTimeDBOpenHelper.getInstance(BaseActivity.this.getApplicationContext()).getLastItemTime();
                                if (lastEventInfo.errorCode < 0) {
                                    Util.showToast(BaseActivity.this, getString(R.string.warning_aquire_lastitemtime_failed));
                                }
                                intent.putExtra("last_item_millis", lastEventInfo.millis);
                                intent.putExtra("last_item_type", lastEventInfo.type);

                                BaseActivity.this.startActivity(intent);
                            }break;
                            case R.id.nav_item_alarm: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Alarm");

                                SharedPreferences prefs = BaseActivity.this.getSharedPreferences("babytime_pref", 0);
                                int widgetInterval = SettingsUtil.getInstance().getWidgetIntervalInt();

                                long currentTime = System.currentTimeMillis();
                                long recommandRemindTime = currentTime;

                                //  - lastFeedTime + 권장시간 + 5분 > 현재시간 : lastFeedTime + 권장시간 + 5분
                                //  - lastFeedTime + 6시간 < 현재시간 : 현재시간 + 권장시간
                                //  - 그 외 : 현재시간
                                long lastFeedTime = prefs.getLong("last_feed_millis", 0);
                                long feedIntervalMillis = 0;
                                // A custom interval in minutes from 1 to 360 wins; 0, negative or
                                // larger values fall back to the age-based interval. It is
                                // computed in int: 360 minutes is 360*1000*60 = 21,600,000 ms,
                                // which fits.
                                if (widgetInterval > 0 && widgetInterval <= 360) {
                                    feedIntervalMillis = widgetInterval*1000*60;
                                } else {
                                    feedIntervalMillis = BabyTimeUtils.getFeedIntervalByAge(nDays);
                                }

                                // Example with a 180-minute interval: a feed 2h ago gives a
                                // reminder at last feed plus 3h05m, one hour five minutes from
                                // now. A feed 4h ago matches neither branch, so the time stays at
                                // now. A feed 7h ago, or none saved (default 0), gives now plus
                                // 3h.
                                if (lastFeedTime + feedIntervalMillis + 5*1000*60 > currentTime) {
                                    recommandRemindTime = lastFeedTime + feedIntervalMillis + 5*1000*60;
                                } else if (lastFeedTime + 6*60*60*1000 < currentTime) {
                                    recommandRemindTime = currentTime + feedIntervalMillis;
                                }

                                Intent intent = new Intent(BaseActivity.this, AlarmMain.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("extra_key_recommended_time", recommandRemindTime);
                                BaseActivity.this.startActivity(intent);
                            } break;
                            case R.id.menu_lullaby: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Lullaby");

                                Intent intent = new Intent(BaseActivity.this, LullabyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseActivity.this.startActivity(intent);
                            } break;
                            case R.id.nav_item_settings: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Settings");

                                Intent intent = new Intent(BaseActivity.this, SettingsActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseActivity.this.startActivity(intent);
                            } break;
                            case R.id.nav_manual_backup: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Backup Restore");

                                Intent intent = new Intent(BaseActivity.this, BackupActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                if (BaseActivity.this instanceof Growth) {
                                    intent.putExtra("fromGrowth", true);
                                }
                                BaseActivity.this.startActivity(intent);
                            } break;
                            case R.id.nav_item_naver_cafe: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "Cafe");

                                // The Cafe entry hands control to the NaverCafe helper with this
                                // activity.
                                NaverCafe mNaverCafe = new NaverCafe(BaseActivity.this);
                                mNaverCafe.cafe();
                            } break;
                            case R.id.nav_item_baby_time_2nd: {
                                Util.sendGAEvent(BaseActivity.this.getApplication(),
                                        BaseActivity.this.mSimpleClassName, "Click Drawer", "2nd App");

                                // Opens the companion app when it is installed. A null launch
                                // intent makes setAction throw, so it reaches the same
                                // Util.goto2ndApp fallback as a failed start or a missing package.
                                if (Util.isApplicationInstalled(getApplicationContext(), "obvetra.application.babytime_2nd")) {
                                    PackageManager pm = getApplicationContext().getPackageManager();
                                    Intent intent = pm.getLaunchIntentForPackage("obvetra.application.babytime_2nd");
                                    try {
                                        intent.setAction(Intent.ACTION_MAIN);
                                        BaseActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        Util.goto2ndApp(BaseActivity.this);
                                    }
                                } else {
                                    Util.goto2ndApp(BaseActivity.this);
                                }
                            } break;
                            default: {
                            } break;
                        }

                        // Runs for every item, including unmatched ones: the tapped item is
                        // checked, the drawer closes, and true marks the event handled.
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    protected DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Inflates a subclass layout into the shared content container. Because a root is passed, the
     * views are attached to it and the container itself is returned, not the inflated layout's
     * root.
     */
    protected View inflateContents(int nLayoutId) {
        return getLayoutInflater().inflate(nLayoutId, (FrameLayout)findViewById(R.id.fl_contens_container));
    }

    /**
     * No effect below API 21; otherwise sets fitsSystemWindows on the root drawer layout.
     */
    protected void setRootFitsSystemWindows(boolean fitSystemWindows) {
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(R.id.drawer_layout).setFitsSystemWindows(fitSystemWindows);
        }
    }
}
