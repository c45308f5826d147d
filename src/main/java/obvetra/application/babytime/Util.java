/*
 * The helpers that every screen shares: analytics through MyApplication's tracker, toasts, unit
 * conversion and amount texts, sizes and colours, HTTP with the response cache, the files on
 * storage (the baby_time folder: database copies, reports, images) and the dialogs that the
 * settings and the growth diary open. The pieces UtilShowToastRunnable ... UtilPlayServicesErrorDialogRunnable are the listeners
 * and runnables that these members hand their work to.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.appspot.dry_milk_shopping_db.babytime_api.BabytimeApi;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.JsonFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import obvetra.application.babytime.data.BabyInfo;

public final class Util {

    private static final String TAG = "Util";

    /** The app's folder on storage; backups, reports and images go below it. */
    private static final String BABY_TIME_DIR = "baby_time";
    private static final String SECOND_APP_PACKAGE = "obvetra.application.babytime_2nd";
    private static final String GROWTH_SERVER_URL_FOR_POST = "https://growth-server.example/babytime";
    /** ProductInfoActivity allows this many favourites of a kind. */
    private static final int MAX_FAVORITES = 3;
    private static final String REVIEW_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();

    /** The toast on screen, replaced by the next one (UtilShowToastRunnable, UtilCancelToastRunnable). */
    static Toast toast;

    /** Told when the baby-info dialog has saved (UtilBabyInfoSaveListener). */
    interface OnBabyInfoChangListener {

        void onChanged();
    }

    /** The result of a dialog that sets the baby's data. */
    public interface OnEventListener<T> {
        void onSuccess(T object);

        void onFailure(Exception e);

        void onBirthdaySet(long date);

        void onBirthHeightWeightSet(float height, float weight);
    }

    private Util() {
    }

    // ---- analytics ----

    /** The user's setting "use anonymous analytics" turns all hits off. */
    private static boolean isAnalyticsOn(Context context) {
        SettingsUtil.initializeInstance(context.getApplicationContext());
        return SettingsUtil.getInstance().getUseAnonymousAnalytics();
    }

    private static Tracker getTracker(Application application) {
        return ((MyApplication) application).getTracker(MyApplication.TrackerName.APP_TRACKER);
    }

    public static void sendGAScreenName(Application application, String screenName) {
        if (!isAnalyticsOn(application)) return;
        Tracker t = getTracker(application);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendGAEvent(Application application, String category, String action, String label) {
        if (!isAnalyticsOn(application)) return;
        getTracker(application).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    public static void sendGAEvent(Application application, String category, String action, String label, long value) {
        if (!isAnalyticsOn(application)) return;
        getTracker(application).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    public static void reportGAActivityStart(Activity activity) {
        if (!isAnalyticsOn(activity)) return;
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
    }

    public static void reportGAActivityStop(Activity activity) {
        if (!isAnalyticsOn(activity)) return;
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    // ---- toasts ----

    /** Callable from any thread: the toast is shown on the UI thread and replaces the last one. */
    public static void showToast(Activity activity, String msg) {
        showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Activity activity, String msg, int duration) {
        activity.runOnUiThread(new UtilShowToastRunnable(msg, activity, duration));
    }

    public static void cancelToast(Activity activity) {
        activity.runOnUiThread(new UtilCancelToastRunnable());
    }

    // ---- units and texts ----

    public static float convertCmToInch(float cm) {
        return cm / 2.54f;
    }

    public static float convertInchToCm(float inch) {
        return inch * 2.54f;
    }

    public static float convertKgToLb(float kg) {
        return kg / 0.45359237f;
    }

    public static float convertLbToKg(float lb) {
        return lb * 0.45359237f;
    }

    public static float convertMltoOz(float ml) {
        return ml / 29.5735f;
    }

    public static float convertOztoMl(float oz) {
        return oz * 29.5735f;
    }

    /** An amount with its unit: whole amounts without decimals, e.g. "120ml", "4.5oz". */
    public static String getStringOfAmount(float amount, String unit) {
        if (amount - (int) amount < 0.099f) {
            return String.format("%.0f", amount) + unit;
        }
        return String.format("%.1f", amount) + unit;
    }

    /**
     * A volume with up to three decimals (ounces need them), trailing zeros dropped, e.g. "120",
     * "4.125"; the unit follows when withUnit is set. A volume equal to invalidVolume (the value
     * that records keep for "no amount") gives "".
     */
    public static String convertVolumeWithThreeDigitsForDecimalPlace(String unit, float volume, boolean withUnit, float invalidVolume) {
        if (volume == invalidVolume) return "";
        String text = String.format(Locale.US, "%.3f", volume).replaceAll("0+$", "").replaceAll("\\.$", "");
        return withUnit ? text + unit : text;
    }

    /** The text of a key that the records store (type, side, diaper, sleep), or the key itself. */
    public static String getStringByKey(Context context, String key) {
        return getStringByKey(context, key, false);
    }

    /** shortForm gives the short texts of the two-sided feeds. */
    public static String getStringByKey(Context context, String key, boolean shortForm) {
        if (key == null) return "";
        switch (key) {
            case "모유":
                return context.getString(R.string.mother_milk);
            case "유축":
                return context.getString(R.string.mother_milk_bottle);
            case "유축저장":
                return context.getString(R.string.mother_milk_pump);
            case "분유":
                return context.getString(R.string.dry_milk);
            case "이유식":
                return context.getString(R.string.weaning_food);
            case "기저귀":
                return context.getString(R.string.diaper);
            case "수면":
                return context.getString(R.string.sleep);
            case "낮잠":
                return context.getString(R.string.day_of_sleep_type);
            case "목욕":
                return context.getString(R.string.bath);
            case "기타":
                return context.getString(R.string.etc);
            case "왼쪽":
                return context.getString(R.string.left_of_feeding_position_type);
            case "오른쪽":
                return context.getString(R.string.right_of_feeding_position_type);
            case "양쪽":
                return context.getString(R.string.both_of_feeding_position_type);
            case "양쪽LR":
                return context.getString(shortForm ? R.string.both_left_to_right_feeding_position_type__short
                        : R.string.both_left_to_right_feeding_position_type);
            case "양쪽RL":
                return context.getString(shortForm ? R.string.both_right_to_left_feeding_position_type__short
                        : R.string.both_right_to_left_feeding_position_type);
            case "모름":
                return context.getString(R.string.none_of_feeding_position_type);
            case "소변":
                return context.getString(R.string.urine);
            case "대변":
                return context.getString(R.string.feces);
            case "양변":
                return context.getString(R.string.both_urine_and_feces);
            default:
                return key;
        }
    }

    /** SHA-1 of the text's UTF-8 bytes in lower-case hex. */
    public static String SHA(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /** "3 days ago" etc. for a review's UTC date ("yyyy-MM-dd HH:mm:ss"). */
    public static String getDateDifferFromUtcDate(Context context, String utcDate) {
        long millis;
        try {
            millis = parseUtcDate(utcDate);
        } catch (ParseException | NullPointerException e) {
            return utcDate;
        }
        long diff = Math.max(0, System.currentTimeMillis() - millis);
        long minutes = diff / 60000L;
        long hours = minutes / 60;
        long days = hours / 24;
        if (minutes < 1) return context.getString(R.string.just_before_format);
        if (hours < 1) return String.format(context.getString(R.string.min_before_format), minutes);
        if (days < 1) return String.format(context.getString(R.string.hour_before_format), hours);
        if (days < 30) return String.format(context.getString(R.string.day_before_format), days);
        if (days < 365) return String.format(context.getString(R.string.month_before_format), days / 30);
        return String.format(context.getString(R.string.year_before_format), days / 365);
    }

    /** A review's UTC date as a local date. */
    public static String getReviewDateFromUtcDate(Context context, String utcDate) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTimeInMillis(parseUtcDate(utcDate));
        } catch (ParseException | NullPointerException e) {
            return utcDate;
        }
        return String.format(context.getString(R.string.review_date_format),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    private static long parseUtcDate(String utcDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(REVIEW_DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(utcDate).getTime();
    }

    // ---- sizes, colours, images ----

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Resources resources) {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The colour with the given alpha (0..1) in place of its own. */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public static Drawable getTintedDrawable(Resources res, int drawableResId, int colorResId) {
        Drawable drawable = res.getDrawable(drawableResId).mutate();
        drawable.setColorFilter(res.getColor(colorResId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /** A disabled button shows its icon in grey. */
    public static void setImageButtonEnabled(Context context, boolean enabled, ImageButton item, int iconResId) {
        item.setEnabled(enabled);
        Drawable icon = context.getResources().getDrawable(iconResId);
        if (!enabled) {
            icon = icon.mutate();
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            icon.setColorFilter(new ColorMatrixColorFilter(matrix));
            icon.setAlpha(0x80);
        }
        item.setImageDrawable(icon);
    }

    /** The largest power of 2 that keeps the decoded image at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap getResizedImage(Context context, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A blurred copy, or null where the device can't blur (the caller then shows its default). */
    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int radius) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation in = Allocation.createFromBitmap(rs, bitmap);
            Allocation out = Allocation.createFromBitmap(rs, output);
            blur.setRadius(Math.min(25, radius));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
            rs.destroy();
            return output;
        } catch (Throwable t) {
            Log.w(TAG, "blur failed: " + t);
            return null;
        }
    }

    /** The resource ids of an array resource (e.g. the intro's images and texts). */
    public static int[] getIntArrayFromTypedArray(Context context, int arrayResId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    // ---- device and activities ----

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return !activity.isDestroyed();
    }

    /** The date picker of Android 5.0 crashes on some devices; it gets the Holo theme there. */
    public static Context getSafeContextForDatePicker(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog);
        }
        return activity;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** The id the growth server knows this phone by (as GrowthShared sends it). */
    public static String getMyDeviceID(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tManager.getDeviceId();
        return (uid == null) ? "null" : uid;
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean is2ndApp(Context context) {
        return SECOND_APP_PACKAGE.equals(context.getPackageName());
    }

    /** The second app isn't installed: its page in the market. */
    public static void goto2ndApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SECOND_APP_PACKAGE)));
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.sorry_market_cant_find), Toast.LENGTH_SHORT).show();
        }
    }

    /** False when Play services are missing; a fixable case shows Google's dialog. */
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            activity.runOnUiThread(new UtilPlayServicesErrorDialogRunnable(connectionStatusCode, activity));
            return false;
        }
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /** The review server's client; its requests run as the credential's account. */
    public static BabytimeApi getApiServiceHandle(GoogleAccountCredential credential) {
        return new BabytimeApi.Builder(AndroidHttp.newCompatibleTransport(), JSON_FACTORY, credential).build();
    }

    // ---- preferences ----

    /** A set of numbers kept as a string set in the settings file, or null when none is kept. */
    public static TreeSet<Integer> getPrefIntegerSet(Context context, String key) {
        Set<String> strings = context.getSharedPreferences(SettingsUtil.SETTINGS_PREF, Context.MODE_PRIVATE)
                .getStringSet(key, null);
        if (strings == null) return null;
        TreeSet<Integer> set = new TreeSet<Integer>();
        for (String s : strings) {
            set.add(Integer.valueOf(s));
        }
        return set;
    }

    /** False when the set is full (MAX_FAVORITES) and the number isn't in it yet. */
    public static boolean putPrefIntegerSet(Context context, String key, int value) {
        TreeSet<Integer> set = getPrefIntegerSet(context, key);
        if (set == null) set = new TreeSet<Integer>();
        if (!set.contains(value) && set.size() >= MAX_FAVORITES) return false;
        set.add(value);
        savePrefIntegerSet(context, key, set);
        return true;
    }

    public static void removePrefIntegerFromIntegerSet(Context context, String key, int value) {
        TreeSet<Integer> set = getPrefIntegerSet(context, key);
        if (set == null || !set.remove(value)) return;
        savePrefIntegerSet(context, key, set);
    }

    private static void savePrefIntegerSet(Context context, String key, TreeSet<Integer> set) {
        Set<String> strings = new HashSet<String>();
        for (Integer i : set) {
            strings.add(String.valueOf(i));
        }
        context.getSharedPreferences(SettingsUtil.SETTINGS_PREF, Context.MODE_PRIVATE).edit()
                .putStringSet(key, strings).apply();
    }

    // ---- HTTP ----

    public static void installHttpResponseCache(File cacheDir, int size) {
        try {
            HttpResponseCache.install(new File(cacheDir, "http"), size);
        } catch (IOException e) {
            Log.w(TAG, "HTTP response cache installation failed: " + e);
        }
    }

    public static void deleteHttpResponseCache() throws IOException {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.delete();
        }
    }

    /**
     * The body of a GET, or null on any failure. A positive maxStale lets the response cache answer
     * with an answer up to that many seconds old; 0 asks the server.
     */
    public static InputStream getInputStreamFromHttpURLConnection(String url, int timeoutMillis, int maxStale, String accept) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setUseCaches(true);
            conn.addRequestProperty("Cache-Control", (maxStale > 0) ? "max-stale=" + maxStale : "no-cache");
            if (accept != null) {
                conn.setRequestProperty("Accept", accept);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + ": " + url);
                conn.disconnect();
                return null;
            }
            return conn.getInputStream();
        } catch (IOException e) {
            Log.w(TAG, "HTTP failed: " + url + ": " + e);
            return null;
        }
    }

    /** The whole stream as UTF-8 text, closed after; null for a null stream or a read error. */
    public static String getJsonStringFromInputStream(InputStream is) {
        if (is == null) return null;
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.w(TAG, Log.getStackTraceString(e));
            return null;
        }
        return sb.toString();
    }

    public static String getJsonFromHttpURLConnection(String url, int timeoutMillis, int maxStale) {
        return getJsonStringFromInputStream(getInputStreamFromHttpURLConnection(url, timeoutMillis, maxStale, "application/json"));
    }

    /**
     * Sends the growth entry of the given day to the growth server for the other babies' list,
     * signed like Growth's own upload. True when the server took it.
     */
    public static boolean shareBabyTimeContent(final Growth growth, int days, String codeInServer) {
        SQLiteDatabase db = GrowthDBOpenHelper.getInstance(growth).getReadableDatabase();
        Cursor c = db.query(GrowthDBOpenHelper.TABLE_NAME, null, GrowthDBOpenHelper.COLUMN_DAYS + "=?",
                new String[]{String.valueOf(days)}, null, null, null);
        try {
            if (!c.moveToFirst()) return false;
            float height = c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEIGHT));
            float weight = c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_WEIGHT));
            String desc = c.getString(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_GROWTH));
            if (desc == null) desc = "";
            String deviceID = getMyDeviceID(growth);
            // the form of Growth's own upload (sendGrowthData): the entry, the baby, its date and the app's version
            SettingsUtil.initializeInstance(growth.getApplicationContext());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SettingsUtil.getInstance().getBirthdayMillis());
            cal.add(Calendar.DATE, days - 1);
            String date = String.format(growth.getString(R.string.format_date_string), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            int versionCode = growth.getPackageManager().getPackageInfo(growth.getPackageName(), 0).versionCode;
            final String form = "cmd=add"
                    + "&days=" + days
                    + "&height=" + height
                    + "&hu=" + c.getString(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEIGHT_UNIT))
                    + "&weight=" + weight
                    + "&wu=" + c.getString(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_WEIGHT_UNIT))
                    + "&head=" + c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEAD))
                    + "&hsu=" + c.getString(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEAD_SIZE_UNIT))
                    + "&desc=" + URLEncoder.encode(desc, "UTF-8")
                    + "&dev=" + deviceID
                    + "&authen=" + SHA(String.format("%d%f%f", days, height, weight) + deviceID + desc + codeInServer)
                    + "&name=" + URLEncoder.encode(SettingsUtil.getInstance().getBabyName(), "UTF-8")
                    + "&sex=" + URLEncoder.encode(SettingsUtil.getInstance().getBabySex(), "UTF-8")
                    + "&date=" + URLEncoder.encode(date, "UTF-8")
                    + "&ver=" + String.format("%d", versionCode)
                    + "&dateOfDiary=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd hh:ss:mmZ").format(cal.getTime()), "UTF-8")
                    + "&timeZoneID=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
            // The caller is a dialog on the UI thread, which may not use the network itself.
            final boolean[] sent = {false};
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    sent[0] = postForm(GROWTH_SERVER_URL_FOR_POST, form);
                }
            });
            thread.start();
            thread.join();
            return sent[0];
        } catch (IOException | InterruptedException | PackageManager.NameNotFoundException e) {
            Log.w(TAG, Log.getStackTraceString(e));
            return false;
        } finally {
            c.close();
        }
    }

    private static boolean postForm(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            // the server took it when its answer says RET_SUCCESS, as Growth's own upload reads it
            String answer = getJsonStringFromInputStream(conn.getInputStream());
            return answer != null && answer.contains("RET_SUCCESS");
        } catch (IOException e) {
            Log.w(TAG, "POST failed: " + url + ": " + e);
            return false;
        }
    }

    // ---- files on storage ----

    private static File getBabyTimeDir() {
        return new File(Environment.getExternalStorageDirectory(), BABY_TIME_DIR);
    }

    /** Keeps the gallery out of the app's folder. */
    public static void createNoMediaFile() {
        File dir = getBabyTimeDir();
        dir.mkdirs();
        File noMedia = new File(dir, ".nomedia");
        try {
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            Log.w(TAG, "no .nomedia: " + e);
        }
    }

    /** 0 when copied, -1 when not. */
    public static int copyFile(Context context, File src, File dst) {
        try {
            copy(src, dst);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return -1;
        }
    }

    private static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies the app's database to a file. 0 when done, -1 without a database, -2 on a write error. */
    public static int copyDBToSD(Context context, String dbName, File to) {
        File db = context.getDatabasePath(dbName);
        if (!db.exists()) return -1;
        synchronized (BabyTime.dbLock) {
            try {
                File dir = to.getParentFile();
                if (dir != null) dir.mkdirs();
                copy(db, to);
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return -2;
            }
        }
        return 0;
    }

    /** Puts a database file in the app's place. 0 when done, -1 without the file, -2 on an error. */
    public static int copyDBFromSD(Context context, String dbName, File from) {
        if (!from.exists()) return -1;
        synchronized (BabyTime.dbLock) {
            try {
                File db = context.getDatabasePath(dbName);
                db.getParentFile().mkdirs();
                copy(from, db);
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return -2;
            }
        }
        return 0;
    }

    public static File saveDailyDB(Context context, String subDir, String prefix, boolean withTime) {
        return saveDB(context, BabyTimeDBOpenHelper.DATABASE_NAME, subDir, prefix, withTime);
    }

    public static File saveGrowthDB(Context context, String subDir, String prefix, boolean withTime) {
        return saveDB(context, GrowthDBOpenHelper.DATABASE_NAME, subDir, prefix, withTime);
    }

    /**
     * baby_time/subDir/prefix_[time_]dbName: the name ends with the database's name, which the
     * restore's file search and the cloud's "AutoSave_DB_" title look for. Null on failure.
     */
    private static File saveDB(Context context, String dbName, String subDir, String prefix, boolean withTime) {
        String time = withTime ? BabyTimeUtils.getDateTimeNumberStringFromMillis(System.currentTimeMillis()) + "_" : "";
        File file = new File(new File(getBabyTimeDir(), subDir), prefix + "_" + time + dbName);
        return (copyDBToSD(context, dbName, file) < 0) ? null : file;
    }

    /** Writes bytes to baby_time/subDir/fileName; null when nothing could be written (no bytes, or a failure). */
    public static File writeBytesToFile(byte[] data, String subDir, String fileName) {
        File dir = new File(getBabyTimeDir(), subDir);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The growth diary's automatic cloud backup (Growth.checkAndDoAutoCloudBackup, on a worker
     * thread): the folder packed into one archive and put on the account's drive as fileName.
     */
    public static void doBackupViaDriveAPI(Context context, String fileName, String description, String folder, String accountName) {
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE).setAccountName(accountName).build();
        if (!client.blockingConnect().isSuccess()) {
            Log.w(TAG, "doBackupViaDriveAPI: no connection for " + accountName);
            return;
        }
        File archive = new File(context.getCacheDir(), "drive_backup.zip");
        try {
            ZipUtils.zip(folder, archive.getPath());
            DriveContents contents = Drive.DriveApi.newDriveContents(client).await().getDriveContents();
            InputStream in = new FileInputStream(archive);
            OutputStream out = contents.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(fileName)
                    .setMimeType("application/zip").setDescription(description).build();
            if (!Drive.DriveApi.getRootFolder(client).createFile(client, changeSet, contents).await().getStatus().isSuccess()) {
                Log.w(TAG, "doBackupViaDriveAPI: the file was not created");
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            archive.delete();
            client.disconnect();
        }
    }

    // ---- reports ----

    private static BufferedWriter openWriter(File file) throws IOException {
        file.getParentFile().mkdirs();
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    }

    private static ProgressDialog showProgress(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * The daily records as text in baby_time/fileName[_time].txt, written by UtilDailyReportExporter on a new
     * thread under a progress dialog (the backup screen's export).
     */
    public static void exportDailyReportToFileInThread(Activity activity, String fileName, boolean showPopup, boolean withTime) {
        long millis = System.currentTimeMillis();
        String name = fileName + (withTime ? "_" + BabyTimeUtils.getDateTimeNumberStringFromMillis(millis) : "") + ".txt";
        Runnable export = dailyReport(activity, activity.getDatabasePath(BabyTimeDBOpenHelper.DATABASE_NAME),
                getBabyTimeDir(), name, millis, showPopup, null);
        if (export != null) {
            new Thread(export).start();
        }
    }

    /**
     * The same from a copy of the database (the automatic backup), on the caller's thread and with
     * its progress dialog; with showPopup the result offers to send the file.
     */
    public static void exportDailyReportToFile(final BabyTime activity, File dbFile, String subDir, String fileName, boolean showPopup, boolean withTime) {
        final long millis = System.currentTimeMillis();
        String name = fileName + (withTime ? "_" + BabyTimeUtils.getDateTimeNumberStringFromMillis(millis) : "") + ".txt";
        File dir = new File(getBabyTimeDir(), subDir);
        Runnable export = dailyReport(activity, dbFile, dir, name, millis, false, activity.mProgressDialogForAutoBackup);
        if (export == null) return;
        export.run();
        if (showPopup) {
            showSavedDialog(activity, new File(dir, name), millis, new UtilDailyReportSavedOkListener(),
                    new UtilDailyReportShareListener(activity, BabyTimeUtils.getTimeStringFromMillis(activity, millis), new File(dir, name).getPath()));
        }
    }

    private static Runnable dailyReport(Activity activity, File dbFile, File dir, String name, long millis, boolean showPopup, ProgressDialog progressDialog) {
        File file = new File(dir, name);
        try {
            BufferedWriter out = openWriter(file);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = db.query(BabyTimeDBOpenHelper.TABLE_NAME, null, null, null, null, null, "millis DESC");
            cursor.moveToFirst();
            if (progressDialog == null) {
                progressDialog = showProgress(activity);
            }
            return new UtilDailyReportExporter(cursor, activity, dir, out, progressDialog, name, millis, showPopup, db, file);
        } catch (Exception e) {
            showToast(activity, activity.getString(R.string.backup_failed) + "\nException: " + e);
            return null;
        }
    }

    /**
     * The growth diary as text and as an HTML page with its photos (baby_time/DiaryBackup/<time>/),
     * by UtilGrowthReportExporter on a new thread with a progress dialog.
     */
    public static void exportGrowthReportToFileInThread(Activity activity, String fileName, boolean showPopup, boolean withTime) {
        Runnable export = growthReport(activity, fileName, withTime ? null : "", System.currentTimeMillis(), showPopup, null);
        if (export != null) {
            new Thread(export).start();
        }
    }

    /** The same after the automatic backup, on the caller's thread and with its progress dialog. */
    public static void exportGrowthReportToFile(final Growth activity, File dbFile, String subDir, String fileName, boolean showPopup, boolean withTime) {
        long millis = System.currentTimeMillis();
        Runnable export = growthReport(activity, fileName, withTime ? null : subDir, millis, false, activity.mProgressDialogForAutoBackup);
        if (export == null) return;
        export.run();
        if (showPopup) {
            File dir = new File(new File(getBabyTimeDir(), "DiaryBackup"), withTime ? BabyTimeUtils.getDateTimeNumberStringFromMillis(millis) : subDir);
            showSavedDialog(activity, new File(dir, "index.html"), millis, new UtilGrowthReportSavedOkListener(),
                    new UtilGrowthReportShareListener(activity, BabyTimeUtils.getTimeStringFromMillis(activity, millis), new File(dir, fileName + ".txt").getPath()));
        }
    }

    /** folderName null: the time names the report's folder. */
    private static Runnable growthReport(Activity activity, String fileName, String folderName, long millis, boolean showPopup, ProgressDialog progressDialog) {
        String dateNumberString = (folderName == null) ? BabyTimeUtils.getDateTimeNumberStringFromMillis(millis) : folderName;
        File targetDir = new File(new File(getBabyTimeDir(), "DiaryBackup"), dateNumberString);
        File txtFile = new File(targetDir, fileName + ".txt");
        SettingsUtil.initializeInstance(activity.getApplicationContext());
        Calendar birthCalendar = null;
        if (SettingsUtil.getInstance().getBirthdayMillisSet()) {
            birthCalendar = Calendar.getInstance();
            birthCalendar.setTimeInMillis(SettingsUtil.getInstance().getBirthdayMillis());
        }
        String title = String.format(activity.getString(R.string.growth_report_title), SettingsUtil.getInstance().getBabyName());
        try {
            BufferedWriter txtOut = openWriter(txtFile);
            BufferedWriter htmlOut = openWriter(new File(targetDir, "index.html"));
            if (progressDialog == null) {
                progressDialog = showProgress(activity);
            }
            return new UtilGrowthReportExporter(activity, title, title, dateNumberString, birthCalendar, progressDialog,
                    targetDir, txtOut, htmlOut, millis, showPopup, txtFile);
        } catch (IOException e) {
            showToast(activity, activity.getString(R.string.fail_to_save_csv_html) + " \nException: " + e);
            return null;
        }
    }

    private static void showSavedDialog(final Activity activity, File file, long millis,
                                        android.content.DialogInterface.OnClickListener ok,
                                        android.content.DialogInterface.OnClickListener share) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.file_save_complete));
        builder.setMessage("\u25B6" + activity.getString(R.string.saved_path) + ":\n  " + file.getPath());
        builder.setPositiveButton(activity.getString(R.string.ok), ok);
        builder.setNeutralButton(activity.getString(R.string.share), share);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    // ---- the baby's data ----

    /** The latest growth entry as a BabyInfo, or null without one. */
    public static BabyInfo getLatestBabyInfoFromDB(Context context) {
        SQLiteDatabase db = GrowthDBOpenHelper.getInstance(context).getReadableDatabase();
        Cursor c = db.query(GrowthDBOpenHelper.TABLE_NAME, null, null, null, null, null,
                GrowthDBOpenHelper.COLUMN_DAYS + " DESC", "1");
        try {
            if (!c.moveToFirst()) return null;
            return new BabyInfo(context,
                    c.getInt(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_DAYS)),
                    c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEIGHT)),
                    c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_WEIGHT)),
                    c.getFloat(c.getColumnIndex(GrowthDBOpenHelper.COLUMN_HEAD)),
                    unitOr(c, GrowthDBOpenHelper.COLUMN_HEIGHT_UNIT, GrowthDBOpenHelper.KEY_LENGTH_UNIT_CM),
                    unitOr(c, GrowthDBOpenHelper.COLUMN_WEIGHT_UNIT, GrowthDBOpenHelper.KEY_WEIGHT_UNIT_KG),
                    unitOr(c, GrowthDBOpenHelper.COLUMN_HEAD_SIZE_UNIT, GrowthDBOpenHelper.KEY_LENGTH_UNIT_CM));
        } finally {
            c.close();
        }
    }

    /** Entries from before the unit columns have none: they are metric. */
    private static String unitOr(Cursor c, String column, String metric) {
        String unit = c.getString(c.getColumnIndex(column));
        return (unit == null) ? metric : unit;
    }

    public static void showBabyInfoEditActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BabyInfoActivity.class));
    }

    /** Name, sex, birthday and due date in a dialog; saved by UtilBabyInfoSaveListener. */
    public static void showBabyInfoEditDialog(Activity activity, final OnEventListener<Void> listener) {
        SettingsUtil.initializeInstance(activity.getApplicationContext());
        SettingsUtil settings = SettingsUtil.getInstance();
        LinearLayout linear = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_baby_info_edit, null);

        ((EditText) linear.findViewById(R.id.editTextBabyNickname)).setText(settings.getBabyName());
        String sex = settings.getBabySex();
        if (SettingsUtil.KEY_SEX_BOY.equals(sex)) {
            ((RadioButton) linear.findViewById(R.id.radioButtonBoy)).setChecked(true);
        } else if (SettingsUtil.KEY_SEX_GIRL.equals(sex)) {
            ((RadioButton) linear.findViewById(R.id.radioButtonGirl)).setChecked(true);
        } else {
            ((RadioButton) linear.findViewById(R.id.radioButtonUnknown)).setChecked(true);
        }

        // 0 millis means "not chosen"; the pickers start at the saved day or today.
        Calendar birthCalendar = Calendar.getInstance();
        Calendar birthCalendarInit = Calendar.getInstance();
        birthCalendar.setTimeInMillis(0);
        Button btBirthday = (Button) linear.findViewById(R.id.btBirthday);
        if (settings.getBirthdayMillisSet()) {
            birthCalendar.setTimeInMillis(settings.getBirthdayMillis());
            birthCalendarInit.setTimeInMillis(settings.getBirthdayMillis());
            btBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(activity, settings.getBirthdayMillis()));
        }
        btBirthday.setOnClickListener(new UtilBabyInfoBirthdayClickListener(activity, birthCalendar, btBirthday, birthCalendarInit));

        Calendar plannedBirthCalendar = Calendar.getInstance();
        Calendar plannedBirthCalendarInit = Calendar.getInstance();
        plannedBirthCalendar.setTimeInMillis(0);
        Button btPlannedBirthday = (Button) linear.findViewById(R.id.btPlannedBirthday);
        if (settings.getDueDateMillisSet()) {
            plannedBirthCalendar.setTimeInMillis(settings.getDueDateMillis());
            plannedBirthCalendarInit.setTimeInMillis(settings.getDueDateMillis());
            btPlannedBirthday.setText(BabyTimeUtils.getFullDateStringFromMillis(activity, settings.getDueDateMillis()));
        }
        btPlannedBirthday.setOnClickListener(new UtilBabyInfoPlannedBirthdayClickListener(activity, birthCalendar, plannedBirthCalendar, btPlannedBirthday, plannedBirthCalendarInit));

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.baby_info_edit))
                .setView(linear)
                .setPositiveButton(activity.getString(R.string.ok), new UtilBabyInfoSaveListener(linear, birthCalendar, plannedBirthCalendar,
                        new OnBabyInfoChangListener() {
                            @Override
                            public void onChanged() {
                                listener.onSuccess(null);
                            }
                        }))
                .setNegativeButton(activity.getString(R.string.cancel), new UtilBabyInfoCancelListener())
                .show();
    }

    // ---- the settings' dialogs ----

    public static void showAppInfoDialog(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name) + " " + version)
                .setMessage(activity.getString(R.string.app_info_message))
                .setPositiveButton(activity.getString(R.string.ok), new UtilAppInfoOkListener())
                .setNeutralButton(activity.getString(R.string.more_apps), new UtilAppInfoMoreAppsListener(activity))
                .show();
    }

    public static void showOpensourceDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pref_opensource_title))
                .setMessage(activity.getString(R.string.opensource_license))
                .setPositiveButton(activity.getString(R.string.ok), new UtilOpensourceDialogOkListener())
                .show();
    }

    public static void showCclDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pref_ccl_title))
                .setMessage(activity.getString(R.string.ccl_license))
                .setPositiveButton(activity.getString(R.string.ok), new UtilCclDialogOkListener())
                .show();
    }

    /** Clears every settings file once the magic word is typed (UtilResetPreferencesConfirmListener). */
    public static void showResetPreferencesDialog(Activity activity, boolean finishOnSuccess) {
        EditText editTextResetPref = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pref_reset_pref_title))
                .setMessage(String.format(activity.getString(R.string.pref_reset_message), activity.getString(R.string.ducky)))
                .setView(editTextResetPref)
                .setPositiveButton(activity.getString(R.string.ok), new UtilResetPreferencesConfirmListener(editTextResetPref, activity, finishOnSuccess))
                .setNegativeButton(activity.getString(R.string.cancel), new UtilResetPreferencesCancelListener())
                .show();
    }

    /** The log of what is new since the version last seen, once. */
    public static void showChangeLog(Activity activity) {
        ChangeLog changeLog = new ChangeLog(activity);
        if (changeLog.isFirstRun()) {
            changeLog.getLogDialog().show();
        }
    }

    public static void showChangeLogForce(Activity activity) {
        new ChangeLog(activity).getFullLogDialog().show();
    }
}
