/*
 * Shows and edits the baby's profile: photo, name, sex, birthday and due date, all read from and
 * written through the SettingsUtil singleton. onCreate builds the collapsing toolbar and wires the
 * listener classes, and onResume refills every field from settings each time the screen returns. A
 * new photo goes through pick, crop, EXIF rotation and a copy to profile_image.jpg in internal
 * storage, with onActivityResult as the hub. The temp crop file, contentUri and mCurrentPhotoPath
 * are shared state, so the rotate, decode and save helpers depend on them being set first.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BabyInfoActivity extends BaseActivity {
    private final String TAG = "BabyInfoActivity";

    private File mImageFile;
    private File mStorageDir;
    private File mAppFolderStorageDir;

    private Toolbar mToolbar;
    private ImageView ivPicture;
    private RadioButton rbBoy, rbGirl, rbNone;
    EditText etName;
    TextView btBirthday;
    Button btPlannedBirthday;

    /**
     * Path of the image the rotate and save helpers act on; rotatePhoto sets it, getBitmap and
     * one-argument saveBitmap read it, and it is reset to null after each crop result.
     */
    private String mCurrentPhotoPath;
    private long mBirthMillis, mPlannedBirthMillis;
    /**
     * mIsPicutureChanged is set by removePhoto and a successful crop; onBackPressed then finishes
     * without the reverse shared-element transition.
     */
    boolean mBirthdaySet, mPlannedBirthdaySet, mIsPicutureChanged;
    Calendar mBirthCalendar, mPlannedBirthCalendar;
    /**
     * The Init calendars hold the stored dates as loaded in onResume; when a date is not set they
     * stay at the current time while the working calendar sits at epoch 0.
     */
    Calendar mBirthCalendarInit, mPlannedBirthCalendarInit;
    String mPrevName;
    private int mStatusBarHeight;
    /**
     * The dp sizes are used when decoding the saved photo for display in onResume; the px sizes
     * cap the crop output and the decode right after a crop.
     */
    final static int IMAGEVIEW_WIDTH_IN_DP = 160;
    final static int IMAGEVIEW_HEIGHT_IN_DP = 160;
    final static int IMAGEVIEW_WIDTH_IN_PX = 640;
    final static int IMAGEVIEW_HEIGHT_IN_PX = 640;
    final static int IMAGE_COMPRESS_QUALITY = 100;

    /**
     * Request codes for startActivityForResult; the crop library's own Crop.REQUEST_CROP is
     * handled next to REQUEST_IMAGE_CROP.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_ALBUM = 2;
    private static final int REQUEST_IMAGE_CROP = 3;
    /**
     * URI of the image being cropped; the album result stores it here, and rotatePhoto() with no
     * argument reads its path.
     */
    private Uri contentUri;
    public static final String TRANSITION_NAME = "profile_picture";

    /////////////////////// activity handler //////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContents(R.layout.activity_baby_info);

        // The layout draws under the status bar itself, so the scrim view and toolbar padding
        // below make room for it.
        setRootFitsSystemWindows(false);
        setAdsContainer(R.id.ads_container);

        SettingsUtil.initializeInstance(this);

        final CollapsingToolbarLayout collapsingToolbarLayout
                = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        collapsingToolbarLayout.setTitle(getString(R.string.baby_information));

        final View statusScrim = findViewById(R.id.status_bar_scrim);

        // From Lollipop on, a scrim view the height of the status bar starts fully transparent and
        // follows the toolbar's content scrim as the bar collapses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarHeight = Util.getStatusBarHeight(getResources());
            statusScrim.getLayoutParams().height = mStatusBarHeight;
            statusScrim.setVisibility(View.VISIBLE);
            statusScrim.setAlpha(0.0f);

            ViewTreeObserver viewTreeObserver = collapsingToolbarLayout.getViewTreeObserver();

            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The content scrim drawable is reached only after layout, and its
                        // invalidate callback carries each alpha change.
                        collapsingToolbarLayout.getContentScrim().setCallback(new Drawable.Callback() {
                            @Override
                            public void invalidateDrawable(Drawable who) {
                                // Drawable alpha is 0 to 255 and View alpha is 0 to 1, so a
                                // content scrim at 128 gives the status scrim about 0.5.
                                float alpha = who.getAlpha() / 255f;

                                statusScrim.setAlpha(alpha);
                            }

                            @Override
                            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                            }

                            @Override
                            public void unscheduleDrawable(Drawable who, Runnable what) {
                            }
                        });
                    }
                });
            }
        }
        else {
            // With a zero height, the toolbar padding and height changes below do nothing on older
            // versions.
            mStatusBarHeight = 0;
            statusScrim.setVisibility(View.GONE);
        }

        mIsPicutureChanged = false;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Top padding plus the extra height keeps the toolbar's contents below the status bar
        // while its background reaches the top.
        mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        mToolbar.getLayoutParams().height += mStatusBarHeight;
        setSupportActionBar(mToolbar);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new BabyInfoActivityAppBarHeightSetter(this, appBarLayout));
        }

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources()
                .getColor(R.color.fabBackgroundTint)));

        fab.setOnClickListener(new BabyInfoActivityPhotoFabClickListener(this));

        mCurrentPhotoPath = null;

        // The public Pictures folder is created up front if it is missing.
        mStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(!mStorageDir.exists())
            mStorageDir.mkdirs();

        etName = (EditText)findViewById(R.id.ui_name_text);
        rbBoy = (RadioButton)findViewById(R.id.ui_radio_boy);
        rbGirl = (RadioButton)findViewById(R.id.ui_radio_girl);
        rbNone = (RadioButton)findViewById(R.id.ui_radio_none);
        btBirthday = (TextView)findViewById(R.id.ui_birthday_button);
        btPlannedBirthday = (Button)findViewById(R.id.ui_planned_birthday_button);

        etName.addTextChangedListener(new BabyInfoActivityNameTextWatcher(this));

        rbBoy.setOnCheckedChangeListener(new BabyInfoActivityBoyCheckedListener(this));

        rbGirl.setOnCheckedChangeListener(new BabyInfoActivityGirlCheckedListener(this));

        rbNone.setOnCheckedChangeListener(new BabyInfoActivitySexUnknownCheckedListener(this));

        btBirthday.setOnClickListener(new BirthdayClickListener(this));

        btBirthday.setOnLongClickListener(new BirthdayLongClickListener(this));

        btPlannedBirthday.setOnClickListener(new PlannedBirthdayClickListener(this));

        btPlannedBirthday.setOnLongClickListener(new PlannedBirthdayLongClickListener(this));
    }

    /**
     * Opens the gallery picker; the chosen URI comes back to onActivityResult as
     * REQUEST_IMAGE_ALBUM, which starts the crop.
     */
    void getPhoto() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_ALBUM);
    }

    /**
     * Deletes the internal profile image, clears the picture flag in settings and shows the blank
     * portrait; the flag is cleared and the view reset even when no file existed.
     */
    void removePhoto() {
        File photoFile = new File(getFilesDir(), "profile_image.jpg");

        if(photoFile.exists()) {
            if(photoFile.delete())
                Util.showToast(this, getString(R.string.photo_removed));
        }
        else
            Log.w(TAG, "File Not Found!");

        SettingsUtil.getInstance().setBabyPictureSet(false);

        ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait));
        updateBabyTimeInfo(true);
        mIsPicutureChanged = true;
    }

    /**
     * No item is preselected (-1); the chosen item is handled by
     * BabyInfoActivityPhotoMenuClickListener.
     */
    void showPhotoSettingDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo)
                .setSingleChoiceItems(R.array.photo_select_menu, -1, new BabyInfoActivityPhotoMenuClickListener(this))
                .show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mToolbar.setTitle(getString(R.string.baby_information));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_menu_24dp);
        mToolbar.setNavigationOnClickListener(new BabyInfoActivityNavigationClickListener(this));
    }

    /**
     * Binds ivPicture only while it is null, and loads the blank portrait through Picasso when no
     * picture is set in settings; a saved photo is drawn later by onResume.
     */
    private void initPicture() {
        if (ivPicture == null) {
            ivPicture = (ImageView) findViewById(R.id.ui_profile_image);

            if(!SettingsUtil.getInstance().getBabyPictureSet()) {
                Picasso.with(this)
                        .load(R.drawable.com_facebook_profile_picture_blank_portrait)
                        .placeholder(R.drawable.ic_person_add_white_24dp)
                        .fit()
                        .centerCrop()
                        .into(ivPicture);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        initPicture();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Decodes the saved photo in two passes: the first reads only the size into options, and
        // the second decodes at the sample size Util.calculateInSampleSize picks for the 160dp
        // view, so a large file is never loaded whole.
        if(SettingsUtil.getInstance().getBabyPictureSet()) {
            File photoFile = new File(getFilesDir(), "profile_image.jpg");

            if (photoFile.exists()) {
                String photoFilePath = photoFile.getAbsolutePath();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFilePath, options);

                int viewWidthInPx = (int) Util.dpToPx(this, IMAGEVIEW_WIDTH_IN_DP);
                int viewHeightInPx = (int) Util.dpToPx(this, IMAGEVIEW_HEIGHT_IN_DP);

                options.inSampleSize = Util.calculateInSampleSize(options, viewWidthInPx, viewHeightInPx);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath, options);

                ivPicture.setImageBitmap(bitmap);
            }
            else {
                Util.showToast(this, getString(R.string.toast_photo_file_not_found));
            }
        }

        etName.setText(SettingsUtil.getInstance().getBabyName());
        String sex = SettingsUtil.getInstance().getBabySex();
        // A stored sex equal to the first literal checks the boy button, the second the girl
        // button, and any other value, including null, checks none.
        if("남".equals(sex))
            rbBoy.setChecked(true);
        else if("여".equals(sex))
            rbGirl.setChecked(true);
        else
            rbNone.setChecked(true);

        mBirthMillis = SettingsUtil.getInstance().getBirthdayMillis();
        mBirthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();
        mPlannedBirthMillis = SettingsUtil.getInstance().getDueDateMillis();
        mPlannedBirthdaySet = SettingsUtil.getInstance().getDueDateMillisSet();

        mBirthCalendar = Calendar.getInstance();
        mBirthCalendarInit = Calendar.getInstance();
        if(mBirthdaySet) {
            mBirthCalendar.setTimeInMillis(mBirthMillis);
            mBirthCalendarInit.setTimeInMillis(mBirthMillis);
            btBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(getApplicationContext(), mBirthMillis));
        }
        else {
            mBirthCalendar.setTimeInMillis(0L);
            Log.w(TAG, "Birthday is not set!!!");
        }
        // Reads the birthday from settings again and refreshes the 100-day label.
        update100Day();

        mPlannedBirthCalendar = Calendar.getInstance();
        mPlannedBirthCalendarInit = Calendar.getInstance();
        if(mPlannedBirthdaySet) {
            mPlannedBirthCalendar.setTimeInMillis(mPlannedBirthMillis);
            mPlannedBirthCalendarInit.setTimeInMillis(mPlannedBirthMillis);
            btPlannedBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(getApplicationContext(), mPlannedBirthMillis));
        }
        else {
            mPlannedBirthCalendar.setTimeInMillis(0L);
            Log.w(TAG, "Planned Birthday is not set!!!");
        }
    }

    @Override
    protected void onPause() {
        // An empty stored name is swapped for the default name when the screen is left, so later
        // reads of the name are not empty.
        if(TextUtils.isEmpty(SettingsUtil.getInstance().getBabyName()))
            // set to default
            SettingsUtil.getInstance().setBabyName(SettingsUtil.getInstance().getDefaultBabyName());

        super.onPause();
    }

    @Override
    public void onStop() {
        // Clearing the view makes initPicture look it up again and reapply the placeholder on the
        // next onStart.
        ivPicture = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it finishes plainly once the picture has
        // changed, and with the reverse shared-element transition when it has not.
        if(getDrawerLayout().isDrawerOpen(Gravity.LEFT))
            getDrawerLayout().closeDrawer(Gravity.LEFT);
        else if(mIsPicutureChanged)
            finish();
        else
            ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebinds ivPicture in case this result arrives while it is null after onStop, since the
        // crop branch draws into it.
        initPicture();

        if (resultCode == RESULT_OK) {
            Bitmap bitmap;

            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE: {
                    // Camera and album results both go to cropImage; the crop result then comes
                    // back under REQUEST_IMAGE_CROP or Crop.REQUEST_CROP.
                    cropImage(contentUri);
                    break;
                }

                case REQUEST_IMAGE_ALBUM: {
                    contentUri = data.getData();
                    cropImage(contentUri);
                    break;
                }

                case REQUEST_IMAGE_CROP:
                case Crop.REQUEST_CROP: {
                    File srcFile, destFile;
                    String cropFilePath;

                    // The temp crop file from getCropImageOutputFile is what gets copied into
                    // internal storage, and it is the output target of both crop paths.
                    srcFile = getCropImageOutputFile();
                    // With the crop library, the output path is rotated in place here to follow
                    // its EXIF orientation; the older path rotated the source before cropping.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        cropFilePath = Crop.getOutput(data).getPath();
                        rotatePhoto(cropFilePath);
                    }
                    else {
                        if(mCurrentPhotoPath == null) {
                            Log.w(TAG, " photo path is null!");
                            break;
                        }

                        cropFilePath = srcFile.getAbsolutePath();
                    }

                    destFile = new File(getFilesDir(), "profile_image.jpg");

                    // copyFile returning 0 counts as success; only then is the picture flag set,
                    // the view updated and a pending backup checked.
                    if (Util.copyFile(this, srcFile, destFile) == 0) {
                        SettingsUtil.getInstance().setBabyPictureSet(true);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Same two-pass decode as onResume, but sized for the 640px crop size, and
                        // done before the temp file is deleted below.
                        BitmapFactory.decodeFile(cropFilePath, options);

                        options.inSampleSize = Util.calculateInSampleSize(options, IMAGEVIEW_WIDTH_IN_PX, IMAGEVIEW_HEIGHT_IN_PX);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(cropFilePath, options);

                        ivPicture.setImageBitmap(bitmap);
                        updateBabyTimeInfo(true);
                        mIsPicutureChanged = true;

                        MyBackupAgent.checkAndProcessPendingBackupRequest(this);
                    } else
                        Util.showToast(this, getString(R.string.toast_photo_copy_failed));

                    // The temp crop file is deleted whether or not the copy worked, so the next
                    // crop starts from a fresh file.
                    if (srcFile.exists()) {
                        srcFile.delete();
                    } else
                        Log.w(TAG, "REQUEST_IMAGE_CROP srcFile not found!");

                    mCurrentPhotoPath = null;
                    break;
                }
            }
        }
    }

    /** Launch the Baby Info Activity with transition. */
    public static void launch(Activity activity, View transitionView) {
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing instance forward rather than
        // stacking a new one.
        Intent intent = new Intent(activity, BabyInfoActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The shared-element transition on the photo view is used only when a picture is set;
        // otherwise the activity starts with no options.
        if(SettingsUtil.getInstance().getBabyPictureSet()) {
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity, transitionView, BabyInfoActivity.TRANSITION_NAME);

            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
        else
            activity.startActivity(intent);
    }

    /**
     * Shows the date of day 100, counting the birthday as day 1, so 99 days are added; a birthday
     * of 1 Jan in a non-leap year gives 10 Apr.
     */
    final void update100Day() {

        TextView text100day = (TextView)findViewById(R.id.ui_100day_text);

        mBirthMillis = SettingsUtil.getInstance().getBirthdayMillis();
        mBirthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();

        Calendar cal = Calendar.getInstance();
        String dateString;

        if(mBirthdaySet) {
            cal.setTimeInMillis(mBirthMillis);
            cal.add(Calendar.DATE, 99);

            // Calendar.MONTH is zero-based, hence the +1 for display.
            dateString = String.format(
                    getString(R.string.day_date_format),
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        }
        else
            dateString = getString(R.string.not_set_birthday);

        text100day.setText(String.format(getString(R.string.n_day), 100) + ": " + dateString);
    }

    ///////////////////////////// camera /////////////////////////////////////////////
    @Override
    protected int getCurrentNavItemID() {
        // Returns -1 for the navigation item ID.
        return -1;
    }

    /**
     * Creates a uniquely named, timestamped .jpg in the public Pictures folder and records its
     * path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  // prefix
                ".jpg",         // suffix
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)         // directory
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Asks the media scanner to index the file at mCurrentPhotoPath so the gallery lists it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Both branches write to the same temp crop file, whose fixed path onActivityResult rebuilds
     * to find the result.
     */
    private void cropImage(Uri srcUri) {

        // From API 10 the crop library makes a square crop capped at 640x640 and replies with
        // Crop.REQUEST_CROP.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            Crop.of(srcUri, Uri.fromFile(getCropImageOutputFile()))
                    .asSquare()
                    .withMaxSize(IMAGEVIEW_WIDTH_IN_PX, IMAGEVIEW_HEIGHT_IN_PX)
                    .start(this);
        }
        else {
            // Below API 10 the source at contentUri's path is rotated in place first, then handed
            // to the system crop intent for a 1:1 crop at 640x640.
            this.rotatePhoto();

            Uri destUri = Uri.fromFile(getCropImageOutputFile());
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(srcUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", IMAGEVIEW_WIDTH_IN_PX);
            cropIntent.putExtra("outputY", IMAGEVIEW_HEIGHT_IN_PX);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
            startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
        }
    }

    /**
     * Returns baby_time/Temp/profile_image.jpg under external storage, creating the folders and an
     * empty file if needed; a failed create is only logged and the File is still returned.
     */
    private File getCropImageOutputFile() {

        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "baby_time" + File.separator + "Temp" + File.separator);
        dir.mkdirs();
        File file = new File(dir, "profile_image.jpg");

        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return file;
    }

    /**
     * Decodes the whole image at mCurrentPhotoPath at full size through its file descriptor;
     * returns null if the file cannot be opened or decoding fails.
     */
    public Bitmap getBitmap() {

        BitmapFactory.Options bit = new BitmapFactory.Options();
        bit.inInputShareable = true;
        bit.inDither = false;
        bit.inTempStorage = new byte[32 * 1024]; // works around out of memory while decoding
        bit.inPurgeable = true; // OutOfMemoryError
        bit.inJustDecodeBounds = false;

        File photoFile = new File(mCurrentPhotoPath);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;

        try {
            if (fis != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(
                        fis.getFD(), null, bit);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    public void rotatePhoto() {
        rotatePhoto(null);
    }

    /**
     * A null argument makes contentUri's path the target, otherwise the given path; either way it
     * is stored in mCurrentPhotoPath, which getBitmap and saveBitmap then read, so the file is
     * overwritten in place.
     */
    public void rotatePhoto(String photoFilePath) {
        try
        {
            if(photoFilePath == null)
                mCurrentPhotoPath = contentUri.getPath();
            else
                mCurrentPhotoPath = photoFilePath;

            ExifInterface exif = new ExifInterface(mCurrentPhotoPath);

            int rotaion = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = exifOrientationToDegrees(rotaion);

            // A zero rotation returns before decoding, so the file is not re-encoded.
            if (rotationInDegrees == 0)
                return;

            // rotate returns its input on OutOfMemoryError, in which case the file is saved again
            // unrotated.
            Bitmap bm = rotate(getBitmap(), rotationInDegrees);

            saveBitmap(bm);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the three plain rotation tags map to degrees; normal, undefined, flipped and transposed
     * values all give 0.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { return 270; }
        return 0;
    }

    /**
     * Returns the input unchanged when degrees is 0, the bitmap is null or memory runs out.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {

        if ((degrees != 0) && (bitmap != null)) {

            Matrix m = new Matrix();
            // createBitmap fits the output to the rotated bounds, so a 400x300 image at 90 degrees
            // comes out 300x400.
            m.setRotate(degrees, bitmap.getWidth(), bitmap.getHeight());

            try {

                // The filter flag smooths the resampled pixels.
                Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                if (bitmap != bm) {        // 같지 않다면 이전 map은
                    bitmap.recycle();    // 비워준다.
                    bitmap = bm;
                }

            } catch (OutOfMemoryError e) {

                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap) {
        saveBitmap(bitmap, null);
    }

    /**
     * Writes a JPEG at quality 100 to the given file, or to mCurrentPhotoPath when none is given;
     * returns 0 on success, -1 if the file cannot be opened and -100 on another write or close
     * error.
     */
    public int saveBitmap(Bitmap bitmap, File photoFile) {

        int status = 0;

        if(photoFile == null)
            photoFile = new File(mCurrentPhotoPath);

        // to image file
        final OutputStream stream;
        try {
            stream = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESS_QUALITY, stream);
            stream.close();

        }
        catch (FileNotFoundException e) {
            status = -1;
            e.printStackTrace();
        }
        catch (IOException e) {
            status = -100;
            e.printStackTrace();
        }

        return status;
    }
}
