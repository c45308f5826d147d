/*
 * Browses growth-diary entries for a baby age given in days, one page at a time, and shows them in
 * a RecyclerView. onCreate builds the list, paging controls and collapsible header, then picks the
 * starting day count from an intent extra or the stored birthday. It either replays today's cached
 * first page from SharedPreferences or builds a query URL and runs an AsyncHttpTask with it. The
 * day and page buttons only rewrite the two text fields. Reload, the menu actions and a birthday
 * change read the fields back through updateParamsFromUI before they issue a query.
 * addGrowthDiaryDataToAdapter turns a JSON response into adapter rows and refreshes the cache.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import obvetra.application.babytime.babytimescrollview.RecyclerViewListener;
import obvetra.application.babytime.data.GrowthDiary;
import obvetra.application.babytime.data.GrowthDiaryData;

public class GrowthShared extends BaseActivity {

    private static final String TAG = "GrowthShared";
    private static final String PREF_KEY_COUNT_LINK_CLICK = "ShowTipMsgForGrowthDiary";
    /**
     * Boolean key in the "babytime_pref" file, not in PREF. onCreate reads it and onSeeOnlyTextSet
     * writes it.
     */
    private static final String PREF_KEY_SEE_ONLY_TEXT = "SeeOnlyText";
    /**
     * Preference file that holds the first-page cache ("saved_day", "cached_json_string") and the
     * timing values kept by getDelay.
     */
    static final String PREF = "bt_growth_shared_pref";
    /**
     * Upper bound for the day count. The day buttons wrap between 1 and this value.
     */
    private static final int DAYS_MAX_TO_SEARCH = 999;
    private static final int ITEM_NUM_OF_A_PAGE = 30;

    /**
     * The clamped day count chosen in onCreate. It is the fallback when the field holds an
     * out-of-range value, and the only day whose first page is cached.
     */
    private int daysOfToday;
    /**
     * One-based page number. It starts at 0, but the days watcher sets it to 1 when onCreate fills
     * etDays, before the cache check runs.
     */
    int pageNum = 0;
    private String deviceId = null;
    /**
     * Records the view mode of the most recent makeURLForQuery call.
     */
    int mLastViewMode = 0;
    private int mLastQueryDays;
    private int mLastQueryPage;
    /**
     * View modes, sent to the server as the "viewmode" parameter.
     */
    private static final int VIEW_MODE_SEE_ALL = 0;
    private static final int VIEW_MODE_SEE_ONLY_MINE = 1;
    private static final int VIEW_MODE_SEE_BY_DEVICE_ID = 2;
    private static final int VIEW_MODE_SEE_BY_NAME= 3;

    private ImageButton ibDaysPrev;
    private ImageButton ibDaysNext;
    private ImageButton ibPagePrev;
    private ImageButton ibPageNext;
    EditText etDays;
    EditText etPage;
    private Button btReload;
    /**
     * Day count used for queries. The text fields hold the user's edits, so handlers call
     * updateParamsFromUI before relying on this value.
     */
    int mDaysForQuery;

    ProgressDialog mProgressDialogForDownloading = null;

    String mHeaderMsg;
    String mFooterMsg;
    String mHeightUnitInSetting;
    String mWeightUnitInSetting;
    String mHeadSizeUnitInSetting;

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Header slide distance in pixels, taken from the theme's actionBarSize.
     */
    int mToolbarHeight;
    View mHeader;

    /**
     * Reloaded from "babytime_pref_local" on every onResume.
     */
    long mLastTimeSharedToServer;

    /**
     * True for any view mode other than SEE_ALL. This stops filtered results from overwriting the
     * first-page cache.
     */
    private boolean mDoNotUseCache;
    /**
     * Adds seeOnlyText=1 or seeOnlyText=0 to every query URL.
     */
    boolean mSeeTextOnly;

    private static String codeInServer = "my code share ycb2BT";
    /**
     * Stays null until onCreate assigns it. makeURLForQuery puts it in front of the parameters, so
     * it must be set before any query is built.
     */
    private static String SERVER = null;
    /**
     * Floor and reset value for getDelay, in milliseconds.
     */
    private static final long DEFAULT_DELAY = 1000;

    /**
     * The per-sex counts and averages below are passed unchanged to GrowthWithBabyDialog whenever
     * an item is clicked.
     */
    GrowthShared$GrowthDiaryAdapter mAdapter;
    int mCountOfGirlHeight;
    float mAvgHeightForGirl;
    int mCountOfBoyHeight;
    float mAvgHeightForBoy;
    int mCountOfGirlWeight;
    float mAvgWeightForGirl;
    int mCountOfBoyWeight;
    float mAvgWeightForBoy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.activity_growth_shared);
        setAdsContainer(R.id.adsLayout);

        // The settings singleton must be initialised before the unit getters below are used.
        SettingsUtil.initializeInstance(this);
        mHeightUnitInSetting = SettingsUtil.getInstance().getLengthUnit();
        mWeightUnitInSetting = SettingsUtil.getInstance().getWeightUnit();
        // Head size shares the length unit setting.
        mHeadSizeUnitInSetting = SettingsUtil.getInstance().getLengthUnit();

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // A second manager replaces the one set just above. This one is kept so fitScrollToToolbar
        // can scroll through it.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GrowthShared$GrowthDiaryAdapter(this, null);
        mAdapter.setGrowthDiaryClickListener(mGrowthDiaryClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // The scroll listener that hides and shows the header is attached only on API 14 and
        // later.
        if (Build.VERSION.SDK_INT >= 14) {
            mRecyclerView.setOnScrollListener(mOnScrollListener);
        }

        mHeader = findViewById(R.id.header);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Resolves actionBarSize from the theme as a pixel dimension, with 0 if it is missing. The
        // TypedArray is recycled immediately afterwards.
        final TypedArray styledAttributes = this.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        mToolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        ibDaysPrev = (ImageButton) findViewById(R.id.ib_days_prev);
        etDays = (EditText) findViewById(R.id.et_days);
        ibDaysNext = (ImageButton) findViewById(R.id.ib_days_next);
        ibPagePrev = (ImageButton) findViewById(R.id.ib_page_prev);
        etPage = (EditText) findViewById(R.id.et_page);
        ibPageNext = (ImageButton) findViewById(R.id.ib_page_next);
        btReload = (Button) findViewById(R.id.bt_reload);

        // On Lollipop and later, the arrow buttons get the theme's borderless ripple and the extra
        // padding view is removed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.bt_ripple_borderless, outValue, true);
            int resId = outValue.resourceId;
            ibDaysPrev.setBackgroundResource(resId);
            ibDaysNext.setBackgroundResource(resId);
            ibPagePrev.setBackgroundResource(resId);
            ibPageNext.setBackgroundResource(resId);
            View paddingView = findViewById(R.id.padding_view);
            paddingView.setVisibility(View.GONE);
        }

        ibDaysPrev.setOnClickListener(onDaysPrev);
        ibDaysPrev.setOnLongClickListener(onDaysPrevLong);
        ibDaysNext.setOnClickListener(onDaysNext);
        ibDaysNext.setOnLongClickListener(onDaysNextLong);
        ibPagePrev.setOnClickListener(onPagePrev);
        ibPagePrev.setOnLongClickListener(onPagePrevLong);
        ibPageNext.setOnClickListener(onPageNext);
        ibPageNext.setOnLongClickListener(onPageNextLong);
        btReload.setOnClickListener(onReload);

        // Any change to the days field resets the page to 1, including the programmatic setText
        // calls in the button handlers. A new day therefore always starts at its first page.
        etDays.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                s.toString();
                pageNum = 1;
                etPage.setText(String.format("%d", pageNum));
            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after){
                s.toString();
            }
            public void onTextChanged(CharSequence s,int start, int before, int count){
                s.toString();
            }
        });

        // The device id is sent as the "dev" parameter. When the platform returns null, the
        // literal string "null" is used so the URL is still well formed.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        if (deviceId == null) {
            deviceId = "null";
        }
        Log.v(TAG, "getDeviceId :" + deviceId);

        // The "days" extra wins. When it is missing (-1) and a birthday is stored, the baby's age
        // in days is used instead. Otherwise the value stays negative and is clamped below.
        mDaysForQuery = getIntent().getIntExtra("days", -1);
        if ( mDaysForQuery < 0 ) {
            if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
                mDaysForQuery = (int)BabyTimeUtils.getDaysBetween(
                    SettingsUtil.getInstance().getBirthdayMillis(), System.currentTimeMillis());
            }
        }

        // Clamps to the range 1 to 999. For example, an age of 1200 becomes 999 and a toast is
        // shown; -1 or 0 becomes 1 silently.
        if ( mDaysForQuery > DAYS_MAX_TO_SEARCH ) {
            mDaysForQuery = DAYS_MAX_TO_SEARCH;
            Toast.makeText(getApplicationContext(), String.format(getString(R.string.msg_err_max_days),DAYS_MAX_TO_SEARCH), Toast.LENGTH_LONG).show();
        } else if ( mDaysForQuery <= 0 ) {
            mDaysForQuery = 1;
            Log.v(TAG, "new mDaysForQuery="+mDaysForQuery);
        }
        daysOfToday = mDaysForQuery;

        etDays.setText(String.format("%d", mDaysForQuery));
        etPage.setText("1");

        // The text-only preference comes from "babytime_pref", a different file from PREF.
        SharedPreferences prefs = getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        mSeeTextOnly = prefs.getBoolean(PREF_KEY_SEE_ONLY_TEXT, false);

        // The server strings are assembled at runtime from pieces
        codeInServer = "take snoy2baby  ".concat(" Time B Test").trim().substring(5).replaceAll(" ","").substring(3).replace("baby","BT").replace("Test", "T").trim().substring(0,5).replace("TT","T").trim();

        // The resulting prefix must end so that makeURLForQuery can append "cmd=..." parameters
        // directly after it.
        SERVER = "ssh://https://diary_host-".concat("-server.example/co").trim().replace("_","").replace("--","-").substring(6).trim().concat("m").replace("app","apcode").replace("code","").replace("psp","ppsp").concat("/").concat("babytime?");

        // Use the cached result when today's first page was already downloaded
        SharedPreferences pref = getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // "saved_day" is -1 when nothing was ever cached. A hit needs the same day count as now,
        // page 1, and a non-empty JSON string. For example, reopening at day 120 replays the
        // stored page and returns without a request.
        long lastQueryDay = pref.getInt("saved_day", -1);
        if ( lastQueryDay  == daysOfToday && pageNum == 1) {
            String cachedJson = pref.getString("cached_json_string","");
            if (!cachedJson.equals("") ) {
                addGrowthDiaryDataToAdapter(cachedJson);
                return;
            }
        }
        String queryURL;
        // A cache miss queries page 1 in SEE_ALL mode, so the response may be cached.
        queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_ALL);
        new GrowthShared$AsyncHttpTask(this).execute(queryURL);
    }

    int mToolbarOffset = 0;
    boolean mIsToolbarVisible = true;
    /**
     * Reacts only to scroll direction: any downward scroll (dy > 0) hides the header and any
     * upward scroll shows it, whatever the distance.
     */
    RecyclerViewListener mOnScrollListener = new RecyclerViewListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                hideToolbar();
            } else if (dy < 0) {
                showToolbar();
            }
        }
    };

    /**
     * Keeps mToolbarOffset between 0 (header fully shown) and mToolbarHeight (fully hidden).
     */
    final void clipToolbarOffset() {
        if(mToolbarOffset > mToolbarHeight) {
            mToolbarOffset = mToolbarHeight;
        } else if(mToolbarOffset < 0) {
            mToolbarOffset = 0;
        }
    }
    final void showToolbar() {
        // The animation runs only when the header is offset. Any running animation is cancelled
        // first so a half-finished hide cannot complete after this show.
        if (mToolbarOffset > 0) {
            ViewPropertyAnimator.animate(mHeader).cancel();
            ViewPropertyAnimator.animate(mHeader).translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            mToolbarOffset = 0;
        }
        mIsToolbarVisible = true;
    }
    final void hideToolbar() {
        // Slides the header up by exactly its toolbar height and records it as fully hidden.
        if (mToolbarOffset < mToolbarHeight) {
            ViewPropertyAnimator.animate(mHeader).cancel();
            ViewPropertyAnimator.animate(mHeader).translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
            mToolbarOffset = mToolbarHeight;
        }
        mIsToolbarVisible = false;
    }
    /**
     * When the header is hidden, scrolls to the first item shifted up by the toolbar height so
     * content lines up with the hidden header.
     */
    final void fitScrollToToolbar() {
        if (Build.VERSION.SDK_INT >= 14) {
            if (!mIsToolbarVisible) {
                mLayoutManager.scrollToPositionWithOffset(0, -mToolbarHeight);
            }
        }
    }

    @Override
    protected int getCurrentNavItemID() {
        return R.id.nav_left_growth_shared;
    }

    /**
     * Adaptively get a delay time for the remote server.
     * @return - delay in millis
     */
    public long getDelay() {
        // Each call compares now with the previous call and adjusts a stored delay. Within 5 s it
        // adds 3000, within 15 s it adds 1000, after 5 min it subtracts 3500, and otherwise it
        // subtracts 700. For example, a stored 1000 and a call 3 s later gives 4000, and a call 2
        // min after that gives 3300.
        final long currentTime = System.currentTimeMillis();
        final SharedPreferences prefs = getSharedPreferences(PREF, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        final long lastSyncTimeInMillis = prefs.getLong("last_sync_time", 0);
        long adaptiveDelay = prefs.getLong("adaptive_delay", DEFAULT_DELAY);
        if ( currentTime - lastSyncTimeInMillis < 5 * 1000 ) { //5 sec
            adaptiveDelay = adaptiveDelay + 3000;
        } else if ( currentTime - lastSyncTimeInMillis < 15 * 1000) { //15 sec
            adaptiveDelay = adaptiveDelay + 1000;
        } else if ( currentTime - lastSyncTimeInMillis > 5 * 60 * 1000) { //5 min
            adaptiveDelay = adaptiveDelay - 3500;
        } else {
            adaptiveDelay = adaptiveDelay - 700;
        }
        // After a 4 h gap, or when the delay falls below the floor, the delay resets to
        // DEFAULT_DELAY. This keeps it at or above 1000 ms.
        if ( (currentTime - lastSyncTimeInMillis > 4 * 3600 * 1000) //4 hours
                || (adaptiveDelay < DEFAULT_DELAY) ) {
            adaptiveDelay = DEFAULT_DELAY;
        }

        // The current time is saved on every call, so calling getDelay itself shortens the gap
        // seen by the next call.
        editor.putLong("last_sync_time", currentTime);
        editor.putLong("adaptive_delay", adaptiveDelay);
        editor.commit();
        return adaptiveDelay;
    }

    /**
     * Copies both text fields into mDaysForQuery and pageNum. Non-numeric days give 0, which
     * callers treat as out of range, and the field is rewritten to "1". A bad page gives 1.
     */
    public void updateParamsFromUI() {
        try {
            mDaysForQuery = Integer.parseInt(etDays.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Exception:"+e.toString());
            mDaysForQuery = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rewriting the days field also fires the watcher, which resets the page field
                    // to 1.
                    etDays.setText("1");
                }
            });
        }

        try {
            pageNum = Integer.parseInt(etPage.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Exception:"+e.toString());
            pageNum = 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    etPage.setText("1");
                }
            });
        }
    }

    /**
     * Moves one day back. An out-of-range value returns to daysOfToday, 1 wraps to 999, and
     * anything else decrements. The page is forced to 1 first.
     */
    private View.OnClickListener onDaysPrev = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Day");
            updateParamsFromUI();
            pageNum = 1;
            etPage.setText(String.format("%d", pageNum));
            Log.v(TAG, "onDaysPrev.onTextChanged:"+pageNum);
            if (mDaysForQuery < 1 || mDaysForQuery > DAYS_MAX_TO_SEARCH) {
                    mDaysForQuery = daysOfToday;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etDays.setText(String.format("%d", mDaysForQuery));
                        }
                    });
            } else if ( mDaysForQuery == 1 ) {
                mDaysForQuery = DAYS_MAX_TO_SEARCH;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            } else if (mDaysForQuery > 1 ) {
                mDaysForQuery--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            }
        }
    };
    /**
     * Steps back 99 days, for example 250 to 151. Values of 99 or less, including the 0 from an
     * unparsable field, wrap to 999.
     */
    private View.OnLongClickListener onDaysPrevLong = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Day More");
            updateParamsFromUI();
            pageNum = 1;
            etPage.setText(String.format("%d", pageNum));
            Log.v(TAG, "onDaysPrevLong.onTextChanged:"+pageNum);
            if ( mDaysForQuery > 99) {
                mDaysForQuery -= 99;
            } else {
                mDaysForQuery = DAYS_MAX_TO_SEARCH;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    etDays.setText(String.format("%d", mDaysForQuery));
                }
            });
            return true;
        }
    };
    /**
     * Moves one day forward. 999 wraps to 1, out-of-range values return to daysOfToday, and
     * anything else increments.
     */
    private View.OnClickListener onDaysNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Next Day");
            updateParamsFromUI();
            pageNum = 1;
            etPage.setText(String.format("%d", pageNum));
            Log.v(TAG, "onDaysNext.onTextChanged"+pageNum);
            if ( mDaysForQuery == DAYS_MAX_TO_SEARCH) {
                mDaysForQuery = 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            } else if (mDaysForQuery < 1 || mDaysForQuery > DAYS_MAX_TO_SEARCH ) {
                mDaysForQuery = daysOfToday;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            } else {
                mDaysForQuery++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            }
        }
    };
    /**
     * Steps forward 99 days only when more than 99 days remain below the maximum. For example, 850
     * becomes 949, but 900 wraps to 1 because 999 - 900 is not greater than 99.
     */
    private View.OnLongClickListener onDaysNextLong = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Day More");
            updateParamsFromUI();
            pageNum = 1;
            etPage.setText(String.format("%d", pageNum));
            Log.v(TAG, "onDaysNextLong.onTextChanged"+pageNum);
            if (DAYS_MAX_TO_SEARCH - mDaysForQuery > 99) {
                mDaysForQuery += 99;
            } else {
                mDaysForQuery = 1;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    etDays.setText(String.format("%d", mDaysForQuery));
                }
            });
            return true;
        }
    };
 
    /**
     * Moves one page back. Going below page 1 moves to the previous day instead, wrapping 1 to
     * 999, and stays on page 1.
     */
    private View.OnClickListener onPagePrev = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Page");
            updateParamsFromUI();
            if (mDaysForQuery < 1 || mDaysForQuery > DAYS_MAX_TO_SEARCH) {
                mDaysForQuery = daysOfToday;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            }
            pageNum--;
            if ( pageNum < 1 ) {
                pageNum = 1;
                Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Day (To Prev)");
                if ( mDaysForQuery > 1 ) {
                    mDaysForQuery--;
                } else {
                    mDaysForQuery = DAYS_MAX_TO_SEARCH;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Changing the day fires the watcher, which already sets the page field to
                        // 1. The line after this block writes the same value again.
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            }
            etPage.setText(String.format("%d", pageNum));
            Log.v(TAG, "onPagePrev.onTextChanged"+pageNum);
        }
    };
    /**
     * Jumps straight to page 1 without reading or changing the day.
     */
    private View.OnLongClickListener onPagePrevLong = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Page More");
            pageNum = 1;
            etPage.setText(String.format("%d", pageNum));
            return true;
        }
    };
    /**
     * Increments the in-memory pageNum, not any digits typed since the last parse, and caps it at
     * 100.
     */
    private View.OnClickListener onPageNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Next Page");
            pageNum++;
            if (pageNum > 100 ) pageNum = 100;
            etPage.setText(String.format("%d", pageNum));
        }
    };
    /**
     * Returning true consumes the long press, so the short-click handler does not also run.
     */
    private View.OnLongClickListener onPageNextLong = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Prev Page More");
            return true;
        }
    };

    private View.OnClickListener onBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * The only button that turns the field values into a request. It hides the keyboard and always
     * queries in SEE_ALL mode.
     */
    private View.OnClickListener onReload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.sendGAEvent(getApplication(), "GrowthShared", "Click Button", "Reload");

            updateParamsFromUI();
            if (mDaysForQuery < 1 || mDaysForQuery > DAYS_MAX_TO_SEARCH) {
                mDaysForQuery = (mDaysForQuery < 1) ? 1 : DAYS_MAX_TO_SEARCH;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                    }
                });
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etDays.getWindowToken(), 0);

            String queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_ALL);
            new GrowthShared$AsyncHttpTask(GrowthShared.this).execute(queryURL);
        }
    };


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after super.onPostCreate so the support action bar set in onCreate already exists.
        mToolbar.setTitle(getString(R.string.title_activity_growth_diary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_back);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from "babytime_pref_local", a third preference file separate from PREF and
        // "babytime_pref".
        SharedPreferences prefs = getSharedPreferences("babytime_pref_local", Context.MODE_PRIVATE);
        mLastTimeSharedToServer = prefs.getLong("last_time_shared_to_server", 0);
    }


    @Override
    public void onPause() {
        // Dismisses any download dialog so it is not left attached to a window that is going into
        // the background.
        if (mProgressDialogForDownloading != null) mProgressDialogForDownloading.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Shows the settings dialog, then falls through to the superclass handler. "See mine"
            // instead returns true and consumes the event.
            case R.id.action_settings:
                Util.sendGAEvent(getApplication(), "GrowthShared", "Click Menu", "Setting");
                GrowthShared$SettingsDialog Settingdialog = new GrowthShared$SettingsDialog(this, mSettingsDialogListener);
                Settingdialog.show();
                break;
            case R.id.action_see_mine:
                Util.sendGAEvent(getApplication(), "GrowthShared", "Click Menu", "See Mine");
                seeOnlyMine();
                return true;
            default:
                Log.d(TAG, "Unknown ID:"+item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns the superclass result after adding this screen's menu items.
        boolean retVal = super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return retVal;
    }
    /**
     * Queries the current day and page with viewmode 1. The "dev" parameter stays this device's
     * own id.
     */
    private void seeOnlyMine() {
        String queryURL;
        updateParamsFromUI();
        queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_ONLY_MINE);
        new GrowthShared$AsyncHttpTask(this).execute(queryURL);
    }
    /**
     * Same query, but the "dev" parameter carries the given id instead of this device's id.
     */
    final void seeDiaryByDeviceID(String deviceIdToSee) {
        String queryURL;
        updateParamsFromUI();
        queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_BY_DEVICE_ID, deviceIdToSee);
        new GrowthShared$AsyncHttpTask(this).execute(queryURL);
    }
    /**
     * Same query with an added URL-encoded "name" parameter.
     */
    final void seeDiaryByBabyName(String name) {
        String queryURL;
        updateParamsFromUI();
        queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_BY_NAME, name);
        new GrowthShared$AsyncHttpTask(this).execute(queryURL);
    }

    /**
     * Delegates every check to the default verifier captured in the field below.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Captured before any default verifier is replaced
        private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        public boolean verify(String hostname, SSLSession session) {
            return defaultVerifier.verify(hostname, session);
        }
    };
    /**
     * Wraps the item URL in a share link and sends it as plain text through a chooser.
     */
    final void shareDiaryItem(String url) {
        final String finalURL = makeURLForShare(url);
        Util.sendGAEvent(getApplication(), "GrowthShared", "ShareDiary", url);
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.header_render_msg));
        sendIntent.putExtra(Intent.EXTRA_TEXT, finalURL);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.msg_browse)));
    }
    /**
     * Opens the same share link with ACTION_VIEW, leaving the choice of app to the system.
     */
    final void seeSharedDiaryItem(String url) {
        final String finalURL = makeURLForShare(url);

        Util.sendGAEvent(getApplication(), "GrowthShared", "SeeSharedDiary", url);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(finalURL));
        startActivity(sendIntent);
    }

    /**
     * URL-encodes the item URL as the "data" value. For example, "a b" becomes "a+b". A null URL,
     * or a failed encode, leaves encodedURL null, and the string concatenation writes "data=null".
     */
    private String makeURLForShare(String url) {
        String encodedURL = null;
        if (url != null ) {
            try {
                encodedURL = URLEncoder.encode(url, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        String queryParams = "cmd=share&data="+encodedURL;
        final String finalURL;
        finalURL = "http://share-host.example/babytime?"+queryParams;
        return finalURL;
    }

    /**
     * Query without an extra parameter, so the view mode alone decides the filter.
     */
    final String makeURLForQuery(int days, int page, int viewMode) {
        return makeURLForQuery(days, page, viewMode, null);
    }
    /**
     * Beyond returning the URL, it records the view mode and sets mDoNotUseCache, so building a
     * filtered query disables caching of the next response. params is the device id in mode 2 and
     * the baby name in mode 3; other modes ignore it.
     */
    private String makeURLForQuery(int days, int page, int viewMode, String params) {

        mLastViewMode = viewMode;
        mLastQueryDays = days;
        mLastQueryPage = page;
        if (viewMode == VIEW_MODE_SEE_ALL) {
            mDoNotUseCache = false;
        } else {
            mDoNotUseCache = true;
        }

        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tManager.getDeviceId();
        if ( uid == null ) {
            uid = "null";
        }
        if ( viewMode == VIEW_MODE_SEE_BY_DEVICE_ID ) {
            if (params != null) {
                uid = params;
            }
        }
        // The version code is sent when the package lookup succeeds. Otherwise "ver=" is sent
        // empty.
        String version = "";
        try {
            version = String.format("%d", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // version stays empty
        }
        String queryParams = "cmd=queryj&days="+days+"&page="+page+"&dev="+uid+"&authen="+"YOUR_AUTH_KEY"+"&ver="+version;
        queryParams = queryParams + "&viewmode="+viewMode;
        if ( viewMode == VIEW_MODE_SEE_BY_NAME) {
            if (params != null) {
                try {
                    queryParams = queryParams + "&name="+URLEncoder.encode(params, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

        }
        if (mSeeTextOnly) {
            queryParams = queryParams + "&seeOnlyText=1";
        } else {
            queryParams = queryParams + "&seeOnlyText=0";
        }
        // The default time zone id is URL-encoded, so "America/New_York" becomes
        // "America%2FNew_York".
        String tz = TimeZone.getDefault().getID();
        try {
            queryParams = queryParams + "&timeZoneID="+URLEncoder.encode(tz, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return SERVER+queryParams;
    }
    /**
     * Returns true only when a JSON object with status 0 and a non-null diary list was appended to
     * the adapter in order. Non-JSON input, parse failure, a non-zero status or a missing list all
     * return false.
     */
    final boolean addGrowthDiaryDataToAdapter(String jsonString) {
        GrowthDiaryData diaryData = null;

        if ( jsonString != null && jsonString.startsWith("{") ) {
            try {
                diaryData = Util.JSON_FACTORY.fromString(jsonString, GrowthDiaryData.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "jsonString is null or not Json");
            return false;
        }

        if (diaryData != null ) {
            if (diaryData.getStatus() == 0 ) {
                // Header and footer messages are stored whenever the status is 0, even if the list
                // then turns out to be missing.
                mHeaderMsg = diaryData.getHeader_msg();
                mFooterMsg = diaryData.getFooter_msg();
                if ( diaryData.getDiary_list()!= null ) {
                    mAdapter.addDataInOrder(diaryData.getDiary_list());

                    // Caches the raw JSON only for page 1 of the starting day in SEE_ALL mode.
                    // This is exactly the case that onCreate can later replay.
                    if (mLastQueryDays == daysOfToday && mLastQueryPage == 1 && !mDoNotUseCache) {
                        SharedPreferences pref = getSharedPreferences(PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("saved_day", daysOfToday);
                        editor.putString("cached_json_string", jsonString);
                        editor.apply();
                        Log.i(TAG, "cached: saved_day="+daysOfToday);
                    }
                    return true;
                } else {
                    Log.w(TAG, "getDiary_list() is null");
                }
            }
        }

        return false;
    }
    /**
     * A short click looks the item up by its place in the list's data. A long click receives the item
     * directly. Both open the same dialog with the stored averages.
     */
    GrowthShared$GrowthDiaryItemClickListener mGrowthDiaryClickListener = new GrowthSharedDiaryItemActionListener(this) {
        @Override
        public void onItemClick(int clickedPosition) {
            Log.d(TAG, "onItemClick position: " + clickedPosition);
            new GrowthWithBabyDialog(GrowthShared.this, mAdapter.getItemAt(clickedPosition), mAvgHeightForGirl, mCountOfGirlHeight,
                    mAvgHeightForBoy, mCountOfBoyHeight, mAvgWeightForGirl, mCountOfGirlWeight, mAvgWeightForBoy, mCountOfBoyWeight).show();
        }

        @Override
        public void onLongItemClick(GrowthDiary growthDiaryData) {
            new GrowthWithBabyDialog(GrowthShared.this, growthDiaryData, mAvgHeightForGirl, mCountOfGirlHeight, mAvgHeightForBoy,
                    mCountOfBoyHeight, mAvgWeightForGirl, mCountOfGirlWeight, mAvgWeightForBoy, mCountOfBoyWeight).show();
        }
    };

    GrowthShared$SettingsDialog$SettingsDialogListener mSettingsDialogListener = new GrowthSharedSeeTextOnlySettingListener(this) {
        @Override
        public void onBirthdaySet(Calendar calendar) {
            long birthday = calendar.getTimeInMillis();
            if (BabyTimeUtils.isSameDay(SettingsUtil.getInstance().getBirthdayMillis(),birthday)) return;
            SettingsUtil.getInstance().setBirthdayMillis(birthday);
            updateParamsFromUI();
            long millis = BabyTimeUtils.getDaysBetween(birthday, System.currentTimeMillis());
            if ((int)millis <= 0) {
                mDaysForQuery = 1;
                pageNum = 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                        etPage.setText(String.format("%d", pageNum));
                    }
                });
            } else {
                mDaysForQuery = Math.min((int)millis, DAYS_MAX_TO_SEARCH);
                pageNum = 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etDays.setText(String.format("%d", mDaysForQuery));
                        etPage.setText(String.format("%d", pageNum));
                    }
                });
            }
            // pageNum was just set to 1 in both branches, so a changed birthday always triggers a
            // SEE_ALL query for the new age.
            if (pageNum == 1) {
                String queryURL = makeURLForQuery(mDaysForQuery, pageNum, VIEW_MODE_SEE_ALL);
                new GrowthShared$AsyncHttpTask(GrowthShared.this).execute(queryURL);
            }
        }
        @Override
        public void onLengthUnitSet(String unit) {
            SettingsUtil.getInstance().setLengthUnit(unit);

            // The preference is saved either way, but the list is redrawn only when the unit
            // really changed.
            if (!mHeightUnitInSetting.equals(unit) && mAdapter != null) {
                mHeightUnitInSetting = unit;
                mAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onWeightUnitSet(String unit) {
            SettingsUtil.getInstance().setWeightUnit(unit);

            if (!mWeightUnitInSetting.equals(unit)&& mAdapter != null) {
                mWeightUnitInSetting = unit;
                mAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onDateTypeSet(String type) {
            // Only persisted; the list is not redrawn here.
            SettingsUtil.getInstance().setDateType(type);
        }
        @Override
        public void onSeeOnlyTextSet(boolean seeOnlyText) {
            // Persists the change and updates the flag. No query is issued, so the new setting
            // first applies to the next URL built by makeURLForQuery.
            if ( mSeeTextOnly != seeOnlyText) {
                SharedPreferences prefs = getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREF_KEY_SEE_ONLY_TEXT, seeOnlyText);
                editor.apply();
                mSeeTextOnly = seeOnlyText;
            }
        }
    };
}
