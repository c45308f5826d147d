/*
 * Keeps the app's SQLite log of timed baby-care events (feeds, diapers, sleep and others) in one
 * table and answers "last event" and daily-total queries over it. A single helper instance,
 * obtained through getInstance, creates or upgrades the schema; checkAndFixColumns and touch
 * recheck it at runtime. Every query method runs inside a synchronized block on BabyTime.dbLock.
 * Several methods also copy their result into the "babytime_pref" SharedPreferences so other code
 * can read the latest values without opening the database. Type, position, waste and sleep kinds
 * are stored as the string constants declared here, so those values must never change once rows
 * exist.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

import obvetra.application.babytime.data.TotalAmounts;

/**
 * Table schema, migrations and query helpers in one SQLiteOpenHelper, meant to be used only
 * through the static getInstance singleton.
 */
public class BabyTimeDBOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = "BabyTimeDBOpenHelper";

    public static final String DATABASE_NAME = "baby_time.db";
    public static final String COLUMN_ITEM_NAME = "food";
    public static final String COLUMN_WASTE = "waste";
    public static final String COLUMN_TIME_BIND = "time_str";
    public static final String COLUMN_POSITION = "position";
    /**
     * The sleep kind (night or day) is stored in the column physically named "reserved1"; queries
     * must use this constant, not a column called "sleep".
     */
    public static final String COLUMN_SLEEP = "reserved1";
    public static final String COLUMN_VOLUME_UNIT = "volume_unit";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_SPENT_TIME2 = "spent_time2";
    public static final String COLUMN_MILLIS = "millis";
    public static final String COLUMN_END_MILLIS = "end_millis";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_2ND_INFO = "second_info";
    public static final String COLUMN_KEY_ID = "_id";
    /**
     * The KEY_ constants below are the literal values written to and matched against the type,
     * position, waste, sleep and volume unit columns; queries compare them with plain string
     * equality.
     */
    public static final String KEY_MOTHER_MILK_BOTTLE = "유축";
    public static final String KEY_MOTHER_MILK_PUMP = "유축저장";
    public static final String KEY_MOTHER_MILK_FEED = "모유";
    public static final String KEY_DRY_MILK = "분유";
    public static final String KEY_FOOD = "이유식";
    public static final String KEY_DIAPER = "기저귀";
    public static final String KEY_BATH = "목욕";
    public static final String KEY_SLEEP = "수면";
    public static final String KEY_ETC = "기타";
    public static final String KEY_MOTHER_MILK_POSITION_LEFT = "왼쪽";
    public static final String KEY_MOTHER_MILK_POSITION_RIGHT = "오른쪽";
    public static final String KEY_MOTHER_MILK_POSITION_BOTH = "양쪽";
    public static final String KEY_MOTHER_MILK_POSITION_BOTH_LEFT_TO_RIGHT = "양쪽LR";
    public static final String KEY_MOTHER_MILK_POSITION_BOTH_RIGHT_TO_LEFT = "양쪽RL";
    public static final String KEY_MOTHER_MILK_POSITION_NONE = "모름";
    public static final String KEY_WASTE_TYPE_BOTH = "양변";
    public static final String KEY_WASTE_TYPE_FECES = "대변";
    public static final String KEY_WASTE_TYPE_URINE = "소변";
    public static final String KEY_VOLUME_UNIT_ML = "ml";
    public static final String KEY_VOLUME_UNIT_OZ = "fl oz";
    public static final String COLUMN_MEMO = "memo";
    public static final String COLUMN_SPENT_TIME = "spent_time";
    public static final String KEY_SLEEP_TYPE_NIGHT = "수면";
    public static final String KEY_SLEEP_TYPE_DAY = "낮잠";
    /**
     * The bottle and food maxima come in two units, ml and fl oz, so callers can pick the pair
     * that matches the user's volume unit.
     */
    public static final float MAX_MILK_BOTTLE_AMOUNT_IN_ML = 400f;
    public static final float MAX_FOOD_AMOUNT_IN_ML = 700f;
    public static final float MAX_MILK_BOTTLE_AMOUNT_IN_FLOZ = 14f;
    public static final float MAX_FOOD_AMOUNT_IN_FLOZ = 24f;
    public static final int MIN_SLEEP_TIME = 0;
    /**
     * 16 * 60 = 960; spent_time values are treated as minutes elsewhere in this class (the
     * end_millis backfill multiplies them by 60000).
     */
    public static final int MAX_SLEEP_TIME = 16 * 60;
    public static final int MIN_FEED_TIME = 0;
    public static final int MAX_FEED_TIME = 120;

    public static final String TABLE_NAME = "baby_time_table";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; each new
     * schema step needs its own oldVersion < N block there.
     */
    public static final int DB_VERSION = 4;

    public static final String QUERY_LIMIT_NUM = null;

    /**
     * "if not exists" lets touch run this statement repeatedly without error. The amount column is
     * declared integer but is read with getFloat; SQLite's INTEGER affinity keeps a fractional
     * value such as 120.5 as REAL, so fractions survive. time_str is written literally here and
     * equals COLUMN_TIME_BIND.
     */
    public static final String DATABASE_CREATE =
            "CREATE TABLE if not exists " + TABLE_NAME + " (" +
                    COLUMN_KEY_ID + " integer primary key, " +
                    COLUMN_MILLIS + " integer not null, time_str text not null, " +
                    COLUMN_TYPE + " text not null, " +
                    COLUMN_2ND_INFO + " text, " +
                    COLUMN_SPENT_TIME + " integer, " +
                    COLUMN_POSITION + " text, " +
                    COLUMN_AMOUNT + " integer, " +
                    COLUMN_ITEM_NAME + " text, " +
                    COLUMN_WASTE + " text, " +
                    COLUMN_MEMO + " text, " +
                    COLUMN_SLEEP + " text, " +
                    COLUMN_VOLUME_UNIT + " text," +
                    COLUMN_SPENT_TIME2 + " integer," +
                    COLUMN_END_MILLIS + " integer " +
                    ");";

    private static BabyTimeDBOpenHelper sInstance;
    /**
     * Static so it outlives any caller; the constructor stores the application context here, and
     * getLastFeedTime and the other helpers use it for SharedPreferences and time formatting.
     */
    private static Context mCtx;

    /**
     * Synchronized so concurrent first calls cannot build two helpers. The application context is
     * passed so the singleton does not hold on to an Activity.
     */
    public static synchronized BabyTimeDBOpenHelper getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new BabyTimeDBOpenHelper(ctx.getApplicationContext());
        }
        return sInstance;
    }

    private BabyTimeDBOpenHelper(Context context) {
        // A null CursorFactory selects the default cursors; the name and version decide whether
        // onCreate or onUpgrade runs on first database access.
        super(context, DATABASE_NAME, null, DB_VERSION);
        mCtx = context;
        Log.w(TAG, "BabyTimeDBOpenHelper: db=" + DATABASE_NAME + ", version=" + DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only runs for a fresh database, and DATABASE_CREATE already contains every column, so
        // new installs never go through onUpgrade.
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "onUpgrade: db=" + db.getPath() + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        if(oldVersion < 3) {
            try {
                db.beginTransaction();
                // SQLite only allows adding a NOT NULL column when it has a non-null default;
                // existing rows therefore all become 'ml'.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_VOLUME_UNIT + " TEXT NOT NULL DEFAULT 'ml'");

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
            }
        }
        if(oldVersion < 4) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SPENT_TIME2 + " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_END_MILLIS + " INTEGER DEFAULT 0");
                // Backfills end times from start time plus total minutes, e.g. millis=1000,
                // spent_time=10, spent_time2=5 gives (10+5)*60000+1000 = 901000. If spent_time is
                // NULL, the SQL sum is NULL and so is end_millis.
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_END_MILLIS + " = (" + COLUMN_SPENT_TIME + "+" + COLUMN_SPENT_TIME2 + ")*60000+" + COLUMN_MILLIS);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Repairs a table whose earlier onUpgrade steps failed: it reads the table's column set and
     * adds volume_unit, spent_time2 and end_millis if absent, backfilling end_millis the same way
     * onUpgrade does. The elapsed time is logged for diagnostics.
     */
    public void checkAndFixColumns() {
        long startMillis = System.currentTimeMillis();

        SQLiteDatabase db = getWritableDatabase();
        // The WHERE clause only keeps the result small; SELECT * still reports every column name,
        // and those names are all the checks below use.
        Cursor cursor = db.rawQuery("SELECT * FROM " + BabyTimeDBOpenHelper.TABLE_NAME + " WHERE " + BabyTimeDBOpenHelper.COLUMN_KEY_ID + " = 0", null);
        int columnIndex = cursor.getColumnIndex(COLUMN_VOLUME_UNIT);
        // getColumnIndex returns -1 for a column the result set does not have.
        if(columnIndex < 0) {
            Log.w(TAG, " ADD COLUMN " + COLUMN_VOLUME_UNIT);

            // Each column addition is tried on its own, so a failure on one does not stop the
            // others from being checked.
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_VOLUME_UNIT + " TEXT NOT NULL DEFAULT 'ml'");
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        columnIndex = cursor.getColumnIndex(COLUMN_SPENT_TIME2);
        if(columnIndex < 0) {
            Log.w(TAG, " ADD COLUMN " + COLUMN_SPENT_TIME2);
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SPENT_TIME2 + " INTEGER DEFAULT 0");
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        columnIndex = cursor.getColumnIndex(COLUMN_END_MILLIS);
        if(columnIndex < 0) {
            Cursor cursor_modify = db.rawQuery("SELECT * FROM " + BabyTimeDBOpenHelper.TABLE_NAME, null);
            try {
                // The end_millis addition and its backfill share one transaction, so either both
                // apply or, on an exception, neither does.
                db.beginTransaction();

                Log.w(TAG, " ADD COLUMN " + COLUMN_END_MILLIS);

                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_END_MILLIS + " INTEGER DEFAULT 0");

                Log.w(TAG, " UPDATE " + TABLE_NAME + " SET " + COLUMN_END_MILLIS);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_END_MILLIS + " = (" + COLUMN_SPENT_TIME + "+" + COLUMN_SPENT_TIME2 + ")*60000+" + COLUMN_MILLIS);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                db.endTransaction();
                cursor_modify.close();
            }

        }
        // The probe cursor stays open until all three checks are done, because each check reads
        // its column list.
        cursor.close();

        long finalTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "Time in checkAndFixColumns() : " + (finalTimeMillis - startMillis));
    }

    //Check if the Database is available
    public boolean touch() {
        boolean ret;

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.execSQL(DATABASE_CREATE);
            ret = true;
        }catch(Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
            ret = false;
        }

        return ret;
    }

    /**
     * The top-level LastEventInfo (its fields, and the defaults its constructor sets) under the
     * name the callers use; static, so the widget's static methods create it too.
     */
    public static class LastEventInfo extends obvetra.application.babytime.LastEventInfo {
    }

    /**
     * Queries every row's start time and type in ascending millis order and takes the first row,
     * so the result is the record with the smallest millis. With no rows, millis stays -1 and type
     * stays "". Any failure during the query gives errorCode -1.
     */
    public LastEventInfo getLastItemTime() {
        LastEventInfo lastEvent = new LastEventInfo();

        SQLiteDatabase db = getReadableDatabase();

        String type = "";
        long millis = -1;

        String columns[] = {COLUMN_MILLIS, COLUMN_TYPE};
        Cursor cursor = null;
        boolean isError = false;

        // The shared lock also covers the cursor walk, so code that locks on BabyTime.dbLock
        // cannot interleave with it.
        synchronized (BabyTime.dbLock) {
            try {
                //TODO: verify if it is possible to limit the number of records retrieved from db
                cursor = db.query(TABLE_NAME, columns, null, null, null, null, COLUMN_MILLIS + " ASC");
            } catch(Exception e) {
                Log.e(TAG, "LastItem Exception: " + e.getMessage());
                isError = true;
            } catch (StackOverflowError err) {
                Log.e(TAG, "StackOverflowError");
                isError = true;
            } catch(Error err) {
                Log.e(TAG, "Error");
                isError = true;
            } catch(Throwable throwable) {
                Log.e(TAG, "Throwable");
                isError = true;
            }

            // A throwable caught above leaves cursor null; returning here keeps the code below
            // from touching it.
            if (isError) {
                Log.e(TAG, "Error while querying for getLastItemTime()!");
                lastEvent.errorCode = -1;
                lastEvent.millis = -1;
                lastEvent.type = "";
                return lastEvent;
            }

            if (cursor.moveToFirst()) {
                millis = cursor.getLong(cursor.getColumnIndex(COLUMN_MILLIS));
                type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));

                StringBuilder sb = new StringBuilder();
                sb.append("Type: ").append(type.toString())
                        .append(" millis: ").append(String.format("%d", millis));
                sb.append(" => ").append(BabyTimeUtils.getTimeStringFromMillis(mCtx, millis));
            }

            cursor.close();
        }

        lastEvent.millis = millis;
        lastEvent.type = type;

        return lastEvent;
    }


    //TODO: update this for last feed time
    //last_feed_type
    //last_feed_millis
    //last_feed_end_millis
    //last_feed_spent_time
    //last_feed_amount
    //last_feed_amount_unit
    //last_feed_position
    public LastEventInfo getLastFeedTime() {
        // Looks up the latest breastfeed, bottle of pumped milk, formula or solid-food entry. Only
        // a successful result is cached: null or a non-zero errorCode is returned before any
        // preference is written.
        LastEventInfo lastEvent = getLastFeedTime(new String[]{KEY_MOTHER_MILK_FEED, KEY_MOTHER_MILK_BOTTLE, KEY_DRY_MILK, KEY_FOOD});
        if(lastEvent == null || lastEvent.errorCode != 0) return lastEvent;

        SharedPreferences pref = mCtx.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("last_feed_type", lastEvent.type);
        edit.putLong("last_feed_millis", lastEvent.millis);
        edit.putLong("last_feed_end_millis", lastEvent.endMillis);
        edit.putInt("last_feed_spent_time", lastEvent.spentTime);
        edit.putFloat("last_feed_amount", lastEvent.amount);
        edit.putString("last_feed_amount_unit", lastEvent.amountUnit);
        edit.putString("last_feed_position", lastEvent.position);
        // apply writes the preferences asynchronously, unlike the commit used by the waste and
        // sleep methods.
        edit.apply();

        return lastEvent;
    }

    /**
     * Returns the newest row whose type equals any of the given strings. A query Exception returns
     * null, while an Error or other Throwable returns an object with errorCode -1, so callers must
     * check both. With no match, millis is -1 and type is "".
     */
    public LastEventInfo getLastFeedTime(String[] feedTypeColumn) {
        LastEventInfo lastEvent = new LastEventInfo();

        SQLiteDatabase db = getReadableDatabase();

        String type = "";
        long start_millis = -1;
        long end_millis = -1;

        int spent_time = -1;
        int spent_time_2 = -1;
        float amount = -1.0f;
        String amountUnit = "ml";
        String position = "";

        String columns[] = {COLUMN_MILLIS, COLUMN_END_MILLIS, COLUMN_TYPE, COLUMN_SPENT_TIME, COLUMN_SPENT_TIME2, COLUMN_AMOUNT, COLUMN_VOLUME_UNIT, COLUMN_POSITION};

        String selection = "";

        // Builds one "type=?" placeholder per array entry joined by OR, e.g. two entries give
        // "type=? OR type=?", so the array itself can serve as the bound selectionArgs.
        for(int i=0; i<feedTypeColumn.length; i++) {
            if(i > 0) {
                selection = selection + " OR ";
            }
            selection = selection + COLUMN_TYPE + "=?";
        }
        Cursor cursor = null;
        boolean isError = false;

        synchronized (BabyTime.dbLock) {
            try {
                // Descending millis order puts the most recent matching event first, and only that
                // row is read.
                cursor = db.query(TABLE_NAME, columns, selection, feedTypeColumn, null, null, COLUMN_MILLIS + " DESC");
            } catch (Exception e) {
                Log.e(TAG, "LastFeedTime Exception: " + e.getMessage());
                return null;
            } catch (StackOverflowError err) {
                Log.e(TAG, "StackOverflowError");
                isError = true;
            } catch (Error err) {
                Log.e(TAG, "Error");
                isError = true;
            } catch (Throwable throwable) {
                Log.e(TAG, "Throwable");
                isError = true;
            }

            if (isError) {
                Log.e(TAG, "Error while querying for getLastFeedTime()!");
                lastEvent.errorCode = -1;
                lastEvent.millis = -1;
                lastEvent.type = "";
                lastEvent.spentTime = 0;
                lastEvent.amount = 0;
                lastEvent.amountUnit = "ml";
                lastEvent.position = "";
                return lastEvent;
            }

            if (cursor.moveToFirst()) {
                start_millis = cursor.getLong(cursor.getColumnIndex(COLUMN_MILLIS));
                end_millis = cursor.getLong(cursor.getColumnIndex(COLUMN_END_MILLIS));
                type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                spent_time = cursor.getInt(cursor.getColumnIndex(COLUMN_SPENT_TIME));
                spent_time_2 = cursor.getInt(cursor.getColumnIndex(COLUMN_SPENT_TIME2));
                amount = cursor.getFloat(cursor.getColumnIndex(COLUMN_AMOUNT));
                amountUnit = cursor.getString(cursor.getColumnIndex(COLUMN_VOLUME_UNIT));
                position = cursor.getString(cursor.getColumnIndex(COLUMN_POSITION));

                StringBuilder sb = new StringBuilder();
                sb.append("Type: ").append(type)
                        .append(", millis: ").append(start_millis)
                        .append(", spentTime:").append(spent_time)
                        .append(", spentTime2:").append(spent_time_2)
                        .append(", position:").append(position);
                sb.append(" => ").append(BabyTimeUtils.getTimeStringFromMillis(mCtx, start_millis));
            }

            cursor.close();
        }

        lastEvent.millis = start_millis;

        // end_millis can be 0 or older than the start (rows the backfill could not fill, or events
        // without a duration), so endMillis is never allowed to fall before millis; with no rows
        // both stay -1.
        if(end_millis > start_millis)
            lastEvent.endMillis = end_millis;
        else
            lastEvent.endMillis = start_millis;

        lastEvent.type = type;
        lastEvent.amount = amount;
        lastEvent.amountUnit = amountUnit;
        // spentTime depends on the kind of feed. A breastfeed on both sides (any of the three BOTH
        // keys) adds both durations, e.g. 10 + 7 = 17. A right-side feed uses spent_time2 alone.
        // Any other position uses spent_time. Formula uses spent_time with no position, and every
        // other type, including "" when nothing matched, gets 0.
        if(lastEvent.type.equals(KEY_MOTHER_MILK_FEED)) {
            if((KEY_MOTHER_MILK_POSITION_BOTH.equals(position) || KEY_MOTHER_MILK_POSITION_BOTH_LEFT_TO_RIGHT.equals(position) || KEY_MOTHER_MILK_POSITION_BOTH_RIGHT_TO_LEFT.equals(position)))
                lastEvent.spentTime = spent_time + spent_time_2;
            else if(KEY_MOTHER_MILK_POSITION_RIGHT.equals(position))
                lastEvent.spentTime = spent_time_2;
            else
                lastEvent.spentTime = spent_time;

            lastEvent.position = position;
        }
        else if(lastEvent.type.equals(KEY_DRY_MILK)) {
            lastEvent.spentTime = spent_time;
            lastEvent.position = "";
        }
        else {
            lastEvent.spentTime = 0;
            lastEvent.position = "";
        }

        return lastEvent;
    }

    /**
     * Totals bottle amounts per calendar day for the last numOfDays days including today, with the
     * types formula and pumped milk. One map is kept per type, plus a combined map keyed by date
     * string. The maps stay null when no row matches. Null is returned if the database cannot be
     * opened or the query throws.
     */
    public TotalAmounts getTotalAmountsOfDailyNursingBottle(int numOfDays) {
        TotalAmounts totalAmounts;
        HashMap<String, Float> totalAmountsOfDailyDryMilk = null;
        HashMap<String, Float> totalAmountsOfDailyPumpedMilk = null;
        HashMap<String, Float> totalAmountsOfDailyFeedMilk = null;

        // Zero or negative day counts are treated as 1, meaning today only.
        if(numOfDays <= 0) numOfDays = 1;
        long endMillis = System.currentTimeMillis();
        // Steps back numOfDays-1 whole days and then snaps to that day's start, e.g. numOfDays=3
        // covers the day before yesterday from its start through the end of today. 24L forces long
        // arithmetic so large day counts do not overflow int.
        long startMillis = endMillis - (numOfDays-1)*24L*3600L*1000L;
        startMillis = BabyTimeUtils.getStartMillisFromDayMillis(startMillis);

        Cursor cursor = null;

        String columns[] = {COLUMN_MILLIS, COLUMN_TYPE, COLUMN_AMOUNT, COLUMN_VOLUME_UNIT};
        // The type values and bounds are concatenated into the SQL text instead of bound as
        // arguments; this only works because they are constants and numbers.
        String selection = "(" + COLUMN_TYPE + "='" + KEY_DRY_MILK + "' OR " + COLUMN_TYPE + "='" + KEY_MOTHER_MILK_BOTTLE + "')";
        selection = selection + " AND " + COLUMN_MILLIS + " >= " + startMillis;
        selection = selection + " AND " + COLUMN_MILLIS + " <= " + BabyTimeUtils.getEndMillisFromDayMillis(endMillis);

        synchronized (BabyTime.dbLock) {
            try {
                SQLiteDatabase db = getReadableDatabase();
                if (db == null) {
                    return null;
                }
                cursor = db.query(TABLE_NAME, columns, selection, null, null, null, COLUMN_MILLIS + " DESC");
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return null;
            }

            // Read once, before the loop, so every row is converted against the same unit setting.
            boolean standardVolumeUnitUsed = SettingsUtil.getInstance().getStandardVolumeUnitUsed();
            String preferredVolumeUnit = SettingsUtil.getInstance().getVolumeUnit();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    totalAmountsOfDailyDryMilk = new HashMap<>();
                    totalAmountsOfDailyPumpedMilk = new HashMap<>();
                    totalAmountsOfDailyFeedMilk = new HashMap<>();
                    long startCalcMillis = System.currentTimeMillis();

                    do {
                        long millis = cursor.getLong(cursor.getColumnIndex(COLUMN_MILLIS));
                        String type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                        String key = BabyTimeUtils.getDateStringForKey(millis);
                        float amount = cursor.getFloat(cursor.getColumnIndex(COLUMN_AMOUNT));
                        // continue in a do-while jumps to the moveToNext condition, so rows with
                        // zero or negative amounts are skipped without stalling the loop.
                        if (amount <= 0.0f) continue;

                        String columnPreferredVolumeUnit = cursor.getString(cursor.getColumnIndex(COLUMN_VOLUME_UNIT));
                        // Rows without a stored unit are treated as ml, matching the default the
                        // migrations gave that column.
                        if (columnPreferredVolumeUnit == null) {
                            columnPreferredVolumeUnit = "ml";
                        }
                        // A row whose unit differs from the preferred one is converted into the
                        // unit implied by standardVolumeUnitUsed before summing, so all totals
                        // share one unit.
                        if(!preferredVolumeUnit.equals(columnPreferredVolumeUnit)) {
                            if(standardVolumeUnitUsed) {
                                amount = Util.convertOztoMl(amount);
                            } else {
                                amount = Util.convertMltoOz(amount);
                            }
                        }

                        if (BabyTimeDBOpenHelper.KEY_DRY_MILK.equals(type)) {
                            if (totalAmountsOfDailyDryMilk.containsKey(key)) {
                                Float old_total_amount = totalAmountsOfDailyDryMilk.get(key);
                                totalAmountsOfDailyDryMilk.put(key, old_total_amount.floatValue() + amount);
                            } else {
                                totalAmountsOfDailyDryMilk.put(key, amount);
                            }
                        }

                        if (BabyTimeDBOpenHelper.KEY_MOTHER_MILK_BOTTLE.equals(type)) {
                            if (totalAmountsOfDailyPumpedMilk.containsKey(key)) {
                                Float old_total_amount = totalAmountsOfDailyPumpedMilk.get(key);
                                totalAmountsOfDailyPumpedMilk.put(key, old_total_amount.floatValue() + amount);
                            } else {
                                totalAmountsOfDailyPumpedMilk.put(key, amount);
                            }
                        }

                        // Every counted row, whatever its type, also adds into the combined
                        // per-day map, so for each date it equals the formula total plus the
                        // pumped-milk total.
                        if (totalAmountsOfDailyFeedMilk.containsKey(key)) {
                            Float old_total_amount = totalAmountsOfDailyFeedMilk.get(key);
                            totalAmountsOfDailyFeedMilk.put(key, old_total_amount.floatValue() + amount);
                        } else {
                            totalAmountsOfDailyFeedMilk.put(key, amount);
                        }

                    } while (cursor.moveToNext());

                    long finalCalcMillis = System.currentTimeMillis();
                    Log.d(TAG, "calculation time = " + (finalCalcMillis - startCalcMillis));
                }

                cursor.close();
            }
        }

        // The maps are passed even when null, so consumers of TotalAmounts must handle null maps
        // for periods with no bottle entries.
        totalAmounts = new TotalAmounts(
                totalAmountsOfDailyDryMilk,
                totalAmountsOfDailyPumpedMilk,
                totalAmountsOfDailyFeedMilk);

        return totalAmounts;
    }

    /**
     * Takes today's value from the map held in the TotalAmounts field totalAmounts and saves it
     * with its date key, unit and refresh time to "babytime_pref". If that map is null, the amount
     * is saved as 0, the key as "" and the time as 0.
     */
    public float getTotalAmountOfTodayNursingBottle() {
        float todayAmount = 0.0f;
        long updatedMillis = 0;
        String todayKey = "";

        String volumeUnit = SettingsUtil.getInstance().getVolumeUnit();

        // Passing 1 limits the query to today's rows.
        TotalAmounts totalAmounts = getTotalAmountsOfDailyNursingBottle(1);
        HashMap<String, Float> totalAmountsOfDailyDryMilk = totalAmounts.totalAmounts;
        if (totalAmountsOfDailyDryMilk != null) {
            updatedMillis = System.currentTimeMillis();
            todayKey = BabyTimeUtils.getDateStringForKey(System.currentTimeMillis());
            if (totalAmountsOfDailyDryMilk.containsKey(todayKey)) {
                todayAmount = totalAmountsOfDailyDryMilk.get(todayKey).floatValue();
            }
        }

        SharedPreferences pref = mCtx.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("today_key_of_today_dry_milk_float", todayKey); //may contain invalid value
        edit.putFloat("total_amount_of_today_dry_milk_float", todayAmount);//in oz or ml unit depending on preference
        edit.putString("total_amount_unit_of_today_dry_milk", volumeUnit);
        edit.putLong("total_amount_updated_millis", updatedMillis); //may contain invalid value 0
        edit.apply();

        Log.d(TAG, "todayAmount = " + todayAmount + ", updatedMillisOfBottleAmount = " + updatedMillis);

        return todayAmount;
    }

    /**
     * Finds the most recent diaper entry and reports its waste column value as the type, not the
     * diaper type string. The result is also written to "babytime_pref" synchronously with commit.
     * With no diaper rows, millis is -1 and type is "". A query Exception returns null.
     */
    public LastEventInfo getLastWasteTime() {
        LastEventInfo lastEvent = new LastEventInfo();

        SQLiteDatabase db = getReadableDatabase();

        String type = "";
        long millis = -1;

        String columns[] = {COLUMN_MILLIS, COLUMN_TYPE, COLUMN_WASTE};
        Cursor cursor = null;
        boolean isError = false;

        synchronized (BabyTime.dbLock) {
            try {
                cursor = db.query(TABLE_NAME, columns, COLUMN_TYPE + "='" + KEY_DIAPER + "'", null, null, null, COLUMN_MILLIS + " DESC");
            } catch(Exception e) {
                Log.e(TAG, "LastWasteTime Exception: " + e.getMessage());
                return null;
            } catch (StackOverflowError err) {
                Log.e(TAG, "StackOverflowError");
                isError = true;
            } catch(Error err) {
                Log.e(TAG, "Error");
                isError = true;
            } catch(Throwable throwable) {
                Log.e(TAG, "Throwable");
                isError = true;
            }

            if (isError) {
                Log.e(TAG, "Error while querying for getLastWasteTime()!");
                lastEvent.errorCode = -1;
                lastEvent.millis = -1;
                lastEvent.type = "";
                return lastEvent;
            }

            if (cursor.moveToFirst()) {
                millis = cursor.getLong(cursor.getColumnIndex(COLUMN_MILLIS));
                type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                String waste = cursor.getString(cursor.getColumnIndex(COLUMN_WASTE));

                StringBuilder sb = new StringBuilder();
                sb.append("Type: ").append(type.toString())
                        .append(":").append(waste.toString())
                        .append(" millis: ").append(String.format("%d", millis));
                sb.append(" => ").append(BabyTimeUtils.getTimeStringFromMillis(mCtx, millis));

                // From here on type holds the waste kind read from the row, which is what gets
                // stored as last_waste_type.
                type = waste;
            }

            cursor.close();
        }

        lastEvent.millis = millis;
        lastEvent.type = type;

        SharedPreferences pref = mCtx.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("last_waste_type", lastEvent.type);
        edit.putLong("last_waste_millis", lastEvent.millis);
        edit.commit();

        return lastEvent;
    }

    /**
     * Finds the most recent sleep-type row and reports its sleep kind (read from COLUMN_SLEEP) as
     * type, along with start, end and spent_time. The result is also committed to "babytime_pref".
     * Failures follow the same null or errorCode pattern as getLastFeedTime.
     */
    public LastEventInfo getLastSleepTime() {
        LastEventInfo lastEvent = new LastEventInfo();

        SQLiteDatabase db = getReadableDatabase();

        String type = "";
        long millis = -1;
        long endMillis = -1;
        int spentTime = -1;

        String columns[] = {COLUMN_MILLIS, COLUMN_END_MILLIS, COLUMN_TYPE, COLUMN_SLEEP, COLUMN_SPENT_TIME};
        Cursor cursor = null;
        boolean isError = false;

        synchronized (BabyTime.dbLock) {
            try {
                cursor = db.query(TABLE_NAME, columns, COLUMN_TYPE + "='" + KEY_SLEEP + "'", null, null, null, COLUMN_MILLIS + " DESC");
            } catch(Exception e) {
                Log.e(TAG, "LastSleepTime Exception: " + e.getMessage());
                return null;
            } catch (StackOverflowError err) {
                Log.e(TAG, "StackOverflowError");
                isError = true;
            } catch(Error err) {
                Log.e(TAG, "Error");
                isError = true;
            } catch(Throwable throwable) {
                Log.e(TAG, "Throwable");
                isError = true;
            }

            if (isError) {
                Log.e(TAG, "Error while querying for getLastSleepTime()!");
                lastEvent.errorCode = -1;
                lastEvent.millis = -1;
                lastEvent.type = "";
                lastEvent.spentTime = 0;
                return lastEvent;
            }

            if (cursor.moveToFirst()) {
                millis = cursor.getLong(cursor.getColumnIndex(COLUMN_MILLIS));
                endMillis = cursor.getLong(cursor.getColumnIndex(COLUMN_END_MILLIS));
                type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                String sleep = cursor.getString(cursor.getColumnIndex(COLUMN_SLEEP));
                spentTime = cursor.getInt(cursor.getColumnIndex(COLUMN_SPENT_TIME));

                StringBuilder sb = new StringBuilder();
                sb.append("Type: ").append(type.toString())
                        .append(":").append(sleep.toString())
                        .append(" millis: ").append(String.format("%d", millis))
                        .append(", spentTime:").append(spentTime);
                sb.append(" => ").append(BabyTimeUtils.getTimeStringFromMillis(mCtx, millis));

                type = sleep;
            }

            cursor.close();
        }

        lastEvent.millis = millis;
        // Like getLastFeedTime, an end time that is missing or not after the start falls back to
        // the start time.
        if(endMillis > millis)
            lastEvent.endMillis = endMillis;
        else
            lastEvent.endMillis = millis;
        lastEvent.type = type;
        // Unlike feeds, the raw spent_time is kept, so -1 when no sleep row exists.
        lastEvent.spentTime = spentTime;

        SharedPreferences pref = mCtx.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("last_sleep_type", lastEvent.type);
        edit.putLong("last_sleep_millis", lastEvent.millis);
        edit.putLong("last_sleep_end_millis", lastEvent.endMillis);
        edit.putInt("last_sleep_spent_time", lastEvent.spentTime);
        edit.commit();

        return lastEvent;
    }
}
