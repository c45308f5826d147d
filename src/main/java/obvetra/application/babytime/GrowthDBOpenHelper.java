/*
 * Defines one SQLite table of growth records and a single shared helper that creates and upgrades
 * it. The table holds days, height, weight and head size, their text forms, their units and an
 * image blob. getInstance builds the helper once, and opening the database runs onCreate or
 * onUpgrade as the stored version requires. checkAndFixColumns adds any of the later columns still
 * missing from the live table. touch reruns the create statement so the table exists, returning
 * false on any failure.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GrowthDBOpenHelper extends SQLiteOpenHelper {
	public static final String TAG = "GrowthDBOpenHelper";
	
	private static GrowthDBOpenHelper sInstance;
    /**
     * Synchronized so that two threads calling this first still create only one instance. Using
     * the application context keeps the helper from holding on to a short-lived context.
     */
    public static synchronized GrowthDBOpenHelper getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new GrowthDBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }
	
	public static final String DATABASE_NAME = "baby_time_growth.db";
	/**
	 * Raising this makes existing databases run onUpgrade with their stored version. A new column
	 * must go both into DATABASE_CREATE and into an upgrade step.
	 */
	public static final int DB_VERSION = 4;
	
	public static final String TABLE_NAME = "baby_time_growth_table";
	public static final String COLUMN_KEY_ID = "_id";
	public static final String COLUMN_DAYS = "days";
	public static final String COLUMN_DAYS_BIND = "days_str";
	public static final String COLUMN_HEIGHT = "height";
	public static final String COLUMN_HEIGHT_BIND = "height_str";
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_BIND = "weight_str";
	public static final String COLUMN_GROWTH = "growth";
	public static final String COLUMN_INFO1 = "info1";//reserved
	/**
	 * The stored column names differ from the constant names here, so queries must use these
	 * constants rather than the names.
	 */
	public static final String COLUMN_HEAD_BIND = "info2";
	public static final String COLUMN_NUM2 = "num2";//reserved
	public static final String COLUMN_HEAD = "num1";//candidate use of num1
	
	public static final String COLUMN_HEIGHT_UNIT = "height_unit";
	public static final String COLUMN_WEIGHT_UNIT = "weight_unit";
	public static final String COLUMN_HEAD_SIZE_UNIT = "head_size_unit";
	
	public static final String COLUMN_IMAGE = "image";//Add at version 3
	
	public static final String KEY_WEIGHT_UNIT_LB = "lb";
	public static final String KEY_WEIGHT_UNIT_KG = "kg";
	public static final String KEY_LENGTH_UNIT_INCH = "in";
	public static final String KEY_LENGTH_UNIT_CM = "cm";
	
	
	/**
	 * Because of "if not exists", touch can run this again on an existing table without error.
	 * Fresh installs get every column at once, so onUpgrade never runs for them.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE if not exists "
			+ TABLE_NAME + " (" + COLUMN_KEY_ID + " integer primary key, " + COLUMN_DAYS + " integer not null, " + COLUMN_DAYS_BIND + " text not null, " + COLUMN_HEIGHT + " integer, "
			+ COLUMN_HEIGHT_BIND + " text, "+ COLUMN_WEIGHT + " integer, "
			+ COLUMN_WEIGHT_BIND + " text, "
			+ COLUMN_GROWTH + " text, "
			+ COLUMN_INFO1 + " text, " + COLUMN_HEAD_BIND + " text, " + COLUMN_HEAD + " integer, " + COLUMN_NUM2 + " integer, "
			+ COLUMN_HEIGHT_UNIT + " text, " + COLUMN_WEIGHT_UNIT + " text, " + COLUMN_HEAD_SIZE_UNIT + " text, "
			+ COLUMN_IMAGE + " BLOB );";
	
	private GrowthDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
		Log.w(TAG, "GrowthDBOpenHelper: db=" + DATABASE_NAME + ", version=" + DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "onUpgrade: db=" + db.getPath() + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		
		// The steps add up: a version 2 database passes both checks and gets the image column and
		// then the unit columns, while a version 3 database gets only the unit columns.
		if (oldVersion < 3) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IMAGE + " BLOB");
				db.setTransactionSuccessful();
			} catch (IllegalStateException e) {
				Log.e(TAG, Log.getStackTraceString(e));
			} finally {
				// Commits only if setTransactionSuccessful was reached; otherwise every ALTER in
				// the block is rolled back.
				db.endTransaction();
			}
		}
		
		if (oldVersion < 4) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_HEIGHT_UNIT + " text");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_WEIGHT_UNIT + " text");
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_HEAD_SIZE_UNIT + " text");
				db.setTransactionSuccessful();
			} catch (IllegalStateException e) {
				Log.e(TAG, Log.getStackTraceString(e));
			} finally {
				db.endTransaction();
			}
		}
	}
	
    /**
     * Opening the database here may first run onCreate or onUpgrade. After that, each column is
     * added only when the table still lacks it.
     */
    public void checkAndFixColumns() {
        SQLiteDatabase db = getWritableDatabase();
        // No row needs to match id 0; the query only supplies the table's current column list, and
        // getColumnIndex returns -1 for an absent column.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_KEY_ID + " = 0", null);
        if (c.getColumnIndex(COLUMN_IMAGE) < 0) {
        	Log.w(TAG, " ADD COLUMN " + COLUMN_IMAGE);
        	db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IMAGE + " BLOB");
        }
        if (c.getColumnIndex(COLUMN_HEIGHT_UNIT) < 0) {
        	Log.w(TAG, " ADD COLUMN " + COLUMN_HEIGHT_UNIT);
        	db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_HEIGHT_UNIT + " text");
        }
        if (c.getColumnIndex(COLUMN_WEIGHT_UNIT) < 0) {
        	Log.w(TAG, " ADD COLUMN " + COLUMN_WEIGHT_UNIT);
        	db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_WEIGHT_UNIT + " text");
        }
        if (c.getColumnIndex(COLUMN_HEAD_SIZE_UNIT) < 0) {
        	Log.w(TAG, " ADD COLUMN " + COLUMN_HEAD_SIZE_UNIT);
        	db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_HEAD_SIZE_UNIT + " text");
        }
        // The cursor still lists the columns as they were before the ALTERs above, so it is closed
        // only after every check.
        c.close();
    }

	public boolean touch() {
		boolean ret = true;
		SQLiteDatabase db = null;
		
		try {
			// Opening the database can itself throw or run onCreate or onUpgrade. The catch below
			// covers those cases as well.
			db = getWritableDatabase();
			
			// make sure the table exists
			db.execSQL(DATABASE_CREATE);
			
			
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
			// Any exception, whether from opening the database or from the create statement, turns
			// into a false result instead of reaching the caller.
			ret = false;
		}
		
		return ret;
	}

}
