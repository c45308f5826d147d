/*
 * Shows one diaper review in a fragment: the reviewer's name, height and weight in the user's
 * units, good and bad text, date, like count, and five read-only star ratings in three aligned
 * columns. The review arrives as a Parcelable argument read in onCreate, so newInstance is the
 * expected way to build it. The content stays hidden behind a progress view until an AsyncLikeTask
 * asks the server whether the stored account already likes the review. With no stored account, an
 * account chooser opens first and its result restarts that check. Like and unlike clicks run the
 * same task, which updates mIsLike, the button label and the local count. On exit the listener
 * learns whether the count differs from the value captured when the view was created.
 */
package obvetra.application.babytime.product;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.dry_milk_shopping_db.babytime_api.BabytimeApi;
import com.appspot.dry_milk_shopping_db.babytime_api.model.LikeProtoId;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReturnMsg;
import com.google.android.gms.common.AccountPicker;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.Strings;

import java.io.IOException;
import java.text.DecimalFormat;

import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.ReviewData;

public class DiaperReviewItemFragment extends Fragment {
	View mRootView;

	public static final String ARG_REVIEW_DATA = "arg_review_data";

	/**
	 * One slot per entry of DIAPER_RATING_STR_RES_ID (five); setReviewRatingValues fills index i
	 * with the rating whose title sits at the same index, so both arrays must keep the same order.
	 */
	private float[] mReviewRatings 
		= new float[DIAPER_RATING_STR_RES_ID.length];
	private static final int[] DIAPER_RATING_STR_RES_ID = new int[] {
		R.string.product_diaper_rating_price_title,
		R.string.product_diaper_rating_fit_title,
		R.string.product_diaper_rating_hypoallergenic_title,
		R.string.product_diaper_rating_absorbency_title,
		R.string.product_diaper_rating_leak_title,
	};
	ReviewData mReviewData;
	/**
	 * Account name read from shared preferences; an empty value means not signed in, which is all
	 * isSignedIn checks.
	 */
	String mEmailAccount = "";

	private static final int ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION = 3333; 

	/**
	 * True when the server reports that the current account already likes this review;
	 * LikeClickListener reads it to choose between LIKE_ADD and LIKE_DELETE.
	 */
	boolean mIsLike;
	/**
	 * Like count captured in onCreateView, before any add or delete from this fragment can change
	 * it; isLikeChanged compares against it.
	 */
	private int mInitialLike;
	/**
	 * Request types for AsyncLikeTask, passed to its constructor and branched on in both
	 * doInBackground and onPostExecute.
	 */
	public static final int LIKE_IS_ON = 0;
	public static final int LIKE_ADD = 1;
	public static final int LIKE_DELETE = 2;
	
	String TAG;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment for the given review.
	 *
	 * @param parcelable The review data.
	 * @return A new instance of fragment DiaperReviewItemFragment.
	 */
	public static DiaperReviewItemFragment newInstance(
		Parcelable parcelable) {
		DiaperReviewItemFragment fragment = new DiaperReviewItemFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_REVIEW_DATA, parcelable);
		fragment.setArguments(args);
		return fragment;
	}

	public DiaperReviewItemFragment() {
		// Required empty public constructor
	}

	public interface DiaperReviewItemFragmentListener {
		public void onReviewItemExit(boolean likeUpdated);
	}

	DiaperReviewItemFragmentListener mListener;

	public void setListener(DiaperReviewItemFragmentListener listener) {
		mListener = listener;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		if (getArguments() != null) {
			mReviewData = getArguments().getParcelable(ARG_REVIEW_DATA);
		}

		// Reads mReviewData, so the fragment must have been created with review arguments, as
		// newInstance does.
		setReviewRatingValues();
		
		// A previously chosen account is reused, so the chooser opens only when none is stored.
		mEmailAccount = getActivity().getSharedPreferences(SettingsUtil.SETTINGS_PREF, Context.MODE_PRIVATE).getString(getString(R.string.settings_shared_pref_account_name), "");

		// get Settings here
		SettingsUtil.initializeInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.fragment_diaper_review_item,
			container, false);
		// Starts with the review hidden and the progress view shown; only a non-null LIKE_IS_ON
		// result reveals it.
		showReviewItemLayout(false);

		setupReviewItemLayout();

		// Either starts the asynchronous like check or, with no account, opens the chooser whose
		// result lands in onActivityResult.
		getLikeIsOn();

		mInitialLike = mReviewData.getLike();
		
		return mRootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION:
				if (resultCode == Activity.RESULT_OK) {
					// Persists the chosen account and retries the like check, which now passes
					// isSignedIn if the returned name is non-empty.
					setEmailAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
					getLikeIsOn();
				} else {
					// Cancelled or failed selection: the review cannot be shown, so the listener
					// is asked to close it.
					Toast.makeText(getActivity(), getString(R.string.product_review_dialog_message_getlikeison_fail), Toast.LENGTH_LONG).show();
					if (mListener != null) {
						// mInitialLikeとmLikeを比べるようにする
						mListener.onReviewItemExit(isLikeChanged());
					}
				}
				break;
		}
	}

	public boolean isLikeChanged() {
		// Compares counts, not mIsLike: adding and then deleting a like brings the count back to
		// mInitialLike and reports false.
		return mInitialLike!=mReviewData.getLike() ? true : false;
	}

	public int getReviewID() {
		return mReviewData.getId();
	}

	public int getCurrReviewLike() {
		return mReviewData.getLike();
	}
	
	private void setupReviewItemLayout() {
		final String username = mReviewData.getUsername();
		String usernameStr = getString(R.string.product_review_username_label) + " : " + username;
		TextView textView = (TextView) mRootView.findViewById(R.id.review_text_user_name);
		textView.setText(usernameStr);

		String heightTitleStr = getHeightByUnit(mReviewData.getHeight());
		String weightTitleStr = getWeightByUnit(mReviewData.getWeight());

		textView = (TextView) mRootView.findViewById(R.id.review_text_user_height);
		textView.setText(heightTitleStr);
		textView = (TextView) mRootView.findViewById(R.id.review_text_user_weight);
		textView.setText(weightTitleStr);

		// Sections with null or empty text are hidden entirely rather than shown blank.
		if (Strings.isNullOrEmpty(mReviewData.getGood_text())) {
			mRootView.findViewById(R.id.review_layout_good).setVisibility(View.GONE);
		} else {
			textView = (TextView) mRootView.findViewById(R.id.review_text_good);
			textView.setText(mReviewData.getGood_text());
		}

		if (Strings.isNullOrEmpty(mReviewData.getBad_text())) {
			mRootView.findViewById(R.id.review_layout_bad).setVisibility(View.GONE);
		} else {
			textView = (TextView) mRootView.findViewById(R.id.review_text_bad);
			textView.setText(mReviewData.getBad_text());
		}

		String dateStr = Util.getReviewDateFromUtcDate(getActivity(), mReviewData.getDate());
		textView = (TextView) mRootView.findViewById(R.id.review_text_date);
		textView.setText(dateStr);
		
		textView = (TextView) mRootView.findViewById(R.id.review_text_like);
		textView.setText(String.valueOf(mReviewData.getLike()));

		mRootView.findViewById(R.id.review_btn_like).setOnClickListener(onLikeReview);
		mRootView.findViewById(R.id.review_btn_close).setOnClickListener(onCloseReview);

		setupRatingsLayout();
	}

	/**
	 * Passing this lets the listener read mIsLike and mReviewData at click time and start a task
	 * bound to this fragment.
	 */
	View.OnClickListener onLikeReview = new LikeClickListener(this);

	private class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onReviewItemExit(isLikeChanged());
			}
		}
	}

	View.OnClickListener onCloseReview = new CloseClickListener();

	private void setupRatingsLayout() {
		// Themed context so the generated title and value texts pick up ProductRatingStrText.
		Context context = new ContextThemeWrapper(getActivity(),
			R.style.ProductRatingStrText);
		// Set the width and height in px w to make sure they are aligned in all layout.
		int w = (int) Util.dpToPx(context, 18);
		// One 18dp-high parameter object shared by every row in all three columns, which keeps
		// title i, bar i and value i on the same line.
		final LayoutParams layoutParams =
			new LayoutParams(LayoutParams.WRAP_CONTENT, w);

		// Each pass appends one row to three parallel vertical layouts: titles, bars and numeric
		// values.
		for (int i = 0; i < DIAPER_RATING_STR_RES_ID.length; i++) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(getResources().getColor(
				R.color.abc_secondary_text_material_light));
			textView.setText(DIAPER_RATING_STR_RES_ID[i]);
			((LinearLayout) mRootView.findViewById(
				R.id.product_ratings_strings_titles)).addView(textView,
				layoutParams);

			RatingBar ratingBar = new RatingBar(new ContextThemeWrapper(
				context, R.style.ProductRatingBar),
				null, 0);
			// Read-only five-star display in whole steps.
			ratingBar.setMax(5);
			ratingBar.setNumStars(5);
			ratingBar.setIsIndicator(true);
			ratingBar.setStepSize(1.0f);
			ratingBar.setRating(mReviewRatings[i]);
			((LinearLayout) mRootView.findViewById(
				R.id.product_ratings_bars)).addView(
				ratingBar, layoutParams);

			textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(getResources().getColor(
				R.color.abc_secondary_text_material_light));
			// Pattern "0" drops decimals with half-even rounding, so a rating of 4.0 shows as "4 /
			// 5".
			textView.setText(new DecimalFormat("0").format(mReviewRatings[i])
				+ " / 5");
			((LinearLayout) mRootView.findViewById(
				R.id.product_ratings_values)).addView(textView,
				layoutParams);
		}

		// One decimal place, so an average of 4.333 shows as "4.3".
		DecimalFormat df = new DecimalFormat("0.0");
		String avgRating = df.format(mReviewData.getAvgRating());
		TextView textView = (TextView)
			mRootView.findViewById(R.id.product_ratings_titles_avg_overall);
		textView.setText(avgRating);
	}

	private void setReviewRatingValues() {
		// Index order here must match DIAPER_RATING_STR_RES_ID: price, fit, hypoallergenic,
		// absorbency, leak.
		mReviewRatings[0] = mReviewData.getPrice_rating();
		mReviewRatings[1] = mReviewData.getFit_rating();
		mReviewRatings[2] = mReviewData.getHypoalle_rating();
		mReviewRatings[3] = mReviewData.getAbsorb_rating();
		mReviewRatings[4] = mReviewData.getLeak_rating();
	}

	private String getHeightByUnit(float height) {
		// Stays "0" for zero or negative heights, which then fall through to the not-applicable
		// label.
		String heightStr = "0";
		String unit = SettingsUtil.getInstance().getLengthUnit();
		if (height > 0) {
			DecimalFormat df = new DecimalFormat("0.##");
			// The stored height is in centimetres; any unit setting other than the cm string is
			// treated as the alternative and converted with convertCmToInch.
			if (getString(R.string.settings_length_unit_cm).equals(unit)) {
				heightStr = df.format(height);
			} else {
				heightStr = df.format(Util.convertCmToInch(height));
			}
		}
		// Also catches tiny positive values that round to "0" under "0.##", e.g. 0.004.
		if (heightStr.equals("0")) {
			heightStr = getString(R.string.settings_height_标题)
				+ " : " + getString(R.string.not_applicable);
		} else {
			// For example, a height of 170.5 with the cm setting yields the title, " : 170.5 " and
			// the unit string.
			heightStr = getString(R.string.settings_height_标题)
				+ " : " + heightStr + " " + unit;
		}
		return heightStr;
	}

	/**
	 * Same steps as getHeightByUnit, with kilograms as the stored unit and convertKgToLb for any
	 * other setting.
	 */
	private String getWeightByUnit(float weight) {
		String weightStr = "0";
		String unit = SettingsUtil.getInstance().getWeightUnit();
		if (weight > 0) {
			DecimalFormat df = new DecimalFormat("0.##");
			if (getString(R.string.settings_weight_unit_kg).equals(unit)) {
				weightStr = df.format(weight);
			} else {
				weightStr = df.format(Util.convertKgToLb(weight));
			}
		}
		if (weightStr.equals("0")) {
			weightStr = getString(R.string.settings_weight_标题)
				+ " : " + getString(R.string.not_applicable);
		} else {
			weightStr = getString(R.string.settings_weight_标题)
				+ " : " + weightStr + " " + unit;
		}
		return weightStr;
	}
	
	
	/**
	 * true shows the review and its bottom bar and hides the progress view; false does the
	 * reverse.
	 */
	final void showReviewItemLayout(boolean status) {
		if (status) {
			mRootView.findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.review_layout_bottom).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.review_layout_progress).setVisibility(View.GONE);
		} else {
			mRootView.findViewById(R.id.review_layout).setVisibility(View.GONE);
			mRootView.findViewById(R.id.review_layout_bottom).setVisibility(View.GONE);
			mRootView.findViewById(R.id.review_layout_progress).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs one like request for a review ID on a background thread and applies the outcome to this
	 * fragment's views; the type is fixed per instance, so every click creates a new task.
	 */
	public class AsyncLikeTask extends AsyncTask<Integer, Void, ReturnMsg> {

		private int mType;
		public AsyncLikeTask(Integer type) {
			mType = type;
		}

		@Override
		protected ReturnMsg doInBackground(final Integer... reviewID) {
			// Also stays null if the call throws IOException or the type matches none of the
			// three; onPostExecute treats null as failure.
			ReturnMsg result = null;

			// No result when not signed in or Play Services are unavailable
			if (isSignedIn()) {
				if (Util.checkGooglePlayServicesAvailable(getActivity())) {
					GoogleAccountCredential credential =
						GoogleAccountCredential.usingAudience(getActivity(),
							"server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
					// Requests are made on behalf of the stored account name.
					credential.setSelectedAccountName(mEmailAccount);

					BabytimeApi apiService =
						Util.getApiServiceHandle(credential);

					try {
						LikeProtoId resource = new LikeProtoId();
						// Only the first vararg is used; the int ID is widened to the long the
						// resource takes.
						resource.setId((long)reviewID[0].intValue());
						
						if (mType == LIKE_IS_ON) {
							result = apiService.like().isOn(resource).execute();
						} else if (mType == LIKE_ADD) {
							result = apiService.like().add(resource).execute();
						} else if (mType == LIKE_DELETE) {
							result = apiService.like().delete(resource).execute();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override protected void onPostExecute(ReturnMsg result) {
			// The fragment may have been detached while the request ran; without this check,
			// getString and the view lookups would run against a fragment with no activity.
			if (!isAdded()) {
				return;
			}
			if (mType == LIKE_IS_ON) {
				if (result != null) {
					showReviewItemLayout(true);

					// For LIKE_IS_ON, a result code of 0 means the account already likes the
					// review.
					if (result.getResult() == 0) {
						mIsLike = true;
						Button button = (Button) mRootView.findViewById(R.id.review_btn_like);
						button.setText(getString(R.string.product_review_btn_like_is_liked));
					} else {
						mIsLike = false;
						Button button = (Button) mRootView.findViewById(R.id.review_btn_like);
						button.setText(getString(R.string.product_review_btn_like_is_not_liked));
					}
				} else {
					// Failed check: the review stays hidden and the listener is asked to close it.
					showReviewItemLayout(false);
					Toast.makeText(getActivity(), getString(R.string.product_review_dialog_message_getlikeison_fail), Toast.LENGTH_LONG).show();
					if (mListener != null) {
						mListener.onReviewItemExit(isLikeChanged());
					}
				}
			} else if (mType == LIKE_ADD) {
				if (result != null) {
					// Only a 0 code changes state; the server's message is shown either way.
					if (result.getResult() == 0) {
						mIsLike = true;
						Button button = (Button) mRootView.findViewById(R.id.review_btn_like);
						button.setText(getString(R.string.product_review_btn_like_is_liked));
						// The count is updated locally rather than re-fetched, and this local
						// value is what isLikeChanged later compares.
						mReviewData.setLike(mReviewData.getLike()+1);
						TextView textView = (TextView) mRootView.findViewById(R.id.review_text_like);
						textView.setText(String.valueOf(mReviewData.getLike()));
					}
					Toast.makeText(getActivity(), result.getResultString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.error_abnormal), Toast.LENGTH_LONG).show();
				}
			} else if (mType == LIKE_DELETE) {
				if (result != null) {
					if (result.getResult() == 0) {
						mIsLike = false;
						Button button = (Button) mRootView.findViewById(R.id.review_btn_like);
						button.setText(getString(R.string.product_review_btn_like_is_not_liked));

						// Mirror of the add branch: the local count drops by one.
						mReviewData.setLike(mReviewData.getLike()-1);
						TextView textView = (TextView) mRootView.findViewById(R.id.review_text_like);
						textView.setText(String.valueOf(mReviewData.getLike()));
					}
					Toast.makeText(getActivity(), result.getResultString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.error_abnormal), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Called from onCreateView and again after an account is chosen.
	 */
	private void getLikeIsOn() {
		if (!isSignedIn()) {
			onSignIn();
		} else {
			AsyncLikeTask likeAsyncTask = new AsyncLikeTask(LIKE_IS_ON);
			likeAsyncTask.execute(Integer.valueOf(mReviewData.getId()));
		}
	}

	/**
	 * Signed in means only that an account name is stored; no credential is checked here.
	 */
	final boolean isSignedIn() {
		// Check if the user is signed in
		return !Strings.isNullOrEmpty(mEmailAccount);
	}

	private void setEmailAccount(String emailAccount) {
		mEmailAccount = emailAccount;
		// Saved with apply, so the preference write completes asynchronously.
		getActivity().getSharedPreferences(SettingsUtil.SETTINGS_PREF,
			Context.MODE_PRIVATE).edit().putString(
			getString(R.string.settings_shared_pref_account_name),
			mEmailAccount).apply();
	}


	/**
	 * Offers only accounts of type "com.google"; the picked name comes back in onActivityResult
	 * under ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION.
	 */
	private void onSignIn() {
		// Launch the account chooser
		startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, getString(R.string.to_review_like), null, null, null), ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION);
	}

}
