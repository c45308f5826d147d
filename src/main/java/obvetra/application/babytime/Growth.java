/*
 * Shows the baby's growth records (day of age, height, weight, head size, note and an optional
 * photo) from a local SQLite table in a list, and slides an input panel down to add a record or
 * edit a long-pressed one. Edited values flow from the fields through addNewEvent or
 * onSaveModification into insertEvent and updateEvent, which write under BabyTime.dbLock and bump
 * a persisted change counter; checkAndRequestAutoBackup turns that counter into flags that onStop
 * acts on with a local file backup and a cloud backup. onResume opens the database and list cursor
 * (createDB, then setAdaptor) and onPause closes both, so most database helpers reopen on demand.
 * Photos come from the camera or an album, are cropped to a square, turned upright from their EXIF
 * orientation and held as JPEG bytes until saved. Sharing posts a record, and optionally its
 * uploaded image, to a server on a worker thread, and a launch whose intent carries a data URI
 * pre-fills the panel from the URI's query parameters.
 */
package obvetra.application.babytime;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import obvetra.application.babytime.net.SimpleMultipartEntity;
import obvetra.application.babytime.ui.WeightCalculatorDialog;
import obvetra.application.babytime.ui.WeightCalculatorDialog.DialogListener;

/**
 * Deprecated framework calls used throughout the class, such as ProgressDialog, Cursor.requery and
 * Resources.getDrawable(int), would otherwise raise warnings; the annotation silences them for the
 * whole activity.
 */
@SuppressWarnings("deprecation")
public class Growth extends BaseActivity {
	private static final String TAG = "Growth";

	private Toolbar mToolbar;
	
	// Picture Related
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Request codes for onActivityResult. Camera and album results are both passed to cropImage;
	 * REQUEST_IMAGE_CROP comes back only from the system crop intent used below API 10, while
	 * newer devices return the Crop library's REQUEST_CROP, which the same case handles.
	 */
	private static final int REQUEST_IMAGE_ALBUM = 2;
	private static final int REQUEST_IMAGE_CROP = 3;
	
	/**
	 * Public Pictures directory; onCreate creates it when missing so createImageFile can place
	 * temporary photo files in it.
	 */
	private File mStorageDir;
	/**
	 * Path of the photo currently being rotated or decoded: rotatePhoto and createImageFile set
	 * it, getBitmap and saveBitmap(Bitmap) read it. Below API 10, onActivityResult gives up on a
	 * crop result while it is still null.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Uri of the image in progress: the camera output file chosen before capture, or the picked
	 * album item. cropImage crops from it and rotatePhoto() takes its path when called without an
	 * argument.
	 */
	private Uri contentUri;
	/**
	 * One file name reused for the camera output (DCIM/baby_time or the private files directory)
	 * and for the crop output (baby_time/Temp), so each new photo overwrites the previous one in
	 * that place.
	 */
	private static final String IMAGE_FILE_NAME = "growth_image.jpg";
	
	/**
	 * Side of the square crop, and the target size handed to inSampleSize when the cropped file is
	 * decoded in onActivityResult.
	 */
	static final int IMAGEVIEW_WIDTH_IN_PX = 720;
	static final int IMAGEVIEW_HEIGHT_IN_PX = 720;
	static final int IMAGEVIEW_WIDTH_IN_DP = 280;
	static final int IMAGEVIEW_HEIGHT_IN_DP = 280;
	/**
	 * JPEG quality used by every compress call here: the cropped picture, the downloaded web image
	 * and saveBitmap.
	 */
	static final int IMAGE_COMPRESS_QUALITY = 98;
	
	ImageView ivPicture;

	/**
	 * Passed to MyBackupAgent.requestBackupToBackupAgent after inserts, updates, deletes and info
	 * changes so the platform backup can pick up the new data.
	 */
	private BackupManager mBackupManager	= null;
	/**
	 * Last toast from showToast; it is cancelled before a new one only when both have the same
	 * duration, so a short and a long toast may show together.
	 */
	Toast mToast = null;
	
	/**
	 * Upper limit for the day of age: onCreate, addNewEvent, onSaveModification and onPlus clamp
	 * to it and warn when it is reached.
	 */
	static final int DAYS_MAX = 3000;
	/**
	 * Private preferences file for the change counters, the info-entered flag and the last local
	 * backup time.
	 */
	static final String PREF = "babytime_growth_pref";
	/**
	 * Written by sendGrowthData after a successful share, but into the "babytime_pref_local" file
	 * rather than PREF.
	 */
	static final String PREF_KEY_LAST_TIME_SHARED_TO_SERVER = "last_time_shared_to_server";
	/**
	 * Change count at the last saved backup; this class reads it from PREF in onResume,
	 * insertEvent and updateEvent but does not write it.
	 */
	static final String PREF_KEY_SAVED_COUNT = "saved_count";
	/**
	 * Persisted copy of mCurrentCount, written after each insert and update so the count survives
	 * restarts.
	 */
	static final String PREF_KEY_CURRENT_COUNT = "current_count";
	private static final String PREF_KEY_IS_INFO_ENTERED = "is_info_entered";
	/**
	 * Time of the last local auto backup; onStop skips a new one until 300000 ms (five minutes)
	 * have passed since it.
	 */
	private static final String PREF_KEY_LAST_AUTO_BACKUP_TIME = "last_auto_backup_time";
	/**
	 * Clamps for saved measurements, applied to the number as typed in whichever unit is selected,
	 * with no conversion: a typed weight of 60 is stored as 50 whatever the weight unit.
	 */
	private final float HEIGHT_MAX = 150;
	private final float WEIGHT_MAX = 50;
	private final float HEAD_MAX   = 80;
	
	/**
	 * Starting day of age from the launch intent, kept between 1 and DAYS_MAX; addNewEvent refills
	 * an empty day field with it and showInputOfGrowthData warns when it is at the limit.
	 */
	int mDays;
	/**
	 * Birthday as a Calendar, or null when no birthday is set; each date shown for a day of age is
	 * birthday plus (day - 1) days, so every user of it checks for null first.
	 */
	Calendar birthCalendar;
	/**
	 * Scratch Calendar overwritten by getDateStringByAgeDay and sendGrowthData each time they turn
	 * a day of age into a date.
	 */
	private Calendar dateCalendar;

	ListView mListView;
	/**
	 * Cursor over all rows ordered by days descending, created by setAdaptor or openDBIfClosed and
	 * closed in onPause; each change calls requery on it to refresh the list.
	 */
	Cursor mCursor					= null;
	/**
	 * Created once and reused for every adapter built, so setAdaptor and openDBIfClosed share the
	 * same date rendering.
	 */
	private SimpleCursorAdapter.ViewBinder mViewBinder	= null;
	CursorAdapter mAdaptor;

	/**
	 * Blocks a second save while one is in progress; onSave leaves it true after a successful
	 * insert and showInputOfGrowthData clears it when the panel opens again.
	 */
	boolean mIsSaving;
	LinearLayout inputLayout;
	FloatingActionButton btActionNew;
	Button btSave;
	Button btSaveModification;
	private Button btCancel;
	private Button btMinus;
	private Button btPlus;
	private Button btRemovePicture;
	private Button btGetPicture;
	private Button btEditBabyInfo;
	private ImageButton ibSelectDate;

	TextView tvDateFromDays;
	int mRowIdToNeedUpdatingAnimation;
	private TextView tvName;
	private TextView tvSex;
	
	private boolean needToUpdateListOnResume		= false;
	/**
	 * Counters behind auto backup: mCurrentCount grows by one per insert or update, mSavedCount is
	 * re-read from PREF, and when their gap reaches mThresholdAutoSaveCount (loaded from settings
	 * in onResume; 0 or less disables it) a local backup is flagged.
	 */
	private long mSavedCount							= 0;
	private long mCurrentCount						= 0;
	private int mThresholdAutoSaveCount				= 3;
	/**
	 * First visible list position at the previous scroll callback, used to tell scrolling down
	 * from scrolling up.
	 */
	int mLastFirstVisibleItem						= 0;
	
	/**
	 * Set by checkAndRequestAutoBackup and acted on in onStop; the local flag is cleared once a
	 * backup runs, while the cloud flag stays set so each later stop checks its interval again.
	 */
	private boolean mNeedToAutoBackup				= false;
	boolean mNeedToAutoCloudBackup					= false;
	/**
	 * Success flag of sendGrowthData, kept in a field and shared across its image upload and
	 * record post stages; each later stage reads what the earlier ones left in it.
	 */
	private boolean ret;
	/**
	 * Time of the first back press while the panel is open; a second press within 2000 ms of it
	 * closes the panel.
	 */
	private long backKeyPressedTime					= 0;
	/**
	 * Set in onCreate when the intent carries a data URI and consumed by the next onResume, so the
	 * import is processed once even though onResume runs repeatedly.
	 */
	private boolean mNeedToImportDiaryFromWeb;
	private ProgressDialog mProgressDialogForDownloadingImage;

	/**
	 * True from the start to the end of the close animation; back presses are ignored meanwhile.
	 */
	boolean mIsInputLayoutClosing;
	
	/**
	 * _id of the long-pressed row; popupCmd actions and onSaveModification act on it, and the
	 * AddNewGrowth result uses it as the default row.
	 */
	long selectedRowId;
	ProgressDialog mProgressDialogForAutoBackup;
	
	/**
	 * JPEG bytes of the photo in the panel, or null for none. Set by the crop result, the web
	 * download thread, prepareInputOfGrowthData and the remove button, and saved with the record
	 * by addNewEvent and onSaveModification.
	 */
	byte[] mImageInByte;
	private SQLiteDatabase mDatabase;
	EditText etGrowth;
	EditText etDays;
	EditText etHeight;
	EditText etWeight;
	EditText etHead;
	
	// Server
	private static String codeInServer = "YOUR_SERVER_CODE";
	/**
	 * The prefix and the two URLs built from it are static and reassigned in onCreate, so these
	 * initial values last only until the first onCreate.
	 */
	private static String SERVER_URL_PREFIX = "https://backup-server.example";
	private static String SERVER_URL_FOR_POST = SERVER_URL_PREFIX + "/babytime";
	private static String SERVER_URL_FOR_UPLOAD_IMAGE = SERVER_URL_PREFIX + "/upload";
	private LinearLayout adsLayout;
	/**
	 * True when the current panel content came from an imported data URI.
	 */
	boolean mIsFromWeb;
	Uri mUriFromWeb;
	ProgressDialog pd;
	
	// Puts the hospital weight calculator's result into the weight field
	DialogListener mWeightCalculatorDialogListener = new GrowthWeightCalculatorResultListener(this);

	/**
	 * Wires the views and picks the starting day: the "days" int extra, or, for a launch with a
	 * data URI, the days since the birthday when one is set. The result is clamped so 0 or less
	 * becomes 1 and more than DAYS_MAX becomes DAYS_MAX with a warning. The database is not opened
	 * here; onResume does that.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContents(R.layout.growth);
		setAdsContainer(R.id.adsLayout);

		// Must run before initBirthdayInfo and every other SettingsUtil.getInstance call in this
		// class.
		SettingsUtil.initializeInstance(this);
		mNeedToAutoBackup = false;
		mNeedToAutoCloudBackup = false;
		mIsInputLayoutClosing = false;

		mBackupManager = new BackupManager(this);
		
		mToolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(mToolbar);
		
		// Needs to come before the day field is filled, because getDateStringByAgeDay reads
		// birthCalendar.
		initBirthdayInfo();
		
		// Picture related
		mCurrentPhotoPath = null;
		ivPicture = (ImageView) findViewById(R.id.ivPicture);
		btGetPicture = (Button) findViewById(R.id.btGetPicture);
		btRemovePicture = (Button) findViewById(R.id.btRemovePicture);
		btGetPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							// With external storage mounted the camera writes to
							// DCIM/baby_time/growth_image.jpg, creating the folders first;
							// otherwise to the same name in the app's private files directory.
							// Either way contentUri keeps the file, because the
							// REQUEST_IMAGE_CAPTURE result passes contentUri, not the returned
							// intent, to cropImage.
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)){
								File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "baby_time" + File.separator, IMAGE_FILE_NAME);
								file.getParentFile().mkdirs();
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								contentUri = Uri.fromFile( file );
								intent.putExtra( MediaStore.EXTRA_OUTPUT, contentUri );  
								startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
							}else{
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								File file = new File(getFilesDir(), IMAGE_FILE_NAME);
								contentUri = Uri.fromFile( file );
								intent.putExtra( MediaStore.EXTRA_OUTPUT, contentUri );  
								startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// The picked image's Uri comes back in the result intent's data, read
							// under REQUEST_IMAGE_ALBUM.
							Intent albumPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(albumPickerIntent, REQUEST_IMAGE_ALBUM);
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(Growth.this);
				builder.setTitle("사진 가져오기");
				builder.setMessage("어디서 가져올까요?");
				builder.setPositiveButton("카메라 촬영", dialogClickListener);
				builder.setNegativeButton("앨범에서 가져오기", dialogClickListener);
				builder.show();
			}
		});
		btRemovePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when a photo is loaded; confirming clears the bytes and restores the
				// placeholder, and the stored row changes only when the record is saved.
				if (mImageInByte != null){
					new AlertDialog.Builder(Growth.this)
					.setTitle("사진 삭제")
					.setMessage("불러온 사진을 삭제할까요?")
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mImageInByte = null;
							ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_take_photo));
						}
					})
					.setNegativeButton(getString(R.string.editmode_cancel), null)
					.show();
				}				
			}
		});
		mStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(!mStorageDir.exists()) {
			mStorageDir.mkdirs();
		}
		// endRegion
		inputLayout = (LinearLayout) findViewById(R.id.growth_input_layout);
		// The panel starts hidden and unfocusable; showInputOfGrowthData and closeInputLayout
		// switch both together.
		inputLayout.setVisibility(View.INVISIBLE);
		inputLayout.setFocusable(false);

		btActionNew = (FloatingActionButton) findViewById(R.id.fabAddGrowth);
        btActionNew.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.growth_fab_color)));
        btActionNew.setOnClickListener(onShow);
		
		ibSelectDate = (ImageButton) findViewById(R.id.ibSelectDate);
		ibSelectDate.setOnClickListener(onSelectDate);
		btMinus = (Button) findViewById(R.id.btMinus);
		btPlus = (Button) findViewById(R.id.btPlus);
		btSave = (Button) findViewById(R.id.btSave);
		btSaveModification = (Button) findViewById(R.id.btSaveModification);
		btCancel = (Button) findViewById(R.id.btCancel);
		btMinus.setOnClickListener(onMinus);
		btPlus.setOnClickListener(onPlus);
		btSave.setOnClickListener(onSave);
		btSaveModification.setOnClickListener(onSaveModification);
		btCancel.setOnClickListener(onCancel);

		tvDateFromDays = (TextView) findViewById(R.id.tvDateFromDays);
		etDays = (EditText) findViewById(R.id.etDays);
		// Reparses the day on each edit and refreshes the date label; empty or non-numeric text
		// counts as 0, for which getDateStringByAgeDay returns an empty string, so the label
		// clears. Typing 45 shows the date 44 days after the birthday.
		etDays.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				int days;
				try {
					days = Integer.parseInt(etDays.getText().toString());
				} catch (Exception e) {
					days = 0;
				}
				tvDateFromDays.setText(getDateStringByAgeDay(days));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});

		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		etHead = (EditText) findViewById(R.id.etHead);
		etGrowth = (EditText) findViewById(R.id.etGrowthDescription);

		tvName = (TextView) findViewById(R.id.tvName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		btEditBabyInfo = (Button) findViewById(R.id.btEditBabyInfo);
		btEditBabyInfo.setOnClickListener(onEditBabyInfo);

		findViewById(R.id.btCalcWeight).setOnClickListener(new GrowthWeightCalculatorClickListener(this));

		Intent intent = getIntent();
		int days = 0;
		days = intent.getIntExtra("days",0);
		mNeedToImportDiaryFromWeb = false;
		mUriFromWeb = null;
		
		// A data URI marks an import from the web: its query is parsed in onResume, and the day
		// defaults to today's age when a birthday is set.
		if ((intent != null) && (getIntent().getData() != null)) {
			Uri uri = getIntent().getData();
			mNeedToImportDiaryFromWeb = true;
			mUriFromWeb = uri;

			if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
				days = (int) BabyTimeUtils.getDaysBetween(SettingsUtil.getInstance().getBirthdayMillis(), System.currentTimeMillis());
			}
		}
		mDays = days;
		// Example: an extra of 5000 becomes DAYS_MAX with a toast, and 0 or a missing extra
		// becomes 1.
		if (days > DAYS_MAX) {
			mDays = DAYS_MAX;
			Toast.makeText(getApplicationContext(),
					String.format(getString(R.string.growth_toast_warning_too_big_days),
							DAYS_MAX),
							Toast.LENGTH_LONG).show();
		} else if (days <= 0) {
			mDays = 1;
		}
		etDays.setText(String.format("%d", mDays));
		tvDateFromDays.setText(getDateStringByAgeDay(mDays));
		
		// Resets the shared server statics on every creation; sendGrowthData and the request-share
		// item read them.
		codeInServer = "YOUR_SERVER_CODE";
		SERVER_URL_PREFIX = "https://growth-server.example";
		SERVER_URL_FOR_POST = SERVER_URL_PREFIX + "/babytime";
		SERVER_URL_FOR_UPLOAD_IMAGE = SERVER_URL_PREFIX + "/upload";

		mListView = (ListView) findViewById(R.id.listViewGrowth);
		// Plain taps do nothing; record actions are reached by a long press.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			}
		});
		
		// id is the row's _id supplied by the cursor adapter; it is stored before popupCmd so the
		// chosen action knows its row.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				selectedRowId = id;
				popupCmd();
				
				return true;
			}
		});
		
		// With a header and footer the ListView wraps the adapter, so positions from getAdapter()
		// include the header; setPositionByRowIdAfterUpdated searches that wrapped adapter, so the
		// index it finds matches list positions.
		mListView.addHeaderView(getLayoutInflater().inflate(R.layout.listview_header, null, false));
		mListView.addFooterView(getLayoutInflater().inflate(R.layout.listview_footer, null, false));
		mLastFirstVisibleItem = 0;
		// Hide the add button while scrolling down, show it again while scrolling up
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Comparing the first visible position with the previous one gives the direction:
				// moving from 4 to 5 hides the add button, from 5 to 4 shows it, and an equal
				// value leaves it alone.
				if (firstVisibleItem > mLastFirstVisibleItem) {
					setVisibleActionNewButton(false, true);
				} else if (firstVisibleItem < mLastFirstVisibleItem) {
					setVisibleActionNewButton(true, true);
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	@Override
	protected int getCurrentNavItemID() {
		return R.id.nav_growth;
	}

	/**
	 * Showing is refused while the input panel is visible. With just_Visible the button only
	 * changes opacity and keeps its enabled state; otherwise enabled, focusable and clickable
	 * follow show as well.
	 */
	final void setVisibleActionNewButton(boolean show, boolean just_Visible) {
		if (show) {
			if (inputLayout.getVisibility() == View.VISIBLE) return;
		}
		
		if (!just_Visible) {
			btActionNew.setEnabled(show);
			btActionNew.setFocusable(show);
			btActionNew.setClickable(show);
		}
		
		if (show) {
			// Below API 11 View.setAlpha is not available, so a one-millisecond AlphaAnimation
			// with fillAfter holds the wanted opacity instead.
			if (Build.VERSION.SDK_INT < 11) {
				AlphaAnimation anim = new AlphaAnimation((float)1.0, (float)1.0);
				anim.setDuration(1);
				anim.setFillAfter(true);
				btActionNew.startAnimation(anim);
			} else {
				btActionNew.setAlpha((float)1.0);
			}
		} else {
			if (Build.VERSION.SDK_INT < 11) {
				AlphaAnimation anim = new AlphaAnimation((float)0.0, (float)0.0);
				anim.setDuration(1);
				anim.setFillAfter(true);
				btActionNew.startAnimation(anim);
			} else {
				btActionNew.setAlpha((float)0.0);
			}
		}
	}

	final void setVisibleActionNewButton(boolean show) {
		setVisibleActionNewButton(show, false);
	}

	private void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Posts to the UI thread so worker threads, such as the share thread, can call it.
	 */
	private void showToast(final String message, final int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((mToast != null) && (mToast.getDuration() == length)) {
					mToast.cancel();
				}
				mToast = Toast.makeText(getApplicationContext(), message, length);
				mToast.show();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		mToolbar.setTitle(getString(R.string.menu_growth));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs in a fixed order: unit labels, birthday, backup threshold and counters from PREF, then
	 * the database (createDB), baby info and a fresh cursor and adapter (setAdaptor), since
	 * onPause closed the previous ones, and last the one-time web import.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		mRowIdToNeedUpdatingAnimation = -1;
		mListView.setEmptyView(findViewById(R.id.emptyListView));
		
		((TextView)findViewById(R.id.tvNumGrowth)).setText(SettingsUtil.getInstance().getLengthUnit());
		((TextView)findViewById(R.id.tvNumGrowth1)).setText(SettingsUtil.getInstance().getWeightUnit());
		((TextView)findViewById(R.id.tvNumGrowth2)).setText(SettingsUtil.getInstance().getLengthUnit());

		initBirthdayInfo();
		
		mThresholdAutoSaveCount = SettingsUtil.getInstance().getGrowthRecordBackupIntervalInt();
		
		SharedPreferences sp = getSharedPreferences(PREF, MODE_PRIVATE);
		mSavedCount = sp.getLong(PREF_KEY_SAVED_COUNT, 0);
		mCurrentCount = sp.getLong(PREF_KEY_CURRENT_COUNT, 0);
		
		// The tip view is hidden once more than 3 changes have been counted: shown at a count of
		// 3, hidden at 4.
		if (mCurrentCount > 3) {
			findViewById(R.id.growth_fragment).setVisibility(View.GONE);
		} else {
			findViewById(R.id.growth_fragment).setVisibility(View.VISIBLE);
		}

		// On an open failure createDB starts BackupActivity and finishes this activity.
		createDB(false);
		updateLocalBabyTimeInfo();
		setAdaptor();

		if (needToUpdateListOnResume) {
			needToUpdateListOnResume = false;
			updateList();
		}
			
		// Web data
		mIsFromWeb = false;
		// Import from the URI query: days, h, w and hs must all parse as numbers, or a
		// data-corrupted toast appears and no record is pre-filled. Units and img_url that are
		// empty or the text "null" become null, and the record gets the sent-from-phone string as
		// its shared info.
		if (mNeedToImportDiaryFromWeb) {
			mIsFromWeb = true;
			mNeedToImportDiaryFromWeb = false;
			
			int daysFromWeb = 0;
			float hFromWeb = 0, wFromWeb = 0, hsFromWeb = 0;
			String descFromWeb = "";
			
			String hUnitFromWeb = null;
			String wUnitFromWeb = null;
			String hsUnitFromWeb = null;
			String imgUrlFromWeb = null;
			
			EventData eventData = null;
			try {
				daysFromWeb = Integer.parseInt(mUriFromWeb.getQueryParameter("days"));
				hFromWeb = Float.parseFloat(mUriFromWeb.getQueryParameter("h"));
				wFromWeb = Float.parseFloat(mUriFromWeb.getQueryParameter("w"));
				hsFromWeb = Float.parseFloat(mUriFromWeb.getQueryParameter("hs"));
				descFromWeb = mUriFromWeb.getQueryParameter("desc");
					
				hUnitFromWeb = mUriFromWeb.getQueryParameter("hu");
				wUnitFromWeb = mUriFromWeb.getQueryParameter("wu");
				hsUnitFromWeb = mUriFromWeb.getQueryParameter("hsu");
				imgUrlFromWeb = mUriFromWeb.getQueryParameter("img_url");
				
				if (TextUtils.isEmpty(hUnitFromWeb) || "null".equals(hUnitFromWeb)) {
					hUnitFromWeb = null;
				}
				if (TextUtils.isEmpty(wUnitFromWeb) || "null".equals(wUnitFromWeb)) {
					wUnitFromWeb = null;
				}
				if (TextUtils.isEmpty(hsUnitFromWeb) || "null".equals(hsUnitFromWeb)) {
					hsUnitFromWeb = null;
				}
				if (TextUtils.isEmpty(imgUrlFromWeb) || "null".equals(imgUrlFromWeb)) {
					imgUrlFromWeb = null;
				}
				
					
				eventData = new EventData();
				eventData.setData(daysFromWeb, hFromWeb, wFromWeb, hsFromWeb, descFromWeb, getString(R.string.sent_from_phone), hUnitFromWeb, wUnitFromWeb, hsUnitFromWeb, null);
			} catch (Exception e) {
				Util.showToast(this, getString(R.string.debug_data_corrupted));
				Log.e(TAG, Log.getStackTraceString(e));
			}

			// Runs whether or not the numeric fields parsed. On a worker thread it shows a
			// progress dialog, downloads and decodes the image, displays it and stores it as JPEG
			// bytes; the dialog is dismissed after both success and failure, since the catch does
			// not leave the method.
			if (imgUrlFromWeb != null) {
				final String url = imgUrlFromWeb;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!Util.isActivityAlive(Growth.this)) {
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showProgressDialogForDownloadingImage();
							}
						});
						try {
							mImageInByte = null;
							URL imgURL = new URL(url);
							HttpURLConnection conn= (HttpURLConnection)imgURL.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();
							final Bitmap bmp = BitmapFactory.decodeStream(is);
							is.close();
							conn.disconnect();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivPicture.setImageBitmap(bmp);
								}
							});
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESS_QUALITY, bos);
							mImageInByte = bos.toByteArray();
						} catch (Exception e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialogForDownloadingImage();
							}
						});
					}
				}).start();
			}

			// Opens the panel in add mode, so saving an imported record inserts a new row rather
			// than updating one.
			if (eventData != null) {
				prepareInputOfGrowthData(eventData);
				showInputOfGrowthData(false);
			}
		}
	}
	
	/**
	 * Reads the birthday from SettingsUtil; without a set birthday birthCalendar becomes null,
	 * which the date helpers check for.
	 */
	private void initBirthdayInfo() {
		long millis = SettingsUtil.getInstance().getBirthdayMillis();
		boolean set = SettingsUtil.getInstance().getBirthdayMillisSet();
		birthCalendar = Calendar.getInstance();
		if (set) {
			birthCalendar.setTimeInMillis(millis);
		} else {
			birthCalendar = null;
		}
	}
	
	final void showProgressDialogForDownloadingImage() {
		mProgressDialogForDownloadingImage = new ProgressDialog(this);
		mProgressDialogForDownloadingImage.setTitle("다운로드 중...");
		mProgressDialogForDownloadingImage.setMessage("그림파일 다운로드 중입니다.\n" + getString(R.string.please_wait));
		mProgressDialogForDownloadingImage.setIndeterminate(true);
		mProgressDialogForDownloadingImage.setCancelable(false);
		mProgressDialogForDownloadingImage.show();
	}
	
	/**
	 * Called from a runnable posted by the download thread, possibly after the activity has gone;
	 * it dismisses only while the activity is not finishing (below API 17) or not destroyed (API
	 * 17 and up, where isDestroyed exists), and logs any failure.
	 */
	final void dismissProgressDialogForDownloadingImage() {
		if ((mProgressDialogForDownloadingImage != null) && (mProgressDialogForDownloadingImage.isShowing())) {
			try {
				if (Build.VERSION.SDK_INT < 17) {	// JellyBean 4.2
					if (!isFinishing()) {
						mProgressDialogForDownloadingImage.dismiss();
					}
				} else {
					if (!isDestroyed()) {
						mProgressDialogForDownloadingImage.dismiss();
					}
				}
			} catch (Exception e) {
				Log.w(TAG, Log.getStackTraceString(e));
			}
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Closes the cursor and database on each pause and detaches the empty view. Afterwards
	 * openDBIfClosed, getEventData, insertEvent, updateEvent and setAdaptor reopen the database,
	 * while deleteEvent and deleteOldEvent report failure instead.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mListView.setEmptyView(null);
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
			mCursor = null;
		}
		
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * A flagged local backup runs only when more than 300000 ms have passed since the last one; at
	 * 180000 ms it is skipped and the flag stays set for the next stop. The time is stored right
	 * after the export thread starts, not when it ends.
	 */
	@Override
	public void onStop() {
		if (mNeedToAutoBackup) {
			SharedPreferences sp = this.getSharedPreferences(PREF, MODE_PRIVATE);
			long last = sp.getLong(PREF_KEY_LAST_AUTO_BACKUP_TIME, 0);
			long diff = System.currentTimeMillis() - last;
			if (diff > 300000) {
				mNeedToAutoBackup = false;
				exportToFileViaAuto();
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong(PREF_KEY_LAST_AUTO_BACKUP_TIME, System.currentTimeMillis());
				editor.apply();
			} else {
				Log.w(TAG, "Skip Auto Backup because of too frequent call");
			}
		}
		// The cloud flag is not cleared here, so every later stop re-checks the cloud interval in
		// checkAndDoAutoCloudBackup.
		if (mNeedToAutoCloudBackup) {
			checkAndDoAutoCloudBackup();
		}
		super.onStop();
	}

	/**
	 * Dismisses any progress dialogs still showing so their windows do not outlive the activity;
	 * failures are only logged.
	 */
	@Override
	public void onDestroy() {
		try {
			if ((mProgressDialogForAutoBackup != null) && (mProgressDialogForAutoBackup.isShowing())) {
				Log.w(TAG, "ProgressDialog dismiss()");
				mProgressDialogForAutoBackup.dismiss();
			}
			if ((mProgressDialogForDownloadingImage != null) && (mProgressDialogForDownloadingImage.isShowing())) {
				Log.w(TAG, "ProgressDialog dismiss()");
				mProgressDialogForDownloadingImage.dismiss();
			}
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		case R.id.menu_growth_main_add_new:
			Util.sendGAEvent(getApplication(), "Growth", "Click Menu", "Add New");
			showInputOfGrowthData();
			break;
		case R.id.menu_growth_main_statistic:
			Util.sendGAEvent(getApplication(), "Growth", "Click Menu", "Growth Chart");
			startActivity(new Intent(this, GrowthStatChartActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.menu_growth_main_shared_growth:
			Util.sendGAEvent(getApplication(), "Growth", "Click Menu", "Other baby");
			startActivity(new Intent(this, GrowthShared.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.menu_growth_main_edit_baby_info:
			Util.sendGAEvent(getApplication(), "Growth", "Click Menu", "Edit Info");
			showBabyInfoEdit();
			break;
		case R.id.menu_root_backup_restore:
			Util.sendGAEvent(getApplication(), "Growth", "Click Menu", "Backup Restore");
			Intent backupIntent = new Intent(this, BackupActivity.class);
			backupIntent.putExtra("fromGrowth", true);
			backupIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(backupIntent);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.growth_main, menu);
		return ret;
	}
	
	/**
	 * Only RESULT_OK results are handled; a cancelled camera, album, crop or share screen leaves
	 * the panel as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picture related
		if (resultCode == RESULT_OK){
			switch(requestCode){
			case REQUEST_IMAGE_CAPTURE:
				cropImage(contentUri);
				break;
			case REQUEST_IMAGE_ALBUM:
				// Album picks replace contentUri so a later rotatePhoto() works on the picked
				// image.
				contentUri = data.getData();
				cropImage(contentUri);
				break;
			case REQUEST_IMAGE_CROP:
			case Crop.REQUEST_CROP:
				String filePath = null;
				// From API 10 the Crop library returns the output Uri, and that file is turned
				// upright in place first; below API 10 the system crop wrote to
				// getCropImageOutputFile, and cropImage had already rotated the source before
				// cropping.
				if (Build.VERSION.SDK_INT >= 10) {
					Uri output = Crop.getOutput(data);
					filePath = output.getPath();
					rotatePhoto(filePath);
				} else {
					if (mCurrentPhotoPath == null) {
						Log.w(TAG, " photo path is null!");
						return;
					}
					filePath = getCropImageOutputFile().getAbsolutePath();
				}

				// Two decodes: the first reads only the bounds, from which inSampleSize is chosen
				// for 720x720, and the second decodes the reduced bitmap that is shown and
				// compressed into mImageInByte.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				
				options.inSampleSize = Util.calculateInSampleSize(options, IMAGEVIEW_WIDTH_IN_PX, IMAGEVIEW_HEIGHT_IN_PX);
				options.inJustDecodeBounds = false;
				Bitmap croppedImage = BitmapFactory.decodeFile(filePath, options);
				ivPicture.setImageBitmap(croppedImage);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				croppedImage.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESS_QUALITY, stream);
				mImageInByte = stream.toByteArray();
				break;
			// The extras returned by AddNewGrowth decide the row (defaulting to selectedRowId),
			// whether the image goes along (default true) and whether sharing is cancelled
			// (default false); the network work runs on a new thread.
			case AddNewGrowth.REQUEST_ID_FOR_ADD_NEW_GROWTH:
				// shares the entry as chosen in AddNewGrowth
				final long sendingRowID = data.getLongExtra("selectedRowId", selectedRowId);
				final boolean withImage = data.getBooleanExtra(AddNewGrowth.EXTRA_WITH_IMAGE, true);
				final boolean cancelShared = data.getBooleanExtra(AddNewGrowth.EXTRA_CANCEL_SHARED, false);
				final String myDeviceID = Util.getMyDeviceID(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendGrowthData(sendingRowID, myDeviceID, withImage, cancelShared);
					}
				}).start();
				break;
			}
		}
	}
	
	/**
	 * Order of handling: an open drawer closes first; with the panel open the first press shows a
	 * toast and a second within 2000 ms closes it; presses during the close animation are ignored;
	 * otherwise the default back action runs.
	 */
	@Override
	public void onBackPressed() {
		if (getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
			getDrawerLayout().closeDrawer(Gravity.LEFT);
		} else {
			if (inputLayout.getVisibility() == View.VISIBLE) {
				if (!mIsInputLayoutClosing) {
					if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
						backKeyPressedTime = System.currentTimeMillis();
						Util.showToast(this, getString(R.string.press_back_again_to_quit));
					} else if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
						closeInputLayout();
						Util.cancelToast(this);
					}
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * An empty baby name is replaced by the default name and saved back before being shown.
	 */
	final void updateLocalBabyTimeInfo() {
		String name = SettingsUtil.getInstance().getBabyName();
		if (TextUtils.isEmpty(name)) {
			name = SettingsUtil.getInstance().getDefaultBabyName();
			SettingsUtil.getInstance().setBabyName(name);
		}
		tvName.setText(name);
		String babySex = SettingsUtil.getInstance().getBabySexString();
		tvSex.setText(babySex);
	}

	/**
	 * The dialog is shown only while the activity is alive; the export runs on a worker thread and
	 * the dialog is dismissed from the UI thread when it ends.
	 */
	public void exportToFileViaAuto() {
		// initialize the progress Dialog
		mProgressDialogForAutoBackup = new ProgressDialog(this);
		mProgressDialogForAutoBackup.setTitle(getString(R.string.is_backing_up_title));
		mProgressDialogForAutoBackup.setMessage(getString(R.string.please_wait));
		mProgressDialogForAutoBackup.setIndeterminate(true);
		mProgressDialogForAutoBackup.setCancelable(false);

		if (Util.isActivityAlive(this)) {
			mProgressDialogForAutoBackup.show();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				String dir = SettingsUtil.getInstance().getGrowthBackupFolder();
				exportToFile(dir, "auto", "");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ((mProgressDialogForAutoBackup != null) && (mProgressDialogForAutoBackup.isShowing())) {
							mProgressDialogForAutoBackup.dismiss();
						}
					}
				});
			}

		}).start();
	}

	// The growth DB into dir (its name ends with the DB's, as the restore looks for) and the readable report, as GrowthLocalAutoBackupRunnable did
	final void exportToFile(String dir, String prefix, String suffix) {
		// With prefix "auto" and suffix "", the copy is named "auto_" followed by the database
		// name and the report is titled "auto_babytime_growth". A negative return from copyDBToSD
		// means the copy failed, and no report is written then.
		File saved = new File(dir, prefix + suffix + "_" + GrowthDBOpenHelper.DATABASE_NAME);
		if (Util.copyDBToSD(getApplicationContext(), GrowthDBOpenHelper.DATABASE_NAME, saved) < 0) {
			Log.e(TAG, "Error: Failed to copy DB file!");
		} else {
			Util.exportGrowthReportToFile(this, saved, saved.getParentFile().getName(), prefix + "_babytime_growth" + suffix, false, false);
		}
	}

	/**
	 * Runs only on Wi-Fi or when the setting allows backups off Wi-Fi, each case with its own
	 * interval in minutes. An interval of 0 or less turns it off; otherwise the backup is skipped
	 * until that many minutes have passed since the last one, e.g. 60 means 3600000 ms. The two
	 * interval branches differ only in their logging.
	 */
	public void checkAndDoAutoCloudBackup() {
		boolean isWifiConnected = Util.isWifiConnected(getApplicationContext());

		if ((SettingsUtil.getInstance().getUseAutoCloudBackupOnWifiDisconnected())
				|| (isWifiConnected)) {
			final SharedPreferences sharedPref = getSharedPreferences("backupActivityPref_Local", Context.MODE_PRIVATE);
			final String accountForCloud = sharedPref.getString("account_for_cloud", null);

			int intervalInMinutes;
			if (isWifiConnected) {
				intervalInMinutes = SettingsUtil.getInstance().getGrowthRecordCloudBackupIntervalInt();
			} else {
				intervalInMinutes = SettingsUtil.getInstance().getGrowthRecordCloudBackupIntervalOnWifiDisconnectedInt();
			}
			
			long lastTime = sharedPref.getLong("last_time_growth_record_auto_backup_to_cloud", 0);
			final long now = System.currentTimeMillis();

			if (intervalInMinutes > 0) {	// Turned ON
				if (intervalInMinutes > 10) {
					if ((now - lastTime) < (intervalInMinutes * 60L * 1000L)) {
						return;
					}
				} else {	// Under 10 minutes (TESTING)
					Log.w(TAG, "Unknown Case: TESTING?");
					if ((now - lastTime) < (intervalInMinutes * 60L * 1000L)) {
						Log.w(TAG, "Skip because of too small interval! : minimum interval = " + intervalInMinutes);
						return;
					}
				}
		
				// Without a registered cloud account nothing is uploaded. The worker thread stores
				// the start time only after doBackupViaDriveAPI returns, and then shows a toast.
				if (accountForCloud == null) {
					Log.w(TAG, "Account is not set for AutoCouldBackup!");
				} else {
					new Thread(new Runnable() {
			
						@Override
						public void run() {
							if (!Util.isActivityAlive(Growth.this)) return;
							
							Util.doBackupViaDriveAPI(getApplicationContext(), "auto.babytime.tar.gz", "", SettingsUtil.getInstance().getGrowthBackupFolder(), accountForCloud);
							sharedPref.edit().putLong("last_time_growth_record_auto_backup_to_cloud", now).apply();
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Util.showToast(Growth.this, "성장일지 자동 백업을 시작합니다...\n" + getString(R.string.please_wait));
								}
							});
						}
					}).start();
				}
			}
		}
	}
	
	/**
	 * Under BabyTime.dbLock, reopens the database when onPause closed it and rebuilds the cursor
	 * and adapter, because the old adapter's cursor was closed too. Returns false only when
	 * opening fails; popupCmd and showInputOfGrowthData ignore the result.
	 */
	private boolean openDBIfClosed() {
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				Util.sendGAEvent(getApplication(), "Growth", "Error", "re-open DB");
				GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(getApplicationContext());
				try {
					mDatabase = growthDBOpenHelper.getWritableDatabase();
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
					return false;
				}
				if (mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
				}
				mCursor = mDatabase.query("baby_time_growth_table", null, null, null, null, null, "days DESC");
				// Columns and views pair by position: days to the date text (rendered by the view
				// binder), the stored height, weight and head strings to their texts, the note to
				// the description, info1 to both the device-info text and the shared icon, and
				// num1 (head value) to tvDaysFromDays.
				mAdaptor = new SimpleCursorAdapter(this, R.layout.listview,
						mCursor,
						new String[] { "days", "height_str", "weight_str", "info2", "growth", "info1", "num1", "info1" },
						new int[] { R.id.tvTime, R.id.tvHeight1,   R.id.tvWeight1,   R.id.tvHead1, R.id.tvDesc1, R.id.tvDeviceInfo, R.id.tvDaysFromDays, R.id.ivShared });
				((SimpleCursorAdapter) mAdaptor).setViewBinder(getViewBinder());
				mListView.setAdapter(mAdaptor);
			}
			return true;
		}
	}

	/**
	 * Reads one row by _id, reopening the database if needed. A missing row yields an empty
	 * EventData (day 0, zero measures, null strings and image). The row id and the info1 column
	 * are not loaded, so callers set the id with setId before updating.
	 */
	final EventData getEventData(long rowId) {
		EventData eventData = new EventData();
		synchronized (BabyTime.dbLock) {
			if ((mDatabase == null) || !mDatabase.isOpen()) {
				GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(getApplicationContext());
				mDatabase = growthDBOpenHelper.getWritableDatabase();
			}
			Cursor tmp_cursor = mDatabase.query(true, "baby_time_growth_table",
					new String[] { "days", "height", "weight", "num1", "growth", "height_unit", "weight_unit", "head_size_unit", "image" }, "_id=" + rowId,
					null, null, null, null, null);
			if (tmp_cursor != null) {
				if (tmp_cursor.moveToFirst() == false) {
					Log.w("Growth DB", "moveToFirst() returned false!");
					tmp_cursor.close();
				} else {
					int days = tmp_cursor.getInt(tmp_cursor.getColumnIndex("days"));
					float height = tmp_cursor.getFloat(tmp_cursor.getColumnIndex("height"));
					float weight = tmp_cursor.getFloat(tmp_cursor.getColumnIndex("weight"));
					float head = tmp_cursor.getFloat(tmp_cursor.getColumnIndex("num1"));
					String desc = tmp_cursor.getString(tmp_cursor.getColumnIndex("growth"));
					String hUnit = tmp_cursor.getString(tmp_cursor.getColumnIndex("height_unit"));
					String wUnit = tmp_cursor.getString(tmp_cursor.getColumnIndex("weight_unit"));
					String hsUnit = tmp_cursor.getString(tmp_cursor.getColumnIndex("head_size_unit"));
					byte[] imageInByte = tmp_cursor.getBlob(tmp_cursor.getColumnIndex("image"));
					eventData.setData(days, height, weight, head, desc, hUnit, wUnit, hsUnit, imageInByte);
					tmp_cursor.close();
				}
			} else {
				Log.e("Growth EventData", "Cursor error!");
			}
			return eventData;
		}
	}

	/**
	 * Deletes one row after confirmation, refreshes the list and requests a platform backup.
	 * Failure is reported when the database is closed or no row matched the id.
	 */
	final void checkRemoveOne(final long rowId) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.editmode_checkremove_title));
		dialogBuilder.setMessage(getString(R.string.editmode_checkremove_message));
		dialogBuilder.setPositiveButton(getString(R.string.editmode_remove), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (deleteEvent(rowId) == false) {
					showToast(getString(R.string.editmode_debug_failed_to_remove));
				} else {
					mCursor.requery();
					if (mBackupManager != null)
						MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
				}
			}
		});
		dialogBuilder.setNegativeButton(getString(R.string.editmode_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * The user must type the exact word "delete"; then deleteOldEvent removes every row whose day
	 * is less than or equal to the selected row's day, so choosing a day-100 record removes all
	 * records from day 1 through day 100.
	 */
	final void checkRemoveAllAfter(final long rowId) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View checkEntry = mInflater.inflate(R.layout.check_entry, null);
		final EditText etCheck = (EditText) checkEntry.findViewById(R.id.etCheck);
		String hint = String.format(getString(R.string.please_enter), getString(R.string.word_password));
		etCheck.setHint(hint);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.editmode_check_remove_all_title));
		dialogBuilder.setMessage(Html.fromHtml(String.format(getString(R.string.editmode_check_remove_all_message), getString(R.string.word_password))));
		dialogBuilder.setView(checkEntry);
		dialogBuilder.setPositiveButton(getString(R.string.editmode_delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String check = etCheck.getText().toString();
				if (!check.equals("delete")) {
					showToast(getString(R.string.editmode_debug_enter_correctly_delete));
				} else {
					deleteOldEvent(rowId);
					mCursor.requery();
					if (mBackupManager != null) {
						MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
					}
				}
			}
		});
		dialogBuilder.setNegativeButton(getString(R.string.editmode_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Opened first so mCursor exists for the requery calls below.
	 */
	final void popupCmd() {
		openDBIfClosed();

		final String editItem = getString(R.string.menu_growth_edit_edit);
		final String removeOneItem = getString(R.string.menu_growth_edit_remove_one);
		final String removeMultipleItem = getString(R.string.menu_growth_edit_check_remove_all);
		final String revertPreviousGrowthItem = getString(R.string.menu_growth_edit_revert_previous);
		final String shareItem = getString(R.string.menu_growth_edit_share);
		final String requestShareItem = getString(R.string.menu_growth_edit_request_share);
		final String gotoSharingListItem = getString(R.string.menu_growth_edit_go_to_shared_list);
		final String deleteImageItem = getString(R.string.menu_growth_edit_delete_image_only);
		final String sendItem = getString(R.string.share_growth_item);
		final String sendImageItem = getString(R.string.share_growth_photo);
		
		// Actions are matched by their label text in the click handler; the revert item only logs
		// an event.
		final CharSequence[] cmds = { editItem, removeOneItem, removeMultipleItem, revertPreviousGrowthItem, shareItem, requestShareItem, gotoSharingListItem, deleteImageItem, sendItem, sendImageItem };
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.select_to_edit));
		dialogBuilder.setNegativeButton(getString(R.string.editmode_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialogBuilder.setItems(cmds, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {
				// Clicks outside the array are ignored.
				if (pos > -1 && pos < cmds.length) {
					final CharSequence cmd = cmds[pos];

					// Loads the row, gives it the selected id and opens the panel in edit mode so
					// onSaveModification updates it.
					if (TextUtils.equals(cmd, editItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Edit");

						EventData eventData = getEventData(selectedRowId);
						eventData.setId(selectedRowId);
						prepareInputOfGrowthData(eventData);
						showInputOfGrowthData(true);

					} else if (TextUtils.equals(cmd, removeOneItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Remove one");
						checkRemoveOne(selectedRowId);

					} else if (TextUtils.equals(cmd, removeMultipleItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Remove multiple");
						checkRemoveAllAfter(selectedRowId);

					} else if (TextUtils.equals(cmd, revertPreviousGrowthItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Revert Previous Growth");

					} else if (TextUtils.equals(cmd, shareItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Share");
						Intent intent = new Intent(Growth.this, AddNewGrowth.class);
						intent.putExtra("selectedRowId", selectedRowId);
						startActivityForResult(intent, AddNewGrowth.REQUEST_ID_FOR_ADD_NEW_GROWTH);
					} else if (TextUtils.equals(cmd, requestShareItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Request Share");
						EventData eventData = getEventData(selectedRowId);
						if (Util.shareBabyTimeContent(Growth.this, eventData.getDays(), codeInServer)) {
							eventData.setId(selectedRowId);
							eventData.setInfo1(getString(R.string.sent_from_phone));
							updateEventByEventData(eventData);
							mCursor.requery();
							Toast.makeText(getApplicationContext(), cmd + " 완료", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), cmd + " 실패", Toast.LENGTH_SHORT).show();
						}
						
					} else if (TextUtils.equals(cmd, gotoSharingListItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Go to Shared List");
						startActivity(new Intent(Growth.this, GrowthShared.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						
					} else if (TextUtils.equals(cmd, deleteImageItem)) {
						Util.sendGAEvent(getApplication(), "Growth", "Click List Menu", "Delete Image");
						
						if (Build.VERSION.SDK_INT < 11) {
							Util.showToast(Growth.this, "이 버전에서는 지원되지 않습니다.");
							dialog.dismiss();
							return;
						}
						
						final EventData eventData = getEventData(selectedRowId);
						
						if ((eventData.getImage() == null)) {
							Util.showToast(Growth.this, getString(R.string.shared_image_remove_error_not_exist));
							return;
						}
						
						AlertDialog.Builder builder = new AlertDialog.Builder(Growth.this)
								.setTitle("그림 삭제")
								.setMessage("사진을 지우시겠어요?").setPositiveButton("지우기", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface confirmDialog, int which) {
										// Clears the shared mark and the image together and writes
										// the whole row back; the list refreshes only when a row
										// changed.
										eventData.setId(selectedRowId);
										eventData.setInfo1("");
										eventData.setImage(null);
										if (updateEventByEventData(eventData) > 0) {
											mCursor.requery();
										} else {
											Util.showToast(Growth.this, "사진 지우기에 실패하였습니다. 죄송합니다!");
										}
									}
								}).setNegativeButton(R.string.editmode_cancel, null);
						builder.show();
					} else if (TextUtils.equals(cmd, sendItem) || TextUtils.equals(cmd, sendImageItem)) {
						// as text or its photo, through another app (GrowthItemMenuClickListener)
						new GrowthItemMenuClickListener(Growth.this, cmds, null, null, null, null, null, null, sendItem, sendImageItem).onClick(dialog, pos);
					}
					dialog.dismiss();
				}
			}
		});
		final AlertDialog alert = dialogBuilder.create();
		alert.show();
	}
	
	/**
	 * Fills the panel from a record, converting stored values into the units now selected. Records
	 * stored without units cannot be converted: if any unit is missing while the matching setting
	 * is not cm or kg, values are shown as stored with a warning; if all are missing and the
	 * settings are cm and kg, they are shown as stored without a warning.
	 */
	final void prepareInputOfGrowthData(EventData eventData) {
		String toViewThisLine = String.format("rowId=%d, days=%d, height=%f, weight=%f, head=%f, hUnit=%s", selectedRowId, eventData.getDays(), eventData.getHeight(), eventData.getWeight(), eventData.getHead(), eventData.getHeightUnit());
		
		etDays.setText(String.format("%d", eventData.getDays()));

		boolean isForSameUnit = true;
		boolean warningToUser = false;
		String reason = "";

		// Records saved without units: the unit cannot be known, so no conversion is done
		if ((eventData.getHeightUnit() == null && !SettingsUtil.getInstance().getLengthUnit().equals("cm"))
				|| (eventData.getWeightUnit() == null && !SettingsUtil.getInstance().getWeightUnit().equals("kg"))
				|| (eventData.getHeadSizeUnit() == null && !SettingsUtil.getInstance().getLengthUnit().equals("cm"))
		  ) {
			isForSameUnit = true;
			warningToUser = true;
			reason = getString(R.string.warning_cannot_be_sure_of_selected_unit);
		} else if (eventData.getHeightUnit() == null && SettingsUtil.getInstance().getLengthUnit().equals("cm")
				&& eventData.getWeightUnit() == null && SettingsUtil.getInstance().getWeightUnit().equals("kg")
				&& eventData.getHeadSizeUnit() == null && SettingsUtil.getInstance().getLengthUnit().equals("cm")) {
			isForSameUnit = true;
			warningToUser = false;
			reason = "";
		} else {
			isForSameUnit = false;
			warningToUser = false;
			reason = "";
		}
		
		// Any stored unit that differs from the current setting switches on conversion with a
		// mismatch warning, overriding the first check. Example: stored cm, kg, cm with the length
		// setting not cm and weight kg converts height and head with convertCmToInch and leaves
		// weight as stored.
		if ((eventData.getHeightUnit() != null || eventData.getWeightUnit() != null || eventData.getHeadSizeUnit() != null)
				&& (!SettingsUtil.getInstance().getLengthUnit().equals(eventData.getHeightUnit())
				|| !SettingsUtil.getInstance().getWeightUnit().equals(eventData.getWeightUnit())
				|| !SettingsUtil.getInstance().getLengthUnit().equals(eventData.getHeadSizeUnit()))) {
			isForSameUnit = false;
			warningToUser = true;
			reason = getString(R.string.warning_selected_unit_do_not_match);
		}
		
		if (warningToUser) {
			Util.showToast(Growth.this, reason);
		}
		
		// Height
		float heightToDisplay = eventData.getHeight();
		// Each value converts only when its own stored unit differs from the current one;
		// convertInchToCm or convertLbToKg is used when the setting is cm or kg, the reverse
		// helper otherwise.
		if (!isForSameUnit && !SettingsUtil.getInstance().getLengthUnit().equals(eventData.getHeightUnit())) {
			if (SettingsUtil.getInstance().getLengthUnit().equals("cm")) {
				heightToDisplay = Util.convertInchToCm(eventData.getHeight());
			} else {
				heightToDisplay = Util.convertCmToInch(eventData.getHeight());
			}
		}
		etHeight.setText(String.format("%.1f", heightToDisplay));
		
		// Weight
		float weightToDisplay = eventData.getWeight();
		if (!isForSameUnit && !SettingsUtil.getInstance().getWeightUnit().equals(eventData.getWeightUnit())) {
			if (SettingsUtil.getInstance().getWeightUnit().equals("kg")) {
				weightToDisplay = Util.convertLbToKg(eventData.getWeight());
			} else {
				weightToDisplay = Util.convertKgToLb(eventData.getWeight());
			}
		}
		// Weights and head sizes under 10 get two decimals, others one: 9.876 shows as 9.88 and
		// 12.34 as 12.3. String.format uses the default locale, which may write a comma; the save
		// paths turn ',' into '.' before parsing.
		if (weightToDisplay >= 10) {
			etWeight.setText(String.format("%.1f", weightToDisplay));
		} else {
			etWeight.setText(String.format("%.2f", weightToDisplay));
		}

		// HeadSize
		float headToDisplay = eventData.getHead();
		if (!isForSameUnit && !SettingsUtil.getInstance().getLengthUnit().equals(eventData.getHeadSizeUnit())) {
			if (SettingsUtil.getInstance().getLengthUnit().equals("cm")) {
				headToDisplay = Util.convertInchToCm(eventData.getHead());
			} else {
				headToDisplay = Util.convertCmToInch(eventData.getHead());
			}
		}
		if (headToDisplay >= 10) {
			etHead.setText(String.format("%.1f", headToDisplay));
		} else {
			etHead.setText(String.format("%.2f", headToDisplay));
		}

		// A null note is shown as the text "null", since format prints a null argument that way.
		etGrowth.setText(String.format("%s", eventData.getGrowth()));
		// Display picture from db
		mImageInByte = eventData.getImage();
		// Stored bytes become the panel photo and are saved again unchanged unless the user
		// replaces or removes them.
		if (mImageInByte != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mImageInByte));
			ivPicture.setImageBitmap(bitmap);
		} else {
			ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_take_photo));
		}
	}

	/**
	 * Fetches the upload URL from the server with a plain request and returns the response body,
	 * each byte appended as one char; on failure whatever was read, possibly empty, is returned,
	 * and sendGrowthData treats empty as failure.
	 */
	private String getUrlForUpload() {
		String response = "";
		
		InputStream in = null;
		HttpURLConnection conn = null;		
		try {
			conn = (HttpURLConnection) (new URL(SERVER_URL_FOR_UPLOAD_IMAGE)).openConnection();
		    in = new BufferedInputStream(conn.getInputStream());
		    int i;
		    while ((i = in.read()) != -1) {
		        response += (char)i;
		    }
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		} finally {
	        if (in != null) {
		        try {
					in.close();
				} catch (IOException e) {
					Log.w(TAG, Log.getStackTraceString(e));
				}
	        }
	        if (conn != null) {
	        	conn.disconnect();
	        }
		}
		return response;
	}

	/**
	 * Runs on a worker thread. Loads the row, turns its day into a date, uploads the image first
	 * when wanted, then posts the record as a form; success stores the share time and marks the
	 * row shared, or clears the mark when cancelling.
	 */
	final void sendGrowthData(final long sendingRowID, final String myDeviceID, boolean withImage, final boolean cancelShared) {
		ret = true;

		EventData eventData = getEventData(sendingRowID);
		eventData.setId(sendingRowID);

		// Days of 0 or less are shared as day 1, and day 1 maps to the birthday itself.
		int tmpDay = eventData.getDays();
		if (tmpDay <= 0) {
			tmpDay = 1;
		}
		// Without a birthday no date can be made, so nothing is sent; ret stays true here.
		if (birthCalendar == null) {
			Util.showToast(this, getString(R.string.birthday_not_set));
			return;
		}
		dateCalendar = (Calendar) birthCalendar.clone();
		dateCalendar.add(Calendar.DATE, tmpDay - 1);
		
		String tmpDate = String.format(getString(R.string.format_date_string), dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH) + 1, dateCalendar.get(Calendar.DAY_OF_MONTH) );
		
		float tmpHeight = eventData.getHeight();
		float tmpWeight = eventData.getWeight();
		float tmpHead = eventData.getHead();
		String tmpGrowth = eventData.getGrowth();

		// A record with height, weight and head all below 1 and an empty note has nothing to
		// share: 0.5, 0.8, 0 and "" stop here with a toast.
		if (tmpHeight < (float)1.0 && tmpWeight < (float)1.0 && tmpHead < (float)1.0 && tmpGrowth.equals("")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showToast(Growth.this, getString(R.string.share_info_is_absent));
				}
			});
			ret = false;
			return;
		}

		byte[] imageToUpload = null;
		String pictureUrl = null;
		// The image is sent only when requested, not cancelling, and present in the row; an empty
		// upload URL sets ret false, which later skips the post entirely.
		if (withImage && (!cancelShared)) {
			imageToUpload = eventData.getImage();
		}
		if (imageToUpload != null) {
			pictureUrl = getUrlForUpload();
			if (TextUtils.isEmpty(pictureUrl)) {
				Log.w(TAG, "Url for Upload is null!");
				ret = false;
			}
		}
		
		String loginID = SettingsUtil.getInstance().getBabyName();
		String sex = SettingsUtil.getInstance().getBabySex();
		
		String descForURI = null;
		String loginIDForURI = null;
		String sexForURI = null;
		String dateForURI = null;
		String hUnitForURI = null;
		String wUnitForURI = null;
		String hsUnitForURI = null;
		try {
			// URL-encoded copies for the query string assembled below; the form post further down
			// encodes its values separately in getQuery.
			descForURI = URLEncoder.encode(tmpGrowth, "UTF-8");
			loginIDForURI = URLEncoder.encode(loginID, "UTF-8");
			sexForURI = URLEncoder.encode(sex, "UTF-8");
			dateForURI = URLEncoder.encode(tmpDate, "UTF-8");
			if (eventData.getHeightUnit() != null) {
				hUnitForURI = URLEncoder.encode(eventData.getHeightUnit(), "UTF-8");
			}
			if (eventData.getWeightUnit() != null) {
				wUnitForURI = URLEncoder.encode(eventData.getWeightUnit(), "UTF-8");
			}
			if (eventData.getHeadSizeUnit() != null) {
				hsUnitForURI = URLEncoder.encode(eventData.getHeadSizeUnit(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("days:").append(tmpDay)
			.append(String.format(", desc(%d chars, %d bytes):", tmpGrowth.length(), tmpGrowth.getBytes().length))
			.append(tmpGrowth).append(", height:").append(tmpHeight)
			.append(", weight:").append(tmpWeight)
			.append(", head:").append(tmpHead)
			.append(", deviceId:").append(myDeviceID);

		String toHash = String.format("%d%f%f", tmpDay, tmpHeight, tmpWeight);	// %f: 1.123456 -> 1.123456 / %.3f : 1.123456 -> 1.123
		// The authen value hashes day, height and weight as formatted above (%f, six decimals,
		// default locale), then device id, note and codeInServer. With day 30, height 55.5 and
		// weight 4.25 in a dot-decimal locale the first part is "3055.5000004.250000".
		String hashDesiredText = toHash + myDeviceID + tmpGrowth + codeInServer;
		String secretToSend = Util.SHA(hashDesiredText);
		
		int versionCode = 0;
		String versionCodeStr = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionCodeStr = String.format("%d", versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}

		StringBuilder cmdToServer = new StringBuilder();
		cmdToServer.append("cmd=").append("add")
			.append("&days=").append(tmpDay)
			.append("&height=").append(tmpHeight)
			.append("&hu=").append(hUnitForURI)
			.append("&weight=").append(tmpWeight)
			.append("&wu=").append(wUnitForURI)
			.append("&head=").append(tmpHead)
			.append("&hsu=").append(hsUnitForURI)
			.append("&desc=").append(descForURI)
			.append("&dev=").append(myDeviceID)
			.append("&authen=").append(secretToSend)
			.append("&name=").append(loginIDForURI)
			.append("&sex=").append(sexForURI)
			.append("&date=").append(dateForURI)
			.append("&ver=").append(versionCodeStr);

		final long start = System.currentTimeMillis();
		String keyToImage = null;
		// Uploads the JPEG as one multipart part named "image", with a file name built from the
		// day and device id; 7 s to connect, 30 s to read.
		if (imageToUpload != null && pictureUrl != null) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) (new URL(pictureUrl)).openConnection();
				conn.setRequestProperty("User-Agent", "Android");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setConnectTimeout(7000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("POST");

				SimpleMultipartEntity multiPartEntity = new SimpleMultipartEntity();
				multiPartEntity.addPart("image", "image_" + tmpDay + "_" + myDeviceID + ".jpg", imageToUpload, "image/jpg");
				long contentLength = multiPartEntity.getContentLength();
				String boundary = multiPartEntity.getContentType().getValue();
				conn.setRequestProperty("Content-Type", boundary);
				conn.setRequestProperty("Content-length", contentLength + "");
				conn.setRequestProperty(multiPartEntity.getContentType().getName(), multiPartEntity.getContentType().getValue());

				OutputStream write = conn.getOutputStream();
				int code;
				try {
					multiPartEntity.writeTo(write);
					code = conn.getResponseCode();
				} finally {
					write.close();
				}
				// A non-200 status sets ret false, then the response body is read; the body, with
				// a newline after each line, becomes the image key, and a body containing "ERROR"
				// also sets ret false.
				if (code != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "HTTP NOT_OK!");
					Log.e(TAG, "  Post Failed: status=" + code);
					ret = false;
				}
				conn.getResponseMessage();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null, body = "";
				while ((line = reader.readLine()) != null) {
					body += line + "\n";
				}
				reader.close();
				keyToImage = body;
				if (keyToImage == null || keyToImage.contains("ERROR")) {
					ret = false;
				}
				if (ret == false) {
					Log.e(TAG, "upload image error!");
				}
			} catch (Exception e) {
				// An exception here leaves ret and keyToImage as they were, so the record is still
				// posted, without an image key.
				Log.e(TAG, Log.getStackTraceString(e));
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		if (ret == false) {
			Util.showToast(Growth.this, "Error while uploading image!");
		} else {
			// Form fields mirror the record; missing units are sent as empty strings. cancelShared
			// and the image key are added only when present, followed by the diary date and the
			// default time zone id.
			HttpPost httpPost = new HttpPost(SERVER_URL_FOR_POST);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("cmd", "add"));
			nameValuePairs.add(new BasicNameValuePair("days", String.valueOf(tmpDay)));
			nameValuePairs.add(new BasicNameValuePair("height", String.valueOf(tmpHeight)));
			nameValuePairs.add(new BasicNameValuePair("hu", eventData.getHeightUnit() == null ? "" : eventData.getHeightUnit()));
			nameValuePairs.add(new BasicNameValuePair("weight", String.valueOf(tmpWeight)));
			nameValuePairs.add(new BasicNameValuePair("wu", eventData.getWeightUnit() == null ? "" : eventData.getWeightUnit()));
			nameValuePairs.add(new BasicNameValuePair("head", String.valueOf(tmpHead)));
			nameValuePairs.add(new BasicNameValuePair("hsu", eventData.getHeadSizeUnit() == null ? "" : eventData.getHeadSizeUnit()));
			nameValuePairs.add(new BasicNameValuePair("desc", tmpGrowth));
			nameValuePairs.add(new BasicNameValuePair("dev", myDeviceID));
			nameValuePairs.add(new BasicNameValuePair("authen", secretToSend));
			nameValuePairs.add(new BasicNameValuePair("name", loginID));
			nameValuePairs.add(new BasicNameValuePair("sex", sex));
			nameValuePairs.add(new BasicNameValuePair("date", tmpDate));
			nameValuePairs.add(new BasicNameValuePair("ver", versionCodeStr));
			if (cancelShared) {
				nameValuePairs.add(new BasicNameValuePair("cancelShared", Boolean.toString(true)));
			}
			if (keyToImage != null) {
				nameValuePairs.add(new BasicNameValuePair("image", keyToImage));
			}

			Calendar cal = (Calendar) birthCalendar.clone();
			cal.add(Calendar.DATE, tmpDay - 1);
			String dateOfDiary = (new SimpleDateFormat("yyyy-MM-dd hh:ss:mmZ")).format(cal.getTime());
			String timeZoneID = TimeZone.getDefault().getID();
			nameValuePairs.add(new BasicNameValuePair("dateOfDiary", dateOfDiary));
			nameValuePairs.add(new BasicNameValuePair("timeZoneID", timeZoneID));
			
			HttpURLConnection conn = null;
			String result = "";
			try {
				URL u = new URL(SERVER_URL_FOR_POST);
				conn = (HttpURLConnection) u.openConnection();
				conn.setRequestProperty("User-Agent", "Android");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// 7 s to connect and 20 s to read; the body is written as UTF-8 form text built by
				// getQuery.
				conn.setConnectTimeout(7000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("POST");
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(getQuery(nameValuePairs));
				writer.flush();
				writer.close();
				os.close();
				int responseCode = conn.getResponseCode();

				if (responseCode != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "HTTP NOT_OK!");
					Log.e(TAG, "  Post Failed: responseCode=" + responseCode);
					ret = false;
				}
				conn.getResponseMessage();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null, body = "";
				while ((line = reader.readLine()) != null) {
					body += line + "\n";
				}
				reader.close();

				result = body;
				// Scans the body line by line: a line containing RET_SUCCESS sets ret true and
				// stops the scan, while each other line sets it false. An empty body leaves ret
				// from the status check, so a 200 with no body counts as success.
				try {
					BufferedReader rd = new BufferedReader(new StringReader(result));
					String responseLine = null;
					// Stops at the first line reporting success
					while ((responseLine = rd.readLine()) != null) {
						String pattern = ".*RET_SUCCESS.*";
						boolean isMatched = responseLine.matches(pattern);
						if (isMatched) {
							ret = true;
							result += "==>OK (line:1)";
							break;
						} else {
							ret = false;
						}
					}
					rd.close();
				} catch (Exception e) {
					ret = false;
					final String eMsg = e.toString();
					Log.e(TAG, eMsg);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Util.showToast(Growth.this, "Exception=" + eMsg);
						}
					});
				}
				if (ret == false) {
					result += "==>ERROR";
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				if (conn != null) {
					conn.disconnect();
				}
				ret = false;
				final String eMsg = e.toString();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Util.showToast(Growth.this, "Exception=" + eMsg);
					}
				});
			}
			final long end = System.currentTimeMillis();
			if (!ret) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Util.showToast(Growth.this, getString(R.string.error_sharing_growth_data));
					}
				});
			}
			// Success stores the share time and writes the row back with info1 set to the
			// sent-from-phone string, or to "" when sharing was cancelled; the requery is posted
			// to the UI thread because it refreshes the list views.
			if (ret) {
				final SharedPreferences sp = getSharedPreferences("babytime_pref_local", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong(PREF_KEY_LAST_TIME_SHARED_TO_SERVER, System.currentTimeMillis());
				editor.apply();
			
				String sharedString = "";
				if (cancelShared) {
					sharedString = "";
				} else {
					sharedString = getString(R.string.sent_from_phone);
				}
				eventData.setInfo1(sharedString);

				updateEventByEventData(eventData);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCursor.requery();
					}
				});
			}
		}
	}
	
	/**
	 * Joins pairs as name=value with '&', both URL-encoded as UTF-8: ("cmd","add") and ("desc","a
	 * b") give "cmd=add&desc=a+b".
	 */
	private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : params) {
			if (first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}
	
	/**
	 * Refreshes the list from the existing cursor, so setAdaptor or openDBIfClosed must have
	 * created it.
	 */
	final void updateList() {
		mCursor.requery();
	}

	/**
	 * Inserts one row and returns its id, or -1 when SQLiteDatabase.insert fails. Besides the
	 * insert it advances the change counter, may post a notification, requests a platform backup
	 * and updates the auto-backup flags.
	 */
	private long insertEvent(final long days,
			final String days_str,
			final float height,
			final String height_str,
			final float weight,
			final String weight_str,
			final float info2,
			final String info2_str,
			final String desc,
			final String hu,
			final String wu,
			final String hsu,
			final byte[] image) {
		mCurrentCount++;
		// The counter restarts at 0 when it reaches Long.MAX_VALUE. On the 3rd change and every
		// later multiple of 7 (7, 14, 21 and so on) a notification suggests registering a cloud
		// account, but only while daily cloud backup is on and no account is stored.
		if (mCurrentCount == Long.MAX_VALUE) {
			mCurrentCount = 0;
		} else if (mCurrentCount == 3 || ((mCurrentCount > 3) && (mCurrentCount % 7 == 0))) {
			SharedPreferences sharedPref = getSharedPreferences("backupActivityPref_Local", Context.MODE_PRIVATE);
			String accountForCloud = sharedPref.getString("account_for_cloud", null);

			if ((SettingsUtil.getInstance().getDailyRecordCloudBackupIntervalInt() > 0)
				&& (accountForCloud == null)) {
				Intent backupIntent = new Intent(this, BackupActivity.class);
				backupIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				backupIntent.putExtra("fromGrowth", true);
				
				PendingIntent pi = PendingIntent.getActivity(this, 334, backupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
				NotificationCompat.Builder mBuilder;

				mBuilder = new NotificationCompat.Builder(Growth.this.getApplicationContext());
				mBuilder.setSmallIcon(R.drawable.ic_launcher_small);
				mBuilder.setTicker(getString(R.string.please_register_account_for_cloud_backup));
				mBuilder.setWhen(System.currentTimeMillis());
				mBuilder.setContentTitle(getString(R.string.please_register_account_for_cloud_backup_title));
				mBuilder.setContentText(getString(R.string.backup_restore));
				mBuilder.setContentIntent(pi);
				mBuilder.setAutoCancel(true);
				mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder);
				bigTextStyle.setSummaryText(getString(R.string.recommend_cloud_backup));
				bigTextStyle.bigText(getString(R.string.recommend_cloud_backup_detail));
				mBuilder.setStyle(bigTextStyle);
				
				NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notiMgr.notify(223, mBuilder.build());
			}
		}

		// The new count is persisted and the saved count re-read before checkAndRequestAutoBackup
		// compares them.
		SharedPreferences sp = getSharedPreferences(Growth.PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		mSavedCount = sp.getLong(PREF_KEY_SAVED_COUNT, 0);
		
		editor.putLong(PREF_KEY_CURRENT_COUNT, mCurrentCount);
		editor.apply();


		long res;
		// Reopens the database under the lock if onPause closed it; units are stored as given, so
		// values keep the units selected when they were saved.
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(getApplicationContext());
				mDatabase = growthDBOpenHelper.getWritableDatabase();
			}
	
			ContentValues cv = new ContentValues();
			cv.put("days", days);
			cv.put("days_str", days_str);
			cv.put("height", height);
			cv.put("height_str", height_str);
			cv.put("weight", weight);
			cv.put("weight_str", weight_str);
			cv.put("num1", info2);
			cv.put("info2", info2_str);
			cv.put("growth", desc);
			cv.put("height_unit", hu);
			cv.put("weight_unit", wu);
			cv.put("head_size_unit", hsu);
			cv.put("image", image);
	
			res = mDatabase.insert( "baby_time_growth_table", null , cv );
			MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
		}
		checkAndRequestAutoBackup();
		return res;
	}
	
	/**
	 * Flags a local backup when changes since the saved count reach a threshold above 0 (threshold
	 * 3, saved 10, current 13 gives a gap of 3, so flagged); flags a cloud backup once the counter
	 * passes 2.
	 */
	private void checkAndRequestAutoBackup() {
		if ((mCurrentCount - mSavedCount >= mThresholdAutoSaveCount)
				&& (mThresholdAutoSaveCount > 0)) {
			mNeedToAutoBackup = true;
		}
		if (mCurrentCount > 2) {
			mNeedToAutoCloudBackup = true;
		}
	}

	/**
	 * Writes every field of eventData over the row with its rowId, which callers set through
	 * setId. The display strings come from EventData, so a null unit appears in them as "null",
	 * e.g. "55.5 null".
	 */
	final long updateEventByEventData(EventData eventData) {
		return updateEvent(eventData.getRowId(),
				eventData.getDays(),
				eventData.getStringDays(),
				eventData.getHeight(),
				eventData.getStringHeight(),
				eventData.getWeight(),
				eventData.getStringWeight(),
				eventData.getHead(),
				eventData.getStringHead(),
				eventData.getGrowth(),
				eventData.getInfo1(),
				eventData.getHeightUnit(),
				eventData.getWeightUnit(),
				eventData.getHeadSizeUnit(),
				eventData.getImage());
	}

	/**
	 * Counts as a change like an insert. Returns the number of rows updated, and when above 0 the
	 * list scrolls to the row. info1 is written too, so a null shared_info clears the shared mark.
	 */
	private long updateEvent(final long rowId,
			final int days,
			final String days_str,
			final float height,
			final String height_str,
			final float weight,
			final String weight_str,
			final float head,
			final String head_str,
			final String growth_desc,
			final String shared_info,
			final String hu,
			final String wu,
			final String hsu,
			final byte[] image) {
		mCurrentCount++;
		SharedPreferences sp = getSharedPreferences(Growth.PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		mSavedCount = sp.getLong(PREF_KEY_SAVED_COUNT, 0);
		
		editor.putLong(PREF_KEY_CURRENT_COUNT, mCurrentCount);
		editor.apply();

		long result;
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(getApplicationContext());
				mDatabase = growthDBOpenHelper.getWritableDatabase();
			}

			ContentValues cv = new ContentValues();
			cv.put("days", days);
			cv.put("days_str", days_str);
			cv.put("height", height);
			cv.put("height_str", height_str);
			cv.put("weight", weight);
			cv.put("weight_str", weight_str);
			cv.put("num1", head);
			cv.put("info2", head_str);
			cv.put("growth", growth_desc);
			cv.put("info1", shared_info);
			cv.put("height_unit", hu);
			cv.put("weight_unit", wu);
			cv.put("head_size_unit", hsu);
			cv.put("image", image);

			result = mDatabase.update("baby_time_growth_table", cv, "_id=" + rowId, null );
			MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
		}
		checkAndRequestAutoBackup();
		if (result > 0) {
			setPositionByRowIdAfterUpdated((int) rowId);
		}
		return result;
	}

	/**
	 * Does not reopen a closed database; returns false then, and when no row matched.
	 */
	public boolean deleteEvent(final long rowId) {
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				Log.w(TAG, "db is not available!");
				return false;
			}
			int ret = mDatabase.delete("baby_time_growth_table", "_id=" + rowId, null);
			return ( (ret > 0) ? true : false );
		}
	}

	/**
	 * Returns -1 when the database is closed or the row is missing; otherwise the number of rows
	 * deleted, all those with days at or below the row's day, the row itself included.
	 */
	public int deleteOldEvent(final long rowId) {
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				return -1;
			}
			Cursor tmp_cursor = mDatabase.query(true, "baby_time_growth_table", new String[] { "days" }, "_id=" + rowId,
					null, null, null, null, null);
			if (tmp_cursor != null) {
				if (tmp_cursor.moveToFirst() == false) {
					Log.w("Growth DB", "moveToFirst() returned false!");
					tmp_cursor.close();
					return -1;
				}
			}
			else {
				return -1;
			}
			long days = tmp_cursor.getInt(tmp_cursor.getColumnIndex("days"));
			tmp_cursor.close();

			return mDatabase.delete("baby_time_growth_table", "days<=" + days, null);
		}
	}

	/**
	 * Opens the database under the lock; if that throws it sends the user to BackupActivity and
	 * finishes. checkAndFixColumns runs only after a fresh open. reCreate drops the table first;
	 * onResume passes false. The CREATE statement uses "if not exists", so repeating it keeps
	 * existing rows.
	 */
	private void createDB(boolean reCreate) {
		synchronized (BabyTime.dbLock) {
			// create DB if not exists
			if ((mDatabase == null) || !mDatabase.isOpen() ) {
				GrowthDBOpenHelper growthDBOpenHelper = 
					GrowthDBOpenHelper.getInstance(getApplicationContext());
				try {
					mDatabase = growthDBOpenHelper.getWritableDatabase();
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
					Intent exceptionIntent = new Intent(Growth.this, BackupActivity.class);
					exceptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					exceptionIntent.putExtra("fromGrowth", true);
					startActivity(exceptionIntent);
					finish();
					return;
				}
				growthDBOpenHelper.checkAndFixColumns();
			}
			if (reCreate) {
				try {
					mDatabase.execSQL("DROP TABLE baby_time_growth_table;");
				} catch (Exception e){
					Log.w(TAG, Log.getStackTraceString(e));
				}
			}
			try {
				mDatabase.execSQL("CREATE TABLE if not exists baby_time_growth_table (_id integer primary key, days integer not null, days_str text not null, height integer, height_str text, weight integer, weight_str text, growth text, info1 text, info2 text, num1 integer, num2 integer, height_unit text, weight_unit text, head_size_unit text, image BLOB );");
			} catch (Exception e) {
				Log.w(TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Day 1 is the birthday and day 10 is nine days later. Without a birthday, or for a day of 0
	 * or less, today's date is returned.
	 */
	final Calendar getDateCalendarByAgeDay(int days) {
		Calendar calendar;
		if (birthCalendar == null || days <= 0) {
			calendar = Calendar.getInstance();
		} else {
			calendar = (Calendar) birthCalendar.clone();
			calendar.add(Calendar.DATE, days - 1);
		}
		return calendar;
	}

	/**
	 * Returns "" without a birthday or for a day of 0 or less; otherwise the localized date
	 * followed by the weekday in parentheses.
	 */
	final String getDateStringByAgeDay(final int days) {
		String result = "";
		if (birthCalendar == null || days <= 0) {
			return result;
		} else {
			dateCalendar = (Calendar) birthCalendar.clone();
			dateCalendar.add(Calendar.DATE, days - 1);
			
			// getWeekdays leaves index 0 empty and fills 1 to 7, matching DAY_OF_WEEK (Sunday is
			// 1), so that value can index the list directly.
			List<String> mWeekDays = Arrays.asList(new DateFormatSymbols(getResources().getConfiguration().locale).getWeekdays());
			result = String.format(getString(R.string.format_date_string), dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH) + 1, dateCalendar.get(Calendar.DAY_OF_MONTH));
			result += "(" + mWeekDays.get(dateCalendar.get(Calendar.DAY_OF_WEEK)) + ")";
		}

		return result;
	}

	/**
	 * Only the date view is rendered here, from days via getDateStringByAgeDay; returning false
	 * for other views lets SimpleCursorAdapter bind them as usual.
	 */
	private SimpleCursorAdapter.ViewBinder getViewBinder() {
		if (mViewBinder == null) {
			mViewBinder = new SimpleCursorAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Cursor cursor, int column_index) {
					int id = view.getId();
					if ( id == R.id.tvTime) {
						long days = cursor.getInt(cursor.getColumnIndex("days"));
						
						String daysStr = getDateStringByAgeDay((int) days);
						((TextView) view).setText(daysStr);
						return true;
					}
					return false;
				}
			};
		}
		return mViewBinder;
	}

	/**
	 * Builds a record from the fields and inserts it; returns the new row id or -1. An empty day
	 * field is refilled with mDays and nothing is saved.
	 */
	final long addNewEvent() {
		long result;
		int day;
		float height;
		float weight;
		float head;
		if (etDays.getText().toString().equals("")) {
			etDays.setText(Integer.toString(mDays));
			showToast(getString(R.string.input_please_enter_day));
			result = -1;
		} else {
			try {
				day = Integer.parseInt(etDays.getText().toString());
			} catch (Exception e) {
				Log.w(TAG, "Error while parsing Days");
				day = 1;
			}
			// A day that fails to parse becomes 1, and the result is clamped to 1 through
			// DAYS_MAX.
			if (day <= 0) {
				day = 1;
			} else if (day > DAYS_MAX) {
				day = DAYS_MAX;
			}

			// Empty or unparsable measurements become 0; a comma decimal is accepted, so "3,25"
			// parses as 3.25. Each value is then clamped between 0 and its maximum.
			if (etHeight.getText().toString().equals("")) {
				height = (float) 0.0;
				etHeight.setText("");
			} else {
				try {
					height = Float.parseFloat(etHeight.getText().toString().replace(',', '.'));
				} catch (Exception e) {
					Log.w(TAG, "Error while parsing Height");
					height = 0;
				}
			}
			if (height < (float) 0) {
				height = (float) 0;
			} else if (height > HEIGHT_MAX) {
				height = HEIGHT_MAX;
			}
	
			if (etWeight.getText().toString().equals("")) {
				weight = (float) 0.0;
				etWeight.setText("");
			} else {
				try {
					weight = Float.parseFloat(etWeight.getText().toString().replace(',', '.'));
				} catch (Exception e) {
					Log.w(TAG, "Error while parsing Weight");
					weight = 0;
				}
			}
			if (weight < (float) 0) {
				weight = (float) 0;
			} else if (weight > WEIGHT_MAX) {
				weight = WEIGHT_MAX;
			}
	
			if (etHead.getText().toString().equals("")) {
				head = (float) 0.0;
				etHead.setText("");
			} else {
				try {
					head = Float.parseFloat(etHead.getText().toString().replace(',', '.'));
				} catch (Exception e) {
					Log.w(TAG, "Error while parsing Head size");
					head = 0;
				}
			}
			if (head < (float) 0) {
				head = (float) 0;
			} else if (head > HEAD_MAX) {
				head = HEAD_MAX;
			}
	
			String desc = etGrowth.getText().toString();
		
			final String date_string;

			date_string = String.format(getString(R.string.date_format), day);

			// Display strings use the selected units: height 55.5 with cm gives "55.5 cm", weight
			// 3.25 with kg gives "3.25 kg", and 12.34 gives "12.3 kg".
			final String height_string = String.format("%.1f %s", height, SettingsUtil.getInstance().getLengthUnit());
			final String weight_string;
			if (weight >= 10) {
				weight_string = String.format("%.1f %s", weight, SettingsUtil.getInstance().getWeightUnit());
			} else {
				weight_string = String.format("%.2f %s", weight, SettingsUtil.getInstance().getWeightUnit());
			}
			final String head_string = String.format("%.1f %s", head, SettingsUtil.getInstance().getLengthUnit());
			
			// Head size shares the length unit with height.
			String hu = SettingsUtil.getInstance().getLengthUnit();
			String wu = SettingsUtil.getInstance().getWeightUnit();
			String hsu = SettingsUtil.getInstance().getLengthUnit();
		
			result = insertEvent(day, date_string,
					height, height_string,
					weight, weight_string,
					head, head_string, desc,
					hu, wu, hsu, mImageInByte);
			// The returned row id is used to find and scroll to the new row.
			if (result >= 0) {
				setPositionByRowIdAfterUpdated((int) result);
			} else {
				Log.e(TAG, "insertEvent() Error!");	// Insert operation must be success.
				result = -1;
			}
		}
		return result;
	}

	/**
	 * The argument is a row id, not a position: the runnable searches the adapter for the position
	 * whose item id equals it, and when none matches the position ends at the item count.
	 */
	private void setPositionByRowIdAfterUpdated(final int newPosition) {
		Log.w(TAG, "setPositionByRowIdAfterUpdated: rowId=" + newPosition);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final int posToMove = newPosition;
				int currentPosition = 0;
				while (currentPosition < mListView.getAdapter().getCount()) {
					if (mListView.getAdapter().getItemId(currentPosition) == posToMove) {
						break;
					}
					currentPosition++;
				}

				/*
				 * Smooth scroll at current position
				 */
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					mListView.setSelection(currentPosition);
				} else {
					// API 8 to 10 scroll by the height of the child at that offset from the first
					// visible one; API 11 and up scroll the row to the top, and below API 8 the
					// selection jumps there.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						int count = currentPosition - mListView.getFirstVisiblePosition(); 
						mListView.smoothScrollBy(mListView.getChildAt(count).getHeight(), 1000);
						Log.e(TAG, "SKIPPED!!" + count);
					} else {	// HONEYCOMB & over
						mListView.smoothScrollToPositionFromTop(currentPosition, 0);
					}
				}
			}
		});
	}

	final void showInputOfGrowthData() {
		showInputOfGrowthData(false);
	}
	
	/**
	 * Opens the panel for a new entry or, with isForEditMode, for editing selectedRowId; the
	 * fields keep whatever they held, so prepareInputOfGrowthData has to run first to load a
	 * record.
	 */
	final void showInputOfGrowthData(boolean isForEditMode) {
		mIsSaving = false;

		openDBIfClosed();

		// Read before the panel becomes visible; the slide runs from the panel's height above its
		// place down to it over 300 ms.
		float tmpNewHeight = -inputLayout.getHeight();
		inputLayout.setFocusable(true);
		inputLayout.setVisibility(View.VISIBLE);
		TranslateAnimation ta = new TranslateAnimation(0, 0, tmpNewHeight, 0);
		ta.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
		ta.setDuration(300);
		ta.setFillAfter(false);
		inputLayout.startAnimation(ta);
		// Show OK & Cancel
		setVisibleActionNewButton(false);
		// The add button has just been hidden and disabled; edit mode shows only the
		// save-modification button and add mode only the save button.
		if (isForEditMode) {
			btSaveModification.setVisibility(View.VISIBLE);
			btSave.setVisibility(View.GONE);
		} else {
			btSaveModification.setVisibility(View.GONE);
			btSave.setVisibility(View.VISIBLE);
		}
		if (mDays >= DAYS_MAX) {
			Toast.makeText(getApplicationContext(),
					String.format(getString(R.string.growth_toast_warning_too_big_days),
							DAYS_MAX), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Records that baby info was entered and asks for a platform backup.
	 */
	final void infoSaved() {
		SharedPreferences sp = getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PREF_KEY_IS_INFO_ENTERED, true);
		editor.apply();
		MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
	}

	/**
	 * Success refreshes the name and sex shown here and in the drawer header; the other callbacks
	 * do nothing.
	 */
	final void showBabyInfoEdit() {
		Util.showBabyInfoEditDialog(this, new Util.OnEventListener<Void>() {
			@Override
			public void onSuccess(Void object) {
				// the name and sex here and in the drawer's header (GrowthBabyInfoChangedListener)
				new GrowthBabyInfoChangedListener(Growth.this).onChanged();
			}

			@Override
			public void onFailure(Exception e) {
			}

			@Override
			public void onBirthdaySet(long date) {
				
			}

			@Override
			public void onBirthHeightWeightSet(float height, float weight) {
				
			}
		});
	}

	/**
	 * Inner, non-static class because its string helpers read the activity's strings and
	 * birthCalendar. rowId starts at 0 and the shared text (info1) is null until set.
	 */
	public class EventData {
		private long rowId;
		private int days;
		private float height;
		private float weight;
		private float head;
		private String desc;
		private String shared;
		private String hu;
		private String wu;
		private String hsu;
		private byte[] image;

		public long getRowId() {
			return rowId;
		}

		public int getDays() {
			return days;
		}

		public float getHeight() {
			return height;
		}

		public float getWeight() {
			return weight;
		}

		public float getHead() {
			return head;
		}

		public String getGrowth() {
			return desc;
		}

		public String getStringDays() {
			return String.format(getString(R.string.date_format), days);
		}

		/**
		 * Units are appended as stored; a null unit prints as "null".
		 */
		public String getStringHeight() {
			return String.format("%.1f %s", height, hu);
		}

		/**
		 * Under 10 the weight keeps two decimals (3.25 gives "3.25 kg" with kg stored), otherwise
		 * one (12.34 gives "12.3 kg").
		 */
		public String getStringWeight() {
			if (weight >= 10) {
				return String.format("%.1f %s", weight, wu);
			}
			return String.format("%.2f %s", weight, wu);
		}

		public String getStringHead() {
			return String.format("%.1f %s", head, hsu);
		}

		public String getInfo1() {
			return shared;
		}
		
		public String getHeightUnit() {
			return hu;
		}

		public String getWeightUnit() {
			return wu;
		}
		
		public String getHeadSizeUnit() {
			return hsu;
		}

		public byte[] getImage(){
			return image;
		}

		public void setId(long id) {
			rowId = id;
		}

		public void setDays(int _days) {
			days = _days;
		}

		public void setHeight(float _height) {
			height = _height;
		}

		public void setWeight(float _weight) {
			weight = _weight;
		}

		public void setHead(float _head) {
			head = _head;
		}

		public void setGrowth(String _growth) {
			desc = _growth;	
		}

		public void setInfo1(String info) {
			shared = info;
		}

		public void setImage(byte[] _image){
			image = _image;
		}
		
		/**
		 * Leaves the shared text unchanged; the overload below also sets it.
		 */
		public void setData(int _days,
				float _height,
				float _weight,
				float _head,
				String _desc,
				String _hu,
				String _wu,
				String _hsu,
				byte[] _image) {
			days = _days;
			height = _height;
			weight = _weight;
			head = _head;
			desc = _desc;
			
			hu = _hu;
			wu = _wu;
			hsu = _hsu;
			image = _image;
		}

		public void setData(int _days,
				float _height,
				float _weight,
				float _head,
				String _desc,
				String _shared,
				String _hu,
				String _wu,
				String _hsu,
				byte[] _image) {
			days = _days;
			height = _height;
			weight = _weight;
			head = _head;
			desc = _desc;
			shared = _shared;
			
			hu = _hu;
			wu = _wu;
			hsu = _hsu;
			image = _image;
		}

		/**
		 * Title for a record: the formatted date plus a fixed suffix, or a fallback title with the
		 * given number when there is no birthday or the day is 0 or less.
		 */
		public String getStringData(int number) {
			String str;
			if (birthCalendar == null || days <= 0) {
				str = "성장 기록 #" + number;
			} else {
				Calendar mCalendar = (Calendar) birthCalendar.clone();
				mCalendar.add(Calendar.DATE, days - 1);
				
				str = String.format(getString(R.string.format_date_string), mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH)) + " 성장 기록";
			}
			return str;
		}
	}
	
	private View.OnClickListener onShow = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showInputOfGrowthData();
		}
	};
	
	private View.OnClickListener onSelectDate = new GrowthSelectDateClickListener(this);

	/**
	 * Empty counts as 0 and leaves the field as is; otherwise it decrements down to 1 and stops
	 * there.
	 */
	private View.OnClickListener onMinus = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int day = TextUtils.isEmpty(etDays.getText().toString()) ? 0 : Integer.valueOf(etDays.getText().toString());
			if (day > 1) {
				etDays.setText(--day + "");
			}
		}
	};

	/**
	 * Empty counts as 0, so the first press gives 1. Reaching DAYS_MAX warns, and presses at the
	 * limit only warn.
	 */
	private View.OnClickListener onPlus = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int day = TextUtils.isEmpty(etDays.getText().toString()) ? 0 : Integer.valueOf(etDays.getText().toString());
			if (day < DAYS_MAX) {
				day++;
				if (day == DAYS_MAX) {
					Toast.makeText(getApplicationContext(),
							String.format(getString(R.string.growth_toast_warning_too_big_days),
									DAYS_MAX), Toast.LENGTH_LONG).show();
				}
				etDays.setText(day + "");
			} else {
				Toast.makeText(getApplicationContext(),
						String.format(getString(R.string.growth_toast_warning_too_big_days),
								DAYS_MAX), Toast.LENGTH_LONG).show();
			}
		}
	};

	private View.OnClickListener onEditBabyInfo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showBabyInfoEdit();
		}
	};

	/**
	 * mIsSaving stops a double tap from inserting twice; it is reset on failure here and by the
	 * next showInputOfGrowthData after success.
	 */
	private View.OnClickListener onSave = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mIsSaving) {
				mIsSaving = true;
				long ret;
				ret = addNewEvent();
				if (ret < 0) {
					mIsSaving = false;
					Util.showToast(Growth.this, getString(R.string.toast_unable_to_add_new));
					return;
				}
				mCursor.requery();
				if (mBackupManager != null) {
					MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
				}

				// Automatic sharing sends the new row with its image on a worker thread; with
				// Wi-Fi-only set and no Wi-Fi it only shows a toast.
				final SharedPreferences sp = getSharedPreferences(BabyTimePreferenceActivity.PREF_LOCAL, MODE_PRIVATE);
				boolean isAutomaticOn = sp.getBoolean(BabyTimePreferenceActivity.PREF_KEY_AUTOMATIC_SHARE, false);
				boolean isWiFiOn = sp.getBoolean(BabyTimePreferenceActivity.PREF_KEY_AUTOMATIC_SHARE_ONLY_WIFI, false);
				boolean isSent = false;
				
				if (isAutomaticOn) {
					if (isWiFiOn && !Util.isWifiConnected(getApplication())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.showToast(Growth.this, getString(R.string.share_only_in_wifi_connected));
							}
						});
					} else {
						final long sendingRowID = ret;
						final String myDeviceID = Util.getMyDeviceID(Growth.this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendGrowthData(sendingRowID, myDeviceID, true, false);
							}
						}).start();
						isSent = true;
					}
				}

				closeInputLayout();
				setVisibleActionNewButton(true);


			}
		}
	};

	/**
	 * Saves the panel over selectedRowId using the current units and photo; the shared mark is
	 * cleared because info1 is set to null. mIsSaving is reset at the end on every path.
	 */
	private View.OnClickListener onSaveModification = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long ret = -1;
			
			if (!mIsSaving) {
				mIsSaving = true;

				int day;
				float height;
				float weight;
				float head;
				if (etDays.getText().toString().equals("")) {
					Toast.makeText(Growth.this, getString(R.string.input_please_enter_day), Toast.LENGTH_SHORT).show();
					ret = -1;
				} else {
					day = Integer.parseInt(etDays.getText().toString());
					if (day <= 0) {
						day = 1;
					} else if (day > DAYS_MAX) {
						day = DAYS_MAX;
					}

					if (etHeight.getText().toString().equals("")) {
						height = (float) 0.0;
						etHeight.setText("");
					} else {
						height = Float.parseFloat(etHeight.getText().toString().replace(',', '.'));
					}
					if (height < (float) 0) {
						height = (float) 0;
					} else if (height > HEIGHT_MAX) {
						height = HEIGHT_MAX;
					}

					if (etWeight.getText().toString().equals("")) {
						weight = (float) 0.0;
						etWeight.setText("");
					} else {
						weight = Float.parseFloat(etWeight.getText().toString().replace(',', '.'));
					}
					if (weight < (float) 0) {
						weight = (float) 0;
					} else if (weight > WEIGHT_MAX) {
						weight = WEIGHT_MAX;
					}

					if (etHead.getText().toString().equals("")) {
						head = (float) 0.0;
						etHead.setText("");
					} else {
						head = Float.parseFloat(etHead.getText().toString().replace(',', '.'));
					}
					if (head < (float) 0) {
						head = (float) 0;
					} else if (head > HEAD_MAX) {
						head = HEAD_MAX;
					}

					String hu = SettingsUtil.getInstance().getLengthUnit();
					String wu = SettingsUtil.getInstance().getWeightUnit();
					String hsu = SettingsUtil.getInstance().getLengthUnit();
					
					EventData eventData = new EventData();
					eventData.setData(day, height, weight, head, etGrowth.getText().toString(), null, hu, wu, hsu, mImageInByte);
					eventData.setId(selectedRowId);
					eventData.setDays(day);
					eventData.setInfo1(null);
					ret = updateEventByEventData(eventData);
				}

				// ret is the number of rows updated; when it is 0 or more the list refreshes and
				// the panel closes.
				if (ret >= 0) {
					mCursor.requery();
					mListView.requestFocusFromTouch();
					mListView.setSelection((int) ret);
					mListView.performItemClick(null, (int) ret, (int) ret);
					if (mBackupManager != null) {
						MyBackupAgent.requestBackupToBackupAgent(getApplicationContext(), mBackupManager);
					}
					closeInputLayout();
				}
				mIsSaving = false;
			}
		}
	};
	
	private View.OnClickListener onCancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeInputLayout();
		}
	};

	/**
	 * Like openDBIfClosed, but once the database is open it builds a new cursor and adapter on
	 * each call; onResume relies on this after onPause closed the previous cursor.
	 */
	private void setAdaptor() {
		synchronized (BabyTime.dbLock) {
			if ( (mDatabase == null) || !mDatabase.isOpen() ) {
				GrowthDBOpenHelper growthDBOpenHelper = GrowthDBOpenHelper.getInstance(getApplicationContext());

				try {
					mDatabase = growthDBOpenHelper.getWritableDatabase();
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
					Intent exceptionIntent = new Intent(Growth.this, BackupActivity.class);
					exceptionIntent.putExtra("fromGrowth", true);
					exceptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(exceptionIntent);
					finish();
					return;
				}
				growthDBOpenHelper.checkAndFixColumns();
			}
			mCursor = mDatabase.query("baby_time_growth_table", null, null, null, null, null, "days DESC");
			mAdaptor = new SimpleCursorAdapter(this, R.layout.listview, mCursor,
					new String[] { "days", "height_str", "weight_str", "info2", "growth", "info1", "num1", "info1" },
					new int[] {   R.id.tvTime, R.id.tvHeight1,      R.id.tvWeight1,      R.id.tvHead1, R.id.tvDesc1, R.id.tvDeviceInfo, R.id.tvDaysFromDays, R.id.ivShared });
			((SimpleCursorAdapter) mAdaptor).setViewBinder(getViewBinder());
			mListView.setAdapter(mAdaptor);
		}
	}
	
	/**
	 * Hides the keyboard, then slides the panel up by its own height over 300 ms. While it moves,
	 * the save and cancel buttons are disabled and mIsInputLayoutClosing is true; at the end the
	 * panel becomes invisible and unfocusable and the buttons are enabled again.
	 */
	final void closeInputLayout() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(etDays.getWindowToken(), 0);
		
		float newHeight = -inputLayout.getHeight();
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, newHeight);
		ta.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
		ta.setDuration(300);
		ta.setFillAfter(false);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				inputLayout.setVisibility(View.INVISIBLE);
				inputLayout.setFocusable(false);
				mIsInputLayoutClosing = false;
				btSave.setEnabled(true);
				btSaveModification.setEnabled(true);
				btCancel.setEnabled(true);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationStart(Animation animation) {
				mIsInputLayoutClosing = true;
				setVisibleActionNewButton(true, true);
				btSave.setEnabled(false);
				btSaveModification.setEnabled(false);
				btCancel.setEnabled(false);
			}
		});
		
		inputLayout.startAnimation(ta);
	}
	
	// Picture related
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The name starts with a time stamp to the second; createTempFile adds a unique part
		// before ".jpg", and the path is kept in mCurrentPhotoPath.
		String imageFileName = "JPEG_" + timeStamp + "_";
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				file      /* directory */
		);

		// Save a file: path for use with ACTION_VIEW intents
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Asks the media scanner to index the file at mCurrentPhotoPath so gallery apps list it.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * API 10 and up use the Crop library for a square of at most 720x720, and its result returns
	 * as Crop.REQUEST_CROP. Below that the photo is turned upright first and the system crop
	 * intent is asked for a 1:1, 720x720 output into getCropImageOutputFile.
	 */
	private void cropImage(Uri fileUri){
		if (Build.VERSION.SDK_INT >= 10) {	// Gingerbread MR1 and above
			Crop.of(fileUri, Uri.fromFile(getCropImageOutputFile())).asSquare().withMaxSize(IMAGEVIEW_WIDTH_IN_PX, IMAGEVIEW_HEIGHT_IN_PX).start(this);
		} else {
			rotatePhoto();
			Uri mImageCaptureUri = Uri.fromFile(getCropImageOutputFile());
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(fileUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", IMAGEVIEW_WIDTH_IN_PX);
			intent.putExtra("outputY", IMAGEVIEW_HEIGHT_IN_PX);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, REQUEST_IMAGE_CROP);
		}
	}
	
	/**
	 * Creates baby_time/Temp on external storage and an empty growth_image.jpg in it if missing;
	 * each crop reuses and overwrites the same file.
	 */
	private File getCropImageOutputFile() {
		File Filepath = new File(Environment.getExternalStorageDirectory() + File.separator + "baby_time" +File.separator +"Temp"+ File.separator);
		Filepath.mkdirs();
		File myFile = new File(Filepath, IMAGE_FILE_NAME);
		try {
			myFile.createNewFile();
		} catch (IOException e){
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return myFile;
	}
	
	/**
	 * Decodes mCurrentPhotoPath at full size; returns null when the file cannot be opened or
	 * decoded.
	 */
	public Bitmap getBitmap() {
		Bitmap capturedImage = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inDither = false;
		options.inTempStorage = new byte[32 * 1024];
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		
		File f = new File(mCurrentPhotoPath);
		
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
		try {
			if (fs != null) {
				capturedImage = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					Log.w(TAG, Log.getStackTraceString(e));
				}
			}
		}
		return capturedImage;
	}

	public void rotatePhoto(){
		rotatePhoto(null);
	}
	
	/**
	 * Without an argument it works on contentUri's path. A non-zero EXIF rotation decodes the
	 * file, rotates it and overwrites the same file; an EXIF read failure is only logged.
	 */
	public void rotatePhoto(String photoFile){
		try {
			if (photoFile == null) {
				mCurrentPhotoPath = contentUri.getPath();
			} else {
				mCurrentPhotoPath = photoFile;
			}
			ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotateDegree = exifOrientationToDegrees(orientation);
			if (rotateDegree != 0) {
				saveBitmap(rotate(getBitmap(), rotateDegree));
			}
		} catch (IOException e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Flipped, normal and unknown orientations give 0, so no rotation is applied for them.
	 */
	public int exifOrientationToDegrees(int exifOrientation){
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180){
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270){
			return 270;
		}
		return 0;
	}

	/**
	 * Returns the input for rotation 0 or a null bitmap. Otherwise the original is recycled when a
	 * new bitmap was made; on OutOfMemoryError the unrotated original is returned.
	 */
	public static Bitmap rotate(Bitmap bm, int rotation){
		if (rotation != 0) {
			if (bm != null) {
		   		Matrix matrix = new Matrix();
		   		matrix.setRotate(rotation, (float) bm.getWidth(), (float) bm.getHeight());
		   		try {
		   			Bitmap rotateImage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		   			if (bm != rotateImage) {
		   				bm.recycle();
		   			}
					bm = rotateImage;
		   		} catch (OutOfMemoryError ofe) {
		   			Log.w(TAG, Log.getStackTraceString(ofe));
		   		}
			}
		}
		return bm;
	}
	
	public void saveBitmap(Bitmap bm){
		saveBitmap(bm, null);
	}

	/**
	 * Returns 0 on success, -1 when the file cannot be opened and -100 on another I/O error; a
	 * null file means mCurrentPhotoPath is written.
	 */
	public int saveBitmap(Bitmap bm, File file){
		File targetFile = file != null ? file : new File(mCurrentPhotoPath);
		int status = 0;
		try {
			FileOutputStream out = new FileOutputStream(targetFile);
			bm.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESS_QUALITY, out);
			out.close();
		} catch (FileNotFoundException e) {
			status = -1;
			Log.w(TAG, Log.getStackTraceString(e));
		} catch (IOException e) {
			status = -100;
			Log.w(TAG, Log.getStackTraceString(e));
		}
		return status;
	}
}
