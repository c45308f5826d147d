/*
 * Lets a signed-in user write, edit or remove their own review of one diaper. The signed-in
 * account is read from shared preferences; when it is empty, an account picker runs first, and its
 * result stores the account and starts the review load. The loader fills the form with any
 * existing review. The five rating bars, the unit spinners and the text watchers write into shared
 * fields that validation and posting later read. The enabled state of the post button doubles as
 * the "has unsaved changes" flag: exit confirmation and the host's options menu both read it.
 * Posting and removing run in AsyncTasks whose server answer comes back through onReviewChanged,
 * which hands the diaper with refreshed averages to the listener.
 */
package obvetra.application.babytime.product;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.dry_milk_shopping_db.babytime_api.model.RatingResult;
import com.appspot.dry_milk_shopping_db.babytime_api.model.Review;
import com.google.android.gms.common.AccountPicker;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.Strings;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.Diaper;
import obvetra.application.babytime.loader.GetAuthedReview;
import obvetra.application.babytime.ui.EditTextWatcher;

/**
 * Write a diaper review
 */
public class DiaperReviewFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the Diaper as a Parcelable; onCreate reads it back
     * into mDiaper.
     */
    public static final String ARG_DRY_MILK = "arg_dry_milk";
    public static DiaperReviewFragment newInstance(Diaper dryMilk) {
        DiaperReviewFragment diaperReviewFragment = new DiaperReviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DRY_MILK, dryMilk);
        diaperReviewFragment.setArguments(args);
        return diaperReviewFragment;
    }

    /**
     * Loader id used by loadReview; initLoader reuses an existing loader with this id instead of
     * creating a second one.
     */
    private static final int LOADER_REQUEST_REVIEW = 0;
    /**
     * Request code for the account picker, matched in onActivityResult.
     */
    private static final int ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION = 2222;

    /**
     * Set in onCreate to the class's simple name and used as the analytics category when a review
     * is deleted.
     */
    String TAG;

    /**
     * Supplies the product id for loading and posting and the name for analytics, and receives the
     * refreshed averages in refreshReviewRating before being handed to the listener.
     */
    Diaper mDiaper;

    /**
     * A rating category: its display name and its index in the rating arrays.
     */
    private static class DiaperRating {
        /**
         * String resource shown as the row label next to the rating bar.
         */
        final int mNameResID;
        /**
         * Position of this category in mRatings and mIsRatingSet, and in the order the send task
         * copies ratings into the Review.
         */
        final int mIndex;

        DiaperRating(int nameResID, int index) {
            mNameResID = nameResID;
            mIndex = index;
        }
    }

    /**
     * Array order and mIndex must agree: displayReview reads these entries by position 0 to 4 as
     * price, fit, hypoalle, absorb and leak. Each instance is also the tag of its RatingBar.
     * DiaperRating does not override equals, so findViewWithTag finds a bar only by these exact
     * objects.
     */
    private static final DiaperRating[] DIAPER_RATING_OBJ = new DiaperRating[]{
            new DiaperRating(R.string.rating_name_price, 0),
            new DiaperRating(R.string.rating_name_fit, 1),
            new DiaperRating(R.string.rating_name_hypoalle, 2),
            new DiaperRating(R.string.rating_name_absorb, 3),
            new DiaperRating(R.string.rating_name_leak, 4),
    };

    /**
     * Device identifier read in onCreate; sent as the review's user id and passed to the review
     * loader.
     */
    String mAndroidID;
    /**
     * An empty value means signed out, as tested by isSignedIn; setEmailAccount fills it from the
     * account picker.
     */
    String mEmailAccount = "";
    //whether each rating has been set
    boolean[] mIsRatingSet = {false, false, false, false, false};
    /**
     * Star value per category, indexed like DIAPER_RATING_OBJ; a value of 0 counts as "not rated"
     * in the rating listener.
     */
    float[] mRatings = {0f, 0f, 0f, 0f, 0f};
    /**
     * True once the loader returned an existing review; it picks the confirmation text in
     * sendReview and is passed to the host in updateOptionsMenuItem.
     */
    boolean mHasReview;
    /**
     * Id of the loaded review, used by the remove task; onReviewChanged clears it after a
     * successful post or removal.
     */
    Long mReviewID;
    /**
     * Last seen "pros or cons have text" state, kept so showUsername only changes the username
     * field's visibility when that state flips.
     */
    private boolean mIsProsConsWritten;
    /**
     * Unit string of the height field, equal to either the cm or the inch resource string; set
     * from settings in setReviewLayout and then by the spinner.
     */
    String mCurrHeightUnit;
    /**
     * Same as mCurrHeightUnit, for weight with the kg and lb resource strings.
     */
    String mCurrWeightUnit;

    TextInputLayout mHeight;
    TextInputLayout mWeight;
    TextInputLayout mUsername;
    TextInputLayout mGoodText;
    TextInputLayout mBadText;
    Button mPostButton;

    View mRootView;

    /**
     * All-true template: checkReviewRatingValid compares against it, and onLoadFinished copies it
     * into mIsRatingSet when a stored review exists.
     */
    static final boolean[] RATING_VALID = {true, true, true, true, true};
    /**
     * All-false template copied into mIsRatingSet when no review exists yet.
     */
    static final boolean[] RATING_INVALID = {false, false, false, false, false};

    /**
     * Host callbacks. onReviewExit receives isChanged true and the updated diaper only after the
     * server accepted a post or removal; otherwise it gets false and null.
     */
    public interface DiaperReviewFragmentListener {
        void onReviewExit(boolean isChanged, @Nullable Diaper formerDiaper);
        void onUpdateOptionsMenuItem(boolean enable, boolean hasReview);
    }

    /**
     * May stay null; exitReview and updateOptionsMenuItem then do nothing.
     */
    private DiaperReviewFragmentListener mListener;

    public void setListener(DiaperReviewFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG, mDiaper, the account and the device id must all be set before loadReview, because
        // the loader and the account picker read them.
        TAG =  this.getClass().getSimpleName();

        if (getArguments() != null) {
            mDiaper = getArguments().getParcelable(ARG_DRY_MILK);
        }
        mEmailAccount = getActivity().getSharedPreferences(SettingsUtil.SETTINGS_PREF, Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_user_account), "");

        mAndroidID = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        loadReview();
    }

    /**
     * The form starts hidden behind the progress view; onLoadFinished, or a failed send in
     * onReviewChanged, swaps them back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_expandable_writer, container, false);
        mRootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.container_review_layout).setVisibility(View.GONE);
        setReviewLayout();

        return mRootView;
    }

    /**
     * Wires every input to onTextChange so any edit enables posting. The username and both
     * pros/cons fields also get an EditTextWatcher with a length limit from integer resources;
     * height and weight have no limit here.
     */
    void setReviewLayout() {
        mHeight = (TextInputLayout) mRootView.findViewById(R.id.height);
        mHeight.getEditText().addTextChangedListener(onTextChange);
        mWeight = (TextInputLayout) mRootView.findViewById(R.id.weight);
        mWeight.getEditText().addTextChangedListener(onTextChange);
        mUsername = (TextInputLayout) mRootView.findViewById(R.id.username);
        mUsername.getEditText().addTextChangedListener(onTextChange);
        mUsername.getEditText().addTextChangedListener(
                new EditTextWatcher(mUsername, InputType.TYPE_NULL,
                        getResources().getInteger(R.integer.max_username_length))
        );
        mGoodText = (TextInputLayout) mRootView.findViewById(R.id.good_text);
        mGoodText.getEditText().addTextChangedListener(onTextChange);
        mGoodText.getEditText().addTextChangedListener(
                new EditTextWatcher(mGoodText, InputType.TYPE_NULL,
                        getResources().getInteger(R.integer.mex_pros_cons_length))
        );
        mBadText = (TextInputLayout) mRootView.findViewById(R.id.bad_text);
        mBadText.getEditText().addTextChangedListener(onTextChange);
        mBadText.getEditText().addTextChangedListener(
                new EditTextWatcher(mBadText, InputType.TYPE_NULL,
                        getResources().getInteger(R.integer.mex_pros_cons_length))
        );
        //height unit spinners
        String heightUnit = SettingsUtil.getInstance().getLengthUnit();
        // The preferred unit from settings goes first, so the spinner's default position 0 matches
        // mCurrHeightUnit. Any setting other than cm is treated as inch.
        String[] lengthUnits;
        if (getString(R.string.unit_cm).equals(heightUnit)) {
            mCurrHeightUnit = getString(R.string.unit_cm);
            lengthUnits = new String[]{getString(R.string.unit_cm), getString(R.string.unit_inch)};
        } else {
            mCurrHeightUnit = getString(R.string.unit_inch);
            lengthUnits = new String[]{getString(R.string.unit_inch), getString(R.string.unit_cm)};
        }

        String weightUnit = SettingsUtil.getInstance().getWeightUnit();
        String[] weightUnits;
        // Same ordering rule for weight: kg first when the setting is kg, otherwise lb first and
        // lb current.
        if (getString(R.string.unit_kg).equals(weightUnit)) {
            mCurrWeightUnit = getString(R.string.unit_kg);
            weightUnits = new String[]{getString(R.string.unit_kg), getString(R.string.unit_lb)};
        } else {
            mCurrWeightUnit = getString(R.string.unit_lb);
            weightUnits = new String[]{getString(R.string.unit_lb), getString(R.string.unit_kg)};
        }
        Spinner heightUnitSpinner = (Spinner) mRootView.findViewById(R.id.height_unit_spinner);
        Spinner weightUnitSpinner = (Spinner) mRootView.findViewById(R.id.weight_unit_spinner);
        ArrayAdapter lengthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                lengthUnits);
        ArrayAdapter weightAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                weightUnits);
        heightUnitSpinner.setAdapter(lengthAdapter);
        weightUnitSpinner.setAdapter(weightAdapter);
        // These listeners overwrite mCurrHeightUnit and mCurrWeightUnit with the chosen string.
        // Typed numbers are not converted when the unit changes; they are read in the new unit
        // when the review is sent.
        heightUnitSpinner.setOnItemSelectedListener(mOnHeightUnitSelect);
        weightUnitSpinner.setOnItemSelectedListener(mOnWeightUnitSelect);

        // Builds one rating row per category and appends it to the review container in array
        // order.
        for(DiaperRating diaperRating : DIAPER_RATING_OBJ) {
            // The themed context applies the rating style to the inflated row.
            Context context = new ContextThemeWrapper(getActivity(), R.style.RatingAnchorImg);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the row is attached to user_review_container below.
            View view = inflater.inflate(R.layout.rating_entry, null);
            TextView ratingName = (TextView) view.findViewById(R.id.user_rating_name);
            ratingName.setText(diaperRating.mNameResID);
            // Captured by the listener so each bar updates its own number label.
            final TextView ratingNum = (TextView) view.findViewById(R.id.user_rating_num);
            //rating
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_result_bar);
            // The tag lets the shared listener know which category fired, and lets displayReview
            // find this bar later.
            ratingBar.setTag(diaperRating);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating of 0 marks the category unset and shows "-". Any other value stores
                    // the whole-number part followed by a grey " / 5". For example, rating 4.0
                    // sets mIsRatingSet true and shows "4 / 5".
                    DiaperRating barRating = (DiaperRating) ratingBar.getTag();
                    mRatings[barRating.mIndex] = rating;

                    if (Float.compare(rating, 0f) == 0) {
                        mIsRatingSet[barRating.mIndex] = false;
                        ratingNum.setText("-");
                    } else {
                        mIsRatingSet[barRating.mIndex] = true;
                        Spannable snack = new SpannableString(" / 5");
                        snack.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_text_black)),
                                0, snack.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ratingNum.setText(String.valueOf((int) rating));
                        ratingNum.append(snack);
                    }

                    // mPostButton is assigned later in setReviewLayout. Here it is read only when
                    // a rating changes, by which point it has been set.
                    mPostButton.setEnabled(true);
                    updateOptionsMenuItem();
                }
            });

            LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.user_review_container);
            linearLayout.addView(view);
        }

        // The back button and the host's own back handling both go through checkExitReview, so
        // unsaved edits are confirmed first.
        mRootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExitReview();
            }
        });
        mRootView.findViewById(R.id.remove_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeReview();
            }
        });
        mPostButton = (Button) mRootView.findViewById(R.id.post_button);
        // Disabled until an edit happens; onLoadFinished disables it again after filling the form.
        mPostButton.setEnabled(false);
        mPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReview();
            }
        });
    }

    /**
     * Collects the errors from both checks into one toast, separated by a newline. It shows the
     * confirmation dialog only when both checks pass.
     */
    public void sendReview() {
        String toastMessage = "";

        if(!checkReviewRatingValid()) {
            toastMessage += getString(R.string.review_error_rating) ;
        }

        if (!checkReviewUsernameValid()) {
            if (!Strings.isNullOrEmpty(toastMessage)) {
                toastMessage += "\n";
            }
            // The username check fails in two ways. Username empty with pros/cons written gives
            // "no username". Username written with both pros/cons empty gives "no review".
            if (isEmpty(mUsername.getEditText())) {
                toastMessage += getString(R.string.review_error_no_username);
            } else {
                toastMessage += getString(R.string.review_error_no_review);
            }
        }

        if (!Strings.isNullOrEmpty(toastMessage)) {
            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
        } else {
            //confirm before posting the review
            String alertMessage;
            // An existing review takes priority. A new review then gets different wording
            // depending on whether pros/cons were written, and the no-pros/cons variant adds a
            // notice about updating.
            if(mHasReview) {
                alertMessage = getString(R.string.review_alert_update);
            } else if (mIsProsConsWritten) {
                alertMessage = getString(R.string.review_alert_new_with_prscns);
            } else {
                alertMessage = getString(R.string.review_alert_new_no_prscns) + "\n"
                        +getString(R.string.review_conformation_cannot_update);
            }

            new AlertDialog.Builder(getActivity())
                    .setMessage(alertMessage)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //set progress
                            mRootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                            mRootView.findViewById(R.id.container_review_layout).setVisibility(View.GONE);
                            // The varargs are unused: AsyncReviewSend builds its Review from the
                            // views in onPreExecute, on the UI thread.
                            new DiaperReviewFragment.AsyncReviewSend(DiaperReviewFragment.this).execute((Review[]) null);

                        }
                    })
                    .show();

        }
    }

    /**
     * Confirms first, then logs an analytics event with the product name and removes the review
     * with mReviewID. The result also arrives in onReviewChanged.
     */
    public void removeReview() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.review_conformation_cannot_remove)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Util.sendGAEvent(getActivity().getApplication(), TAG, "Review Delete",
                                mDiaper.getName());
                        new AsyncReviewRemove(DiaperReviewFragment.this).execute(mReviewID);
                    }
                })
                .show();
    }

    AdapterView.OnItemSelectedListener mOnHeightUnitSelect = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The adapter holds unit strings, so the selected item is stored directly as the
            // current unit.
            String heightUnit = (String) parent.getItemAtPosition(pos);
            mCurrHeightUnit = heightUnit;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener mOnWeightUnitSelect = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String weightUnit = (String) parent.getItemAtPosition(pos);
            mCurrWeightUnit = weightUnit;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Whitespace-only text counts as empty.
     */
    boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Valid only when all five categories are rated; a single zero bar fails the check.
     */
    boolean checkReviewRatingValid() {
        return Arrays.equals(mIsRatingSet, RATING_VALID);
    }

    /**
     * True when the username, good text and bad text are all empty, or when a username is given
     * and at least one of good or bad text is filled. For example, username "A" with both texts
     * empty gives false, and an empty username with good text "soft" also gives false.
     */
    boolean checkReviewUsernameValid() {
        return (isEmpty(mUsername.getEditText()) && isEmpty(mGoodText.getEditText()) && isEmpty(mBadText.getEditText())) ||
                (!isEmpty(mUsername.getEditText()) && !(isEmpty(mGoodText.getEditText()) && isEmpty(mBadText.getEditText())));
    }

    /**
     * Converts the typed height to a cm string for the server. Empty input becomes "0", and a
     * comma becomes a dot so "70,5" parses. US symbols keep the dot in the output so
     * Float.parseFloat in the send task can read it. "0.##" keeps at most two decimals, so inch
     * input is converted and then rounded that way.
     */
    String getHeightWithCm(String heightStr) {
        if ("".equals(heightStr)) {
            heightStr = "0";
        }
        heightStr = heightStr.replace(',', '.');
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        if (getString(R.string.unit_cm).equals(mCurrHeightUnit)) {
            return df.format(Float.parseFloat(heightStr));
        } else {
            return df.format(Util.convertInchToCm(Float.parseFloat(heightStr)));
        }
    }

    /**
     * Shows a stored cm height in the current unit; zero or less leaves the field untouched. It
     * uses the default locale's symbols, so the field may show a comma, which getHeightWithCm
     * turns back into a dot.
     */
    void setCmHeightByUnit(float heightWithCm) {
        if (heightWithCm > 0f) {
            DecimalFormat df = new DecimalFormat("0.##");
            String currHeight;
            if (getString(R.string.unit_cm).equals(mCurrHeightUnit)) {
                currHeight = df.format(heightWithCm);
            } else {
                currHeight = df.format(Util.convertCmToInch(heightWithCm));
            }
            mHeight.getEditText().setText(currHeight);
        }
    }

    /**
     * Weight counterpart of getHeightWithCm: empty input becomes "0", comma becomes dot, and lb is
     * converted to kg with at most two decimals.
     */
    String getWeightWithKg(String weightStr) {
        if ("".equals(weightStr)) {
            weightStr = "0";
        }
        weightStr = weightStr.replace(',', '.');
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        if (getString(R.string.unit_kg).equals(mCurrWeightUnit)) {

            return df.format(Float.parseFloat(weightStr));
        } else {
            return df.format(Util.convertLbToKg(Float.parseFloat(weightStr)));
        }
    }

    /**
     * Weight counterpart of setCmHeightByUnit; a zero or smaller weight is not written into the
     * field.
     */
    void setKgWeightByUnit(float weightWithKg) {
        if (weightWithKg > 0f) {
            DecimalFormat df = new DecimalFormat("0.##");
            String currWeight;
            if (getString(R.string.unit_kg).equals(mCurrWeightUnit)) {
                currWeight = df.format(weightWithKg);
            } else {
                currWeight = df.format(Util.convertKgToLb(weightWithKg));
            }
            mWeight.getEditText().setText(currWeight);
        }
    }

    /**
     * Any change in any text field enables posting, refreshes the host menu and re-checks whether
     * the username field should show. This also fires when displayReview sets the texts
     * programmatically.
     */
    TextWatcher onTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPostButton.setEnabled(true);
            updateOptionsMenuItem();
            showUsername();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Copies the server's new review count, overall average and the five category averages into
     * mDiaper. The host receives these through exitReview.
     */
    void refreshReviewRating(RatingResult ratingResult) {
        mDiaper.setReview_num(ratingResult.getReviewNum().intValue());
        mDiaper.setRating(ratingResult.getTotalAvgRating().floatValue());
        mDiaper.getRatings().setPrice_rating(ratingResult.getAvgPriceRating().floatValue());
        mDiaper.getRatings().setFit_rating(ratingResult.getAvgFitRating().floatValue());
        mDiaper.getRatings().setHypoalle_rating(ratingResult.getAvgHypoalleRating().floatValue());
        mDiaper.getRatings().setAbsorb_rating(ratingResult.getAvgAbsorbRating().floatValue());
        mDiaper.getRatings().setLeak_rating(ratingResult.getAvgLeakRating().floatValue());
    }

    void exitReview(boolean isChanged, @Nullable Diaper formerDiaper) {
        if(mListener!=null) {
            mListener.onReviewExit(isChanged, formerDiaper);
        }
    }

    /**
     * True when either the good or the bad text has non-whitespace content.
     */
    boolean isProsConsWritten() {
        boolean isGoodTextEmpty = mGoodText.getEditText().getText().toString().trim().isEmpty();
        boolean isBadTextEmpty = mBadText.getEditText().getText().toString().trim().isEmpty();

        return !isGoodTextEmpty || !isBadTextEmpty;
    }

    void updateOptionsMenuItem() {
        if(mListener!=null) {
            // Passes the post button state as "changes pending", together with whether a review
            // already exists.
            mListener.onUpdateOptionsMenuItem(mPostButton.isEnabled(), mHasReview);
        }
    }

    /**
     * The username field is shown only while pros or cons have text. Visibility is touched only
     * when that state changes since the last call.
     */
    void showUsername() {
        boolean isProsConsWritten = isProsConsWritten();

        if(mIsProsConsWritten != isProsConsWritten) {
            mIsProsConsWritten = isProsConsWritten;
            if(mIsProsConsWritten) {
                mUsername.setVisibility(View.VISIBLE);
            } else {
                mUsername.setVisibility(View.GONE);
            }
        }
    }

    public void checkExitReview() {
        // An enabled post button means edits since load, so the user must confirm before leaving;
        // otherwise it exits at once.
        if (mPostButton.isEnabled()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.review_alert_exit)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitReview(false, null);
                        }
                    })
                    .show();
        } else {
            exitReview(false, null);
        }
    }

    /**
     * When signed out, it opens the account picker; onActivityResult then stores the chosen
     * account and calls this again, which starts the loader.
     */
    void loadReview() {
        if (isSignedIn()) {
            //Get review
            getLoaderManager().initLoader(LOADER_REQUEST_REVIEW, null,
                    mReviewLoaderCallback);
        } else {
            onSignIn();
        }
    }

    LoaderManager.LoaderCallbacks<Review> mReviewLoaderCallback = new LoaderManager
            .LoaderCallbacks<Review>() {
        @Override
        public Loader<Review> onCreateLoader(int id, Bundle args) {
            // Returns null when signed out or when Google Play services are unavailable.
            if (isSignedIn() && Util.checkGooglePlayServicesAvailable(getActivity())) {
                GoogleAccountCredential
                        credential = GoogleAccountCredential.usingAudience(getActivity(),
                        "server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
                // The credential uses the stored account, the same one getCredential uses for
                // posting and removing.
                credential.setSelectedAccountName(mEmailAccount);
                return new GetAuthedReview(getActivity(), mAndroidID, String.valueOf(mDiaper
                        .getProd_id()), credential);
            } else {
                return null;
            }
        }


        @Override
        public void onLoadFinished(Loader<Review> loader, Review review) {
            // onLoadFinished writes to mRootView and mPostButton, so it relies on onCreateView
            // having already run.
            if (review != null) {
                displayReview(review);
                mReviewID = review.getId();
                mHasReview = true;
                // A stored review has all five ratings, so every category counts as set even if
                // one stored value is 0.
                System.arraycopy(RATING_VALID, 0, mIsRatingSet, 0, RATING_VALID.length);
            } else {
                ((Button)mRootView.findViewById(R.id.post_button)).setText(getString(R.string
                                .btn_post_review));
                mRootView.findViewById(R.id.remove_button).setVisibility(View.GONE);
                mHasReview = false;
                System.arraycopy(RATING_INVALID, 0, mIsRatingSet, 0, RATING_INVALID.length);
            }
            // Filling the form fires the rating and text listeners, which enable the post button;
            // disabling it last makes a freshly loaded form count as unchanged.
            mPostButton.setEnabled(false);
            updateOptionsMenuItem();
            mRootView.findViewById(R.id.progress).setVisibility(View.GONE);
            mRootView.findViewById(R.id.container_review_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<Review> loader) {
        }
    };

    /**
     * Persisted so a later onCreate starts signed in and skips the picker.
     */
    private void setEmailAccount(String accountName) {
        mEmailAccount = accountName;
        (getActivity().getSharedPreferences(
                SettingsUtil.SETTINGS_PREF, Context.MODE_PRIVATE)).edit()
                .putString(getString(R.string.pref_user_account), mEmailAccount)
                .apply();
    }

    /**
     * Lets the user pick a Google account to sign in with.
     */
    public void onSignIn() {
        // Only Google accounts are offered, and the picker always prompts even when one account
        // exists.
        String[] accountTypes = new String[]{"com.google"};

        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                accountTypes, true, getString(R.string.desc_pick_a_valid_account),
                null, null, null);

        startActivityForResult(intent, ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION);
    }

    /**
     * Fills the form from a stored review. Height and weight are converted from cm and kg into the
     * current units, and each bar is found by its DiaperRating tag. The button is then relabeled
     * as "edit" and the remove button shown.
     */
    void displayReview(Review review) {
        String date = Util.getReviewDateFromUtcDate(getActivity(), review.getDate());
        TextView reviewDate = (TextView)mRootView.findViewById(R.id.latest_review_date);
        reviewDate.setText(date);
        mRootView.findViewById(R.id.header_container).setVisibility(View.VISIBLE);

        setCmHeightByUnit(review.getHeight());
        setKgWeightByUnit(review.getWeight());
        ((RatingBar) mRootView.findViewWithTag(DIAPER_RATING_OBJ[0]))
                .setRating(review.getPriceRating());
        ((RatingBar) mRootView.findViewWithTag(DIAPER_RATING_OBJ[1]))
                .setRating(review.getFitRating());
        ((RatingBar) mRootView.findViewWithTag(DIAPER_RATING_OBJ[2]))
                .setRating(review.getHypoalleRating());
        ((RatingBar) mRootView.findViewWithTag(DIAPER_RATING_OBJ[3]))
                .setRating(review.getAbsorbRating());
        ((RatingBar) mRootView.findViewWithTag(DIAPER_RATING_OBJ[4]))
                .setRating(review.getLeakRating());

        mUsername.getEditText().setText(review.getUsername());
        // Layout is requested again after setText on each input field.
        mUsername.requestLayout();
        mGoodText.getEditText().setText(review.getGoodText());
        mGoodText.requestLayout();
        mBadText.getEditText().setText(review.getBadText());
        mBadText.requestLayout();

        ((Button)mRootView.findViewById(R.id.post_button)).setText(getString(R.string
                .edit_review));
        mRootView.findViewById(R.id.remove_button).setVisibility(View.VISIBLE);
    }

    final boolean isSignedIn() {
        return !(Strings.isNullOrEmpty(mEmailAccount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the account picker's request code is handled; other codes fall through.
        switch (requestCode) {
            case ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION:
                if (resultCode == Activity.RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    setEmailAccount(accountName);
                    loadReview();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.request_sign_in),
                            Toast.LENGTH_LONG).show();
                    exitReview(false, null);
                }
                break;
        }
    }

    /**
     * Posts the review on the screen (the server keeps one per account and product, so a second
     * post updates it) and goes back to the product with its new ratings.
     */
    static class AsyncReviewSend extends AsyncTask<Review, Void, RatingResult> {
        /**
         * Holds the fragment for the life of the task so the result can be delivered to
         * onReviewChanged.
         */
        final DiaperReviewFragment fragment;
        /**
         * Built in onPreExecute on the UI thread, because it reads the views and fields that
         * doInBackground cannot touch.
         */
        Review mReview;

        AsyncReviewSend(DiaperReviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            DiaperReviewFragment f = fragment;
            mReview = new Review()
                    .setProdId(String.valueOf(f.mDiaper.getProd_id()))
                    .setUserId(f.mAndroidID)
                    .setUsername(f.mUsername.getEditText().getText().toString().trim())
                    .setGoodText(f.mGoodText.getEditText().getText().toString().trim())
                    .setBadText(f.mBadText.getEditText().getText().toString().trim())
                    .setHeight(Float.parseFloat(f.getHeightWithCm(f.mHeight.getEditText().getText().toString().trim())))
                    .setWeight(Float.parseFloat(f.getWeightWithKg(f.mWeight.getEditText().getText().toString().trim())))
                    .setPriceRating(f.mRatings[0])
                    .setFitRating(f.mRatings[1])
                    .setHypoalleRating(f.mRatings[2])
                    .setAbsorbRating(f.mRatings[3])
                    .setLeakRating(f.mRatings[4]);
        }

        @Override
        protected RatingResult doInBackground(Review... reviews) {
            try {
                // Runs the insert call off the UI thread; an IOException is logged and turned into
                // null, which onReviewChanged reports as an error.
                return Util.getApiServiceHandle(fragment.getCredential()).review().insert(mReview).execute();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RatingResult result) {
            fragment.onReviewChanged(result);
        }
    }

    /**
     * The signed-in account's credential for the review server, as the review loader makes it.
     */
    GoogleAccountCredential getCredential() {
        GoogleAccountCredential credential = GoogleAccountCredential.usingAudience(getActivity(),
                "server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        credential.setSelectedAccountName(mEmailAccount);
        return credential;
    }

    /**
     * Removes my review and goes back to the product with its new ratings.
     */
    static class AsyncReviewRemove extends AsyncTask<Long, Void, RatingResult> {
        /**
         * Same delivery path as AsyncReviewSend: the server's answer goes to onReviewChanged.
         */
        final DiaperReviewFragment fragment;

        AsyncReviewRemove(DiaperReviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected RatingResult doInBackground(Long... reviewID) {
            try {
                // reviewID[0] is the mReviewID passed by removeReview; an IOException becomes
                // null, which onReviewChanged reports as an error.
                return Util.getApiServiceHandle(fragment.getCredential()).review().remove(reviewID[0]).execute();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RatingResult result) {
            fragment.onReviewChanged(result);
        }
    }

    /**
     * The server's answer to a post or a removal: the product's new ratings, or null when it failed.
     */
    void onReviewChanged(@Nullable RatingResult result) {
        // On success, the review id is cleared, the diaper's averages are refreshed and the host
        // is told something changed.
        if (result != null) {
            mReviewID = null;
            refreshReviewRating(result);
            exitReview(true, mDiaper);
        } else if (isAdded()) {
            Toast.makeText(getActivity(), getString(R.string.error_abnormal), Toast.LENGTH_LONG).show();
            mRootView.findViewById(R.id.progress).setVisibility(View.GONE);
            mRootView.findViewById(R.id.container_review_layout).setVisibility(View.VISIBLE);
        }
    }
}
