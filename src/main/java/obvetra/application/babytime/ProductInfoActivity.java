/*
 * Shows one product, either a Diaper or a DryMilk passed in through the launching Intent, as a
 * parallax header image with a title block, a favorite button and a swappable fragment area below.
 * onCreate reads the extras, sizes the header views for the status bar, and fills the name,
 * description and image. It then puts the detail fragment in the shared container, and review
 * list, review item and review edit fragments later replace or overlay it. Each fragment swap
 * calls initScrollPosition, which replays onScrollChanged(0, 0) after layout. That call resets the
 * toolbar tint, the status scrim, the parallax offset and the button's visibility. Favorite,
 * rating and like changes stay in fields until finish() packs them into the result Intent.
 */
package obvetra.application.babytime;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.TreeSet;

import obvetra.application.babytime.babytimescrollview.ObservableScrollView;
import obvetra.application.babytime.babytimescrollview.ObservableScrollViewCallbacks;
import obvetra.application.babytime.data.Diaper;
import obvetra.application.babytime.data.DryMilk;
import obvetra.application.babytime.data.ReviewData;
import obvetra.application.babytime.product.DiaperDetailFragment;
import obvetra.application.babytime.product.DiaperReviewFragment;
import obvetra.application.babytime.product.DiaperReviewItemFragment;
import obvetra.application.babytime.product.DiaperReviewListFragment;
import obvetra.application.babytime.product.DryMilkDetailFragment;

public class ProductInfoActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * Set from the class name in onCreate and used as the category of the analytics event sent on
     * a favorite click.
     */
    String TAG;

    public static final String EXTRA_PRODUCT = "extra_product";
    public static final String EXTRA_THUMB_PATH_URL = "extra_thumb_path_url";
    public static final String EXTRA_IS_FAVORITE = "extra_is_favorite";
    public static final String EXTRA_USER_ID = "extra_user_id";

    private ImageView mImage;
    ObservableScrollView mScrollView;
    private FloatingActionButton mFab;
    private Toolbar mToolbar;
    private View mImageHolder, mStatusScrim;

    TextView mProductName;
    private TextView mProductDesc;

    private String mThumbPathUrl;
    Parcelable mProduct;
    private String mUserID;

    private int mStatusBarHeight;
    private int mParallaxImageHeight;
    /**
     * The favorite state at launch, kept unchanged so finish() can tell whether the user's
     * toggling ended on a different value.
     */
    private boolean mPrevFavorite;
    boolean mIsFavorite;
    /**
     * How many products of this kind are already favorites, read from preferences and then
     * adjusted locally on each toggle; the favorite button refuses to add one once this reaches 3.
     */
    int mFavoriteCnt;

    /**
     * True while the button's hide animation runs, so repeated scroll events above the threshold
     * don't restart it.
     */
    boolean mIsAnimatingOut = false;

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    // review
    public static final String EXTRA_RESULT_UPDATE_FAVORITE = "extra_result_update_favorite";
    public static final String EXTRA_RESULT_IS_FAVORITE = "extra_result_is_favorite";
    public static final String EXTRA_RESULT_PRODUCT = "extra_result_product";
    public static final String EXTRA_RESULT_RATING_CHANGED = "extra_result_rating_changed";
    public static final String EXTRA_RESULT_PROD_ID = "extra_result_prod_id";
    public static final String EXTRA_RESULT_RATING = "extra_result_rating";
    public static final String EXTRA_RESULT_LIKE_CHANGED = "extra_result_like_changed";
    public static final String EXTRA_RESULT_SEQ_CODE = "extra_result_seq_code";

    boolean mIsRatingChanged, mIsLikeChanged;
    /**
     * The review chosen in the review list, handed to the review item fragment when it is created.
     */
    Parcelable mReviewData;

    /**
     * References to the review fragments currently in the container; onBackPressed checks which
     * are non-null to decide which screen to step back to.
     */
    Fragment mReviewListFragment, mReviewFragment, mReviewItemFragment;

    @SuppressWarnings("ConstantConditions")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The layout flags are set before super.onCreate and setContentView so the window lays out
        // behind the status bar from the first pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        super.onCreate(savedInstanceState);

        TAG = getClass().getSimpleName();

        // Must run before getFavoriteSet, which picks its preference set by the type of mProduct
        // read here.
        getBundleData();
        getFavoriteSet();

        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        // Below Lollipop the content does not extend under the status bar, so a height of 0 turns
        // every later status bar adjustment into a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarHeight = Util.getStatusBarHeight(getResources());
        } else {
            mStatusBarHeight = 0;
        }

        setContentView(R.layout.activity_product_info);

        // The toolbar must exist before setupProductLayout, which enlarges it by the status bar
        // height.
        setupToolbar();

        setupProductLayout();

        setupScroll();

		// Runs after setupProductLayout because it writes into the image and text views that
		// method looks up.
		setProductBasicInfo();
        showDetailFragment();
	}

    void getBundleData() {
        Bundle extras = getIntent().getExtras();

        mProduct = extras.getParcelable(EXTRA_PRODUCT);
        mThumbPathUrl = extras.getString(EXTRA_THUMB_PATH_URL);
        mIsFavorite = mPrevFavorite = extras.getBoolean(EXTRA_IS_FAVORITE);
        mUserID = extras.getString(EXTRA_USER_ID);
    }

    /**
     * Any product that is not a Diaper reads the dry milk set; a missing set counts as 0
     * favorites.
     */
    void getFavoriteSet() {
        if (mProduct instanceof Diaper) {
            TreeSet<Integer> diaperFavoriteProdId = Util.getPrefIntegerSet(this, "pref_diaper_fav_prod_id");
            mFavoriteCnt = (diaperFavoriteProdId != null) ? diaperFavoriteProdId.size() : 0;
        } else {
            TreeSet<Integer> dryMilkFavoriteSeqCode = Util.getPrefIntegerSet(this, "pref_dry_milk_favorite_seq_code_");
            mFavoriteCnt = (dryMilkFavoriteSeqCode != null) ? dryMilkFavoriteSeqCode.size() : 0;
        }
    }

    void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.product_activity_toolbar);

        mToolbar.setTitle(getString(R.string.product_information_title));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfoActivity.this.finish();
            }
        });

        // The toolbar starts fully transparent; onScrollChanged raises its alpha as the header
        // scrolls away.
        mToolbar.setBackgroundColor(Util.getColorWithAlpha(0, getResources().getColor(R.color.primary)));

        mToolbar.inflateMenu(R.menu.product_information);

        // 일단은 전부다 visible(false) 처리
        for (int i = 0; i < mToolbar.getMenu().size(); i++) {
            // The review send and remove items stay hidden until updateOptionsMenuItem turns them
            // on.
            MenuItem item = mToolbar.getMenu().getItem(i);
            item.setVisible(false);
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            // review send / remove
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both review items report the click as handled even when no review fragment is
                // showing; any other item falls through as unhandled.
                boolean result = false;
                if (item.getItemId() == R.id.menu_review_send) {
                    if (mReviewFragment != null)
                        ((DiaperReviewFragment)mReviewFragment).sendReview();
                    result = true;
                } else if (item.getItemId() == R.id.menu_review_remove) {
                    if (mReviewFragment != null)
                        ((DiaperReviewFragment)mReviewFragment).removeReview();
                    result = true;
                }

                return result;
            }
        });
    }

    /**
     * Changes the layout params object in place without setLayoutParams, so the added height only
     * takes effect at the next layout pass, which here is the first one. It assumes a fixed pixel
     * height.
     */
    void adjustStatusBarHeightToViewHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height += mStatusBarHeight;
    }

    /**
     * Pushes the view's content down by the status bar height while the view itself starts at the
     * top of the window.
     */
    void adjustStatusBarHeightToViewPaddingTop(View view) {
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + mStatusBarHeight,
                view.getPaddingRight(),
                view.getPaddingBottom());
    }

	void setupProductLayout() {
        mStatusScrim = findViewById(R.id.status_scrim);
        // The scrim sits under the status bar, exactly its height, and starts transparent so it
        // can fade in together with the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusScrim.getLayoutParams().height = mStatusBarHeight;
            mStatusScrim.setVisibility(View.VISIBLE);
            mStatusScrim.setAlpha(0);
        } else {
            mStatusScrim.setVisibility(View.GONE);
        }

		mImageHolder = findViewById(R.id.image_holder);
        // The holder, the image, the image and title layouts and the toolbar are all grown by the
        // same amount so their relative positions stay as designed once the status bar overlaps
        // the top.
        adjustStatusBarHeightToViewHeight(mImageHolder);

        final ImageView view = (ImageView)findViewById(R.id.product_info_image);
        adjustStatusBarHeightToViewHeight(view);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_back_legacy));
        } else {
            // view size is known only after layout, so resize the image then
            ViewTreeObserver v = view.getViewTreeObserver();
            if(v.isAlive()) {
                v.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The bitmap is scaled to the view's measured size, which is only non-zero
                        // after layout; the listener removes itself so the decode happens once.
                        Bitmap b = Util.getResizedImage(getApplicationContext(),
                                R.drawable.actionbar_back,
                                view.getWidth(), view.getHeight());
                        view.setImageBitmap(b);

                        // Ensure you call it only once :
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            //noinspection deprecation
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }

        adjustStatusBarHeightToViewHeight(findViewById(R.id.product_info_image_layout));
        adjustStatusBarHeightToViewHeight(findViewById(R.id.product_info_title_layout));
        adjustStatusBarHeightToViewHeight(mToolbar);
        adjustStatusBarHeightToViewPaddingTop(mToolbar);

        mImage = (ImageView) findViewById(R.id.image);
        mProductName = (TextView) findViewById(R.id.prod_name);
        mProductDesc = (TextView) findViewById(R.id.prod_desc);
        mFab = (FloatingActionButton) findViewById(R.id.favorite);
        mFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.favorite_on)));
        // Toggles the favorite state in memory only. For example, with 3 favorites and this
        // product not one of them, a toast is shown and nothing changes. If the product is a
        // favorite, the count drops to 2 and the star turns white.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.sendGAEvent(getApplication(), TAG, "Click Button", "Favorite : " + mProductName.getText().toString());
                boolean isFavorite = mIsFavorite;
                int favoriteCnt = mFavoriteCnt;

                if (!isFavorite && favoriteCnt >= 3) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dialog_msg_over_favorite_max_cnt), Toast.LENGTH_LONG)
                            .show();
                } else {
                    favoriteCnt = isFavorite ? favoriteCnt - 1 : favoriteCnt + 1;
                    isFavorite = isFavorite ? false : true;
                    mIsFavorite = isFavorite;
                    mFavoriteCnt = favoriteCnt;

                    setStarDrawableByFavorite(mIsFavorite);
                }
            }
        });
        setStarDrawableByFavorite(mIsFavorite);

        // Starts hidden; the first onScrollChanged(0, 0) from initScrollPosition sees it is not
        // visible at the top and animates it in.
        mFab.setVisibility(View.GONE);
	}

    void setupScroll() {
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        mScrollView.addCallbacks(this);
        initScrollPosition();
    }

    /**
     * Runs once after the next layout and reports a scroll position of 0. This brings the toolbar
     * alpha, scrim, parallax offset and button back to their top-of-page state for whatever
     * content the container now holds.
     */
    void initScrollPosition() {
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onScrollChanged(0, 0);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Replaces whatever is in the container. A Diaper detail gets only the product, while a
     * DryMilk detail also gets the user ID; each is given a listener that wraps this activity.
     */
    void showDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment detailFragment = null;

        if (mProduct instanceof Diaper) {
            detailFragment = DiaperDetailFragment.newInstance((Diaper)mProduct);
            ((DiaperDetailFragment)detailFragment).setListener(new ProductInfoActivityDiaperDetailListener(this));
        } else if (mProduct instanceof DryMilk) {
            detailFragment = DryMilkDetailFragment.newInstance((DryMilk)mProduct, mUserID);
            ((DryMilkDetailFragment)detailFragment).setListener(new ProductInfoActivityDryMilkDetailListener(this));
        }

        ft.replace(R.id.detail_fragment_container, detailFragment);
        ft.commit();

        initScrollPosition();
    }

    /**
     * Builds a review editor for Diaper products only. The fragment is kept in mReviewFragment so
     * the menu items and the back key can reach it.
     */
    void showReviewFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mProduct instanceof Diaper) {
            mReviewFragment = DiaperReviewFragment.newInstance((Diaper)mProduct);
            ((DiaperReviewFragment)mReviewFragment).setListener(new ProductInfoActivityDiaperReviewListener(this));
        }

        ft.replace(R.id.detail_fragment_container, mReviewFragment);
        ft.commit();

        initScrollPosition();
    }

    /**
     * With isReset the item replaces the container's contents. Otherwise it is added on top of the
     * hidden list, so the list keeps its state and showReviewListFragment can later remove the
     * item and show the list again.
     */
    void showReviewItemFragment(boolean isReset) {
        if (mProduct instanceof Diaper) {
            mReviewItemFragment = DiaperReviewItemFragment.newInstance(mReviewData);
            ((DiaperReviewItemFragment)mReviewItemFragment).setListener(new ProductInfoActivityDiaperReviewItemListener(this));
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (isReset) {
            ft.replace(R.id.detail_fragment_container, mReviewItemFragment);
        } else {
            if (mReviewListFragment != null)
                ft.hide(mReviewListFragment);
            ft.add(R.id.detail_fragment_container, mReviewItemFragment);
        }
        ft.commit();

        initScrollPosition();
    }

    /**
     * The first call creates the list for the product's prod_id and replaces the container. Later
     * calls only remove the item fragment and unhide the existing list.
     */
    void showReviewListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mProduct instanceof Diaper) {
            if (mReviewListFragment == null) {
                mReviewListFragment = DiaperReviewListFragment.newInstance(((Diaper)mProduct).getProd_id());
                ((DiaperReviewListFragment)mReviewListFragment).setListener(new DiaperReviewListFragment.DiaperReviewListFragmentListener() {
                    @Override
                    public void onClickReviewListItem(ReviewData reviewData) {
                        // Storing the tapped review before the call lets showReviewItemFragment
                        // build its fragment from it.
                        mReviewData = reviewData;
                        showReviewItemFragment(false);
                    }
                });

                ft.replace(R.id.detail_fragment_container, mReviewListFragment);
            } else {
                if (mReviewItemFragment != null)
                    ft.remove(mReviewItemFragment);
                ft.show(mReviewListFragment);
            }
        }

        ft.commit();

        initScrollPosition();
    }

    /**
     * Every exit, whether by toolbar arrow or back key, returns RESULT_OK with an Intent
     * describing what changed.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        // Only the net change counts. A product toggled twice ends equal to mPrevFavorite and is
        // reported as not updated.
        if (mPrevFavorite != mIsFavorite) {
            i.putExtra(EXTRA_RESULT_UPDATE_FAVORITE, true);
            i.putExtra(EXTRA_RESULT_IS_FAVORITE, mIsFavorite);
            i.putExtra(EXTRA_RESULT_PRODUCT, mProduct);
        } else {
            i.putExtra(EXTRA_RESULT_UPDATE_FAVORITE, false);
        }

        // rating changed 처리
        if (mProduct instanceof Diaper) {
            if (mIsRatingChanged) {
                i.putExtra(EXTRA_RESULT_RATING_CHANGED, true);
                i.putExtra(EXTRA_RESULT_PROD_ID, ((Diaper)mProduct).getProd_id());
                i.putExtra(EXTRA_RESULT_RATING, ((Diaper)mProduct).getRating());
            }
        } else if (mProduct instanceof DryMilk) {
            if (mIsLikeChanged) {
                i.putExtra(EXTRA_RESULT_LIKE_CHANGED, true);
                i.putExtra(EXTRA_RESULT_SEQ_CODE, ((DryMilk)mProduct).getSeq_code());
            }
        }

        setResult(Activity.RESULT_OK, i);

        super.finish();
    }

    /**
     * Steps back one screen before leaving. An open review editor decides itself how to exit. A
     * review item returns to the list, or to the detail if no list exists, after pushing a changed
     * like count into the list. A list returns to the detail.
     */
    @Override
    public void onBackPressed() {
        if (mReviewFragment != null) {
            ((DiaperReviewFragment)mReviewFragment).checkExitReview();
        } else if (mReviewItemFragment != null) {
            if (mReviewListFragment != null) {
                DiaperReviewItemFragment detailItemFragment = (DiaperReviewItemFragment)mReviewItemFragment;
                if (detailItemFragment.isLikeChanged()) {
                    int reviewID = detailItemFragment.getReviewID();
                    int currReviewLike = detailItemFragment.getCurrReviewLike();
                    DiaperReviewListFragment listFragment = (DiaperReviewListFragment)mReviewListFragment;
                    listFragment.refreshReviewLike(reviewID, currReviewLike);
                }

                showReviewListFragment();
            } else {
                showDetailFragment();
            }

            // Cleared so the next back press is judged by the list or detail state.
            mReviewItemFragment = null;
        } else if (mReviewListFragment != null) {
            mReviewListFragment = null;
            showDetailFragment();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onScrollChanged(int scrollY, int dy) {
        // The 10 pixel threshold hides the button once the page leaves the top and shows it again
        // on return. The visibility checks keep each animation from starting while the button is
        // already in that state.
        if (scrollY > 10 && !mIsAnimatingOut && mFab.getVisibility() == View.VISIBLE) {
            animateOut(mFab);
        } else if (scrollY <= 10 && mFab.getVisibility() != View.VISIBLE) {
            animateIn(mFab);
        }
        int baseColor = getResources().getColor(R.color.primary);
        // Alpha rises linearly with scroll over the header height. With a header of 300 px,
        // scrollY 0 gives 0, 150 gives 0.5, and 300 or more gives 1, since the max() clamps the
        // remainder at 0.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;
        mToolbar.setBackgroundColor(Util.getColorWithAlpha(alpha, baseColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusScrim.setAlpha(alpha);
        }
        // Moving the header down by half the scroll distance makes it scroll at half the content's
        // speed. At scrollY 200 the holder shifts 100 px.
        ViewHelper.setTranslationY(mImageHolder, scrollY * 0.5f);
    }

    @Override
    public void onStopScroll() {

    }

    /**
     * On newer APIs a scale and fade animation runs; older APIs use the fab_out view animation
     * with the same interpolator and 200 ms. Both set the button to GONE at the end, which is the
     * state onScrollChanged checks.
     */
    private void animateOut(final FloatingActionButton button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(button).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setInterpolator(INTERPOLATOR).withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        public void onAnimationStart(View view) {
                            mIsAnimatingOut = true;
                        }

                        public void onAnimationCancel(View view) {
                            // A cancelled hide leaves the button visible, so only the flag is
                            // reset.
                            mIsAnimatingOut = false;
                        }

                        public void onAnimationEnd(View view) {
                            mIsAnimatingOut = false;
                            view.setVisibility(View.GONE);
                        }
                    }).start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.fab_out);
            anim.setInterpolator(INTERPOLATOR);
            anim.setDuration(200L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimatingOut = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimatingOut = false;
                    button.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            button.startAnimation(anim);
        }
    }

    /**
     * The button is made visible first so the scale-up is drawn. Setting a null listener drops the
     * one animateOut installed on the same view animator, so its end callback cannot hide the
     * button again.
     */
    private void animateIn(FloatingActionButton button) {
        button.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(button).scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                    .setInterpolator(INTERPOLATOR).withLayer().setListener(null)
                    .start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.fab_in);
            anim.setDuration(200L);
            anim.setInterpolator(INTERPOLATOR);
            button.startAnimation(anim);
        }
    }

    /**
     * A favorite shows the star tinted with the primary color, and a non-favorite shows it white.
     */
    final void setStarDrawableByFavorite(boolean isFavorite) {
        Drawable drawable = isFavorite ? Util.getTintedDrawable(getResources(), R.drawable.ic_star_white_24dp, R.color.primary)
            : Util.getTintedDrawable(getResources(), R.drawable.ic_star_white_24dp, R.color.white);
        mFab.setImageDrawable(drawable);
    }

    private void setProductBasicInfo() {
        String prodName = null;
        String prodDesc = null;

        // The image URL is the base path from the extras followed by the product's own image name.
        String imgUrl = mThumbPathUrl;
        if (mProduct instanceof Diaper) {
            imgUrl += ((Diaper) mProduct).getImg_url();
            prodName = ((Diaper) mProduct).getName();

            Diaper diaper = (Diaper) mProduct;

            // A start of 0 or less leaves the lower bound empty, and an end of 99 or more leaves
            // the upper bound empty. A whole value such as 4.0 prints as "4.0" and the replace
            // trims it to "4".
            String weightStart = (diaper.getStart() > 0) ? "" + diaper.getStart() : "";
            String weightEnd = (diaper.getEnd() < 99) ? "" + diaper.getEnd() : "";
            weightStart = weightStart.replace(".0", "");
            weightEnd = weightEnd.replace(".0", "");

            prodDesc = diaper.getUse() + " / "
                    + diaper.getSex() + " / "
                    + diaper.getDiaper_type() + " / "
                    + weightStart + "~" + weightEnd + getString(R.string.weight_kg);
        } else if (mProduct instanceof DryMilk) {
            imgUrl += ((DryMilk) mProduct).getThumb_img();

            DryMilk dryMilk = (DryMilk) mProduct;
            prodName = ((DryMilk) mProduct).getFood_name();

            // The default locale's number format groups the price digits before the currency
            // string is appended.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();

            prodDesc = dryMilk.getStep() + " / "
                    + dryMilk.getMake_type() + " / "
                    + dryMilk.getTarget_age() + " / "
                    + dryMilk.getSell_com() + " / "
                    + numberFormat.format(dryMilk.getPrice()) + getString(R.string.won);
        }

        // Picasso shows white while loading and grey on failure, fits the image to the view and
        // crops it from the center.
        Picasso.with(this).load(imgUrl)
                .placeholder(R.color.white)
                .error(R.color.grey_050)
                .fit()
                .centerCrop()
                .into(mImage);

        mProductName.setText(prodName);
        mProductDesc.setText(prodDesc);
    }

    /**
     * Only the send and remove items are switched; any other menu item keeps its current
     * visibility.
     */
    public void updateOptionsMenuItem(boolean isSendVisible, boolean isRemoveVisible) {
        for (int i = 0; i < mToolbar.getMenu().size(); i++) {
            MenuItem item = mToolbar.getMenu().getItem(i);
            if (item.getItemId() == R.id.menu_review_remove)
                item.setVisible(isRemoveVisible);
            else if (item.getItemId() == R.id.menu_review_send)
                item.setVisible(isSendVisible);
        }
    }
}
