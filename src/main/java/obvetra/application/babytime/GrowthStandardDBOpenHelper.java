package obvetra.application.babytime;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sql helper for growth standard data
 *
 */
public class GrowthStandardDBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "growth_standard.db";
	/**
	 * Raising this makes existing installs see onUpgrade on the next open, which replaces the file
	 * from the asset.
	 */
	private static final int DATABASE_VERSION = 6;
	private static File DATABASE_FILE;

	// Database table
	public static final String DATABASE_TABLE = "growth_standard";
	public static final String COLUMN_DAYS = "days";

	/**
	 * Each array holds nine column names in the same suffix order, so index i picks the same
	 * suffix in the height, weight and head arrays; the CN arrays below hold seven each.
	 */
	public static final String[] COLUMN_HEIGHTS_BOY = { "height_3_boy", "height_5_boy", "height_10_boy", "height_25_boy", "height_50_boy", "height_75_boy", "height_90_boy",
			"height_95_boy", "height_97_boy" };
	public static final String[] COLUMN_WEIGHTS_BOY = { "weight_3_boy", "weight_5_boy", "weight_10_boy", "weight_25_boy", "weight_50_boy", "weight_75_boy", "weight_90_boy",
			"weight_95_boy", "weight_97_boy" };
	public static final String[] COLUMN_HEAD_BOY = { "head_3_boy", "head_5_boy", "head_10_boy", "head_25_boy", "head_50_boy", "head_75_boy", "head_90_boy", "head_95_boy",
			"head_97_boy" };
	public static final String[] COLUMN_HEIGHTS_GIRL = { "height_3_girl", "height_5_girl", "height_10_girl", "height_25_girl", "height_50_girl", "height_75_girl", "height_90_girl",
			"height_95_girl", "height_97_girl" };
	public static final String[] COLUMN_WEIGHTS_GIRL = { "weight_3_girl", "weight_5_girl", "weight_10_girl", "weight_25_girl", "weight_50_girl", "weight_75_girl", "weight_90_girl",
			"weight_95_girl", "weight_97_girl" };
	public static final String[] COLUMN_HEAD_GIRL = { "head_3_girl", "head_5_girl", "head_10_girl", "head_25_girl", "head_50_girl", "head_75_girl", "head_90_girl", "head_95_girl",
			"head_97_girl" };

	// Only for Chinese growth standard
	public static final String DATABASE_TABLE_CN = "growth_standard_cn";

	public static final String[] COLUMN_HEIGHTS_BOY_CN = { "height_15_boy", "height_250_boy", "height_1600_boy", "height_5000_boy", "height_8400_boy", "height_9750_boy", "height_9985_boy" };
	public static final String[] COLUMN_WEIGHTS_BOY_CN = { "weight_15_boy", "weight_250_boy", "weight_1600_boy", "weight_5000_boy", "weight_8400_boy", "weight_9750_boy", "weight_9985_boy" };
	public static final String[] COLUMN_HEAD_BOY_CN = { "head_15_boy", "head_250_boy", "head_1600_boy", "head_5000_boy", "head_8400_boy", "head_9750_boy", "head_9985_boy" };

	public static final String[] COLUMN_HEIGHTS_GIRL_CN = { "height_15_girl", "height_250_girl", "height_1600_girl", "height_5000_girl", "height_8400_girl", "height_9750_girl", "height_9985_girl" };
	public static final String[] COLUMN_WEIGHTS_GIRL_CN = { "weight_15_girl", "weight_250_girl", "weight_1600_girl", "weight_5000_girl", "weight_8400_girl", "weight_9750_girl", "weight_9985_girl" };
	public static final String[] COLUMN_HEAD_GIRL_CN = { "head_15_girl", "head_250_girl", "head_1600_girl", "head_5000_girl", "head_8400_girl", "head_9750_girl", "head_9985_girl" };

	/**
	 * Set once by getInstance, which passes the application context so no activity is kept alive
	 * by the singleton.
	 */
	private static GrowthStandardDBOpenHelper mInstance = null;
	private Context mContext;

	private final static String TAG = "GrowthStandardDBOpenHelper";

	/**
	 * Set when the file must be replaced from the asset: by onCreate, by onUpgrade, or when the
	 * table is missing. It is cleared only after a copy succeeds.
	 */
	private boolean mInvalidDatabaseFile = false;
	private boolean mIsUpgraded = false;

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers.
	 */
	public synchronized static GrowthStandardDBOpenHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GrowthStandardDBOpenHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	public GrowthStandardDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;

		SQLiteDatabase db = null;

		// Check database exists.
		// db is null or 0 byte, trigger db upgrade
		try {
			try {
				// Opening the database is what calls onCreate or onUpgrade, so the flags are only
				// valid after this line.
				db = getReadableDatabase();
				// an earlier failed copy leaves a database without the table
				if (db != null && DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[]{DATABASE_TABLE}) == 0)
					mInvalidDatabaseFile = true;
				if (db != null)
					db.close();
			} catch (SQLiteException se) { // Do nothing
				// If the database cannot be opened at all, nothing is copied and DATABASE_FILE is
				// left unset; the finally block still runs.
				return;
			}

			DATABASE_FILE = context.getDatabasePath(DATABASE_NAME);

			if (mInvalidDatabaseFile) {
				copyDatabase();
				// Stamps the copied file with DATABASE_VERSION, whatever version the asset
				// carries, so the next open does not call onCreate or onUpgrade again.
				setDatabaseVersion();
			}

			// On a version bump both flags are true, so the file is copied above and then deleted
			// and copied again here. For example, going from version 5 to 6 copies the asset
			// twice.
			if (mIsUpgraded) {
				doUpgrade();
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	private void copyDatabase() {
		InputStream is = null;
		FileOutputStream fos = null;
		boolean failed = false;

		AssetManager assets = mContext.getResources().getAssets();

		try {
			// Open asset as a input stream
			is = assets.open(DATABASE_NAME);

			// Destination file output stream
			fos = new FileOutputStream(DATABASE_FILE);

			// Streams the asset in 1024-byte chunks until read returns -1.
			byte data[] = new byte[1024];
			int len;
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
			}
		} catch (IOException ioe) {
			failed = true;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) { /* do nothing */
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) { /* do nothing */
				}
			}
		}
		// On failure mInvalidDatabaseFile stays true.
		if (failed) {
			// Remove the incomplete copy; the next start finds no table and copies again
			DATABASE_FILE.delete();
			return;
		}
		mInvalidDatabaseFile = false;
	}

	private void setDatabaseVersion() {
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			// A SQLiteException here is swallowed, so the file keeps whatever user_version it had.
			db.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
		} catch (SQLiteException se) { // Do nothing
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	private void doUpgrade() {
		File destFile = new File(DATABASE_FILE.getAbsolutePath());
		// The file is copied again only if the delete succeeds; if it fails, the existing file is
		// left in place.
		if (destFile.delete()) {
			copyDatabase();
			setDatabaseVersion();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No tables are created here; the empty new file is only marked for replacement from the
		// asset.
		mInvalidDatabaseFile = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mInvalidDatabaseFile = true;
		mIsUpgraded = true;
	}
}
