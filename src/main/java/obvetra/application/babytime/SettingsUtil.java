/*
 * Stores and reads the app's user settings in one private SharedPreferences file named by
 * SETTINGS_PREF. initializeInstance must run once with a Context before getInstance is used; the
 * instance methods then share the static mCtx and mPref set by the constructor. Most keys are
 * resolved from string resources through mCtx, so each setter and its matching getter must use the
 * same resource id. String-valued options get a companion *Int getter that parses the stored text
 * and falls back to a fixed number on any failure. The static save, get and remove open the same
 * file from a passed Context, so they work without the singleton.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

public class SettingsUtil {

    private static final String TAG = "SettingsUtil";
    /**
     * Public and not final, so it can be reassigned; the constructor and the static helpers read
     * it at call time, and both must see the same name to share one file.
     */
    public static String SETTINGS_PREF = "babytime_pref";
    /**
     * Static, written only by the constructor; every instance getter and setter that resolves
     * resource keys or display strings goes through it.
     */
    private static Context mCtx;
    private static SettingsUtil sInstance = null;
    /**
     * Opened once in the constructor and shared by all instance methods; it is only non-null after
     * initializeInstance has run.
     */
    private static SharedPreferences mPref;

    /**
     * keys
     */
    public static final String KEY_SEX_BOY = "남";
    /**
     * These Korean literals are the raw values stored under the baby-sex key; getBabySexString
     * compares against them exactly, so a stored value must match one of them character for
     * character.
     */
    public static final String KEY_SEX_GIRL = "여";
    public static final String KEY_SEX_NONE = "모름";

    public static final String PREF_KEY_BIRTHDAY_MILLIS = "birthday";
    public static final String PREF_KEY_BIRTHDAY_MILLIS_SET = "birthday_set";
    public static final String PREF_KEY_DUE_DATE_MILLIS = "planned_birthday";
    public static final String PREF_KEY_DUE_DATE_MILLIS_SET = "planned_birthday_set";
    public static final String PREF_KEY_PROFILE_IMAGE_SET = "profile_image_set";

    /**
     * Parsing failures in getCutSleepModeInt yield 0, which equals this constant, so it acts as
     * the fallback mode.
     */
    public static final int MODE_OF_CUT_SLEEP_STAT_TO_USE_START_TIME = 0;
    public static final int MODE_OF_CUT_SLEEP_STAT_TO_USE_0_HOUR = 1;
    public static final int MODE_OF_CUT_SLEEP_STAT_TO_USE_TIME_OF_AUTO_SLEEP_TYPE = 2;

    /**
     * getTypeOfAgeExpressionInt returns 0 when parsing fails, which is this value.
     */
    public static final int TYPE_OF_AGE_EXPRESSION_BASED_ON_DAYS_OF_MONTH = 0;
    public static final int TYPE_OF_AGE_EXPRESSION_BASED_ON_30_DAYS = 1;
    public static final int TYPE_OF_AGE_EXPRESSION_BASED_ON_TOTAL_DAYS = 2;

    public static final int FEED_BASE_START_TIME = 0;
    public static final int FEED_BASE_END_TIME = 1;

    public static final String PROFILE_IMAGE_FILE_NAME = "profile_image.jpg";

    /**
     * Private so instances come only from initializeInstance, which guards against creating a
     * second one.
     */
    private SettingsUtil(Context context) {
        mCtx = context;
        mPref = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls, even with a different Context, are
     * ignored and keep the original mCtx and mPref.
     */
    public synchronized static void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsUtil(context);
        }
    }

    /**
     * Returns null, after logging an error, if initializeInstance has not been called yet; callers
     * then fail on their first method call.
     */
    public synchronized static SettingsUtil getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "getInstance() failed!!!");
        }
        return sInstance;
    }

    // sp api
    public void save(String key, String value) {
        // commit writes to disk synchronously on the calling thread; its boolean result is not
        // checked.
        mPref.edit().putString(key, value).commit();
    }

    /**
     * getString throws ClassCastException when the key holds a non-String value, such as a boolean
     * written by another setter; the catch turns that into defValue.
     */
    public String get(String key, String defValue) {
        try {
            return mPref.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public void remove(String key) {
        mPref.edit().remove(key).commit();
    }

    public void setBabyPictureSet(boolean set) {
        // The key name comes from a string resource rather than a constant, so getBabyPictureSet
        // must resolve the same resource to read this value back.
        mPref.edit().putBoolean(mCtx.getResources().getString(R.string.key_is_baby_picture_set), set).commit();
    }

    public void setBabyName(String name) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_baby_name), name).commit();
    }

    public void setBabySex(String sex) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_baby_sex), sex).commit();
    }

    public void setBirthdayMillis(long millis) {
        mPref.edit().putLong(PREF_KEY_BIRTHDAY_MILLIS, millis).commit();
    }

    public void setDueDateMillis(long millis) {
        mPref.edit().putLong(PREF_KEY_DUE_DATE_MILLIS, millis).commit();
    }

    public void setBirthdayMillisSet(boolean set) {
        mPref.edit().putBoolean(PREF_KEY_BIRTHDAY_MILLIS_SET, set).commit();
    }

    public void setDueDateMillisSet(boolean set) {
        mPref.edit().putBoolean(PREF_KEY_DUE_DATE_MILLIS_SET, set).commit();
    }

    public void setWidgetBackground(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_widget_background_theme), value).commit();
    }

    public void setWidgetSecondItem(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_widget_medium_card_info), value).commit();
    }

    public void setWidgetInterval(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_widget_refresh_rate), value).commit();
    }

    public void setWidgetFeedBase(boolean isEndTime) {
        mPref.edit().putBoolean(mCtx.getResources().getString(R.string.key_widget_feed_base_time), isEndTime).commit();
    }

    public void setDailyRecordBackupInterval(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_daily_record_backup_interval), value).commit();
    }

    public void setGrowthRecordBackupInterval(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_growth_record_backup_interval), value).commit();
    }

    public void setTypeOfAgeExpression(String value) {
        mPref.edit().putString(mCtx.getResources().getString(R.string.key_type_of_age_expression), value).commit();
    }

    /**
     * The unit labels are those getLengthUnit and getWeightUnit return; the stored flag is true for
     * the standard unit (cm, kg).
     */
    public void setLengthUnit(String unit) {
        mPref.edit().putBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_length), mCtx.getString(R.string.unit_length_cm).equals(unit)).commit();
    }

    public void setWeightUnit(String unit) {
        mPref.edit().putBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_weight), mCtx.getString(R.string.unit_weight_kg).equals(unit)).commit();
    }

    /**
     * The way a baby's age is shown is the type of age expression.
     */
    public void setDateType(String type) {
        setTypeOfAgeExpression(type);
    }

    /**
     * The folder on storage where the growth diary's automatic backups go.
     */
    public String getGrowthBackupFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/baby_time/AutoBackup";
    }

    public boolean getBabyPictureSet() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_is_baby_picture_set), false);
    }

    public String getBabyName() {
        // When no name has been saved, the resource default_value_baby_name is returned, the same
        // text getDefaultBabyName gives.
        return mPref.getString(mCtx.getResources().getString(R.string.key_baby_name), mCtx.getResources().getString(R.string.default_value_baby_name));
    }

    public String getDefaultBabyName() {
        return mCtx.getResources().getString(R.string.default_value_baby_name);
    }

    public String getBabySex() {
        // Returns the raw stored value, which is one of the KEY_SEX_* literals, or KEY_SEX_NONE
        // when nothing is saved.
        String sex = mPref.getString(mCtx.getResources().getString(R.string.key_baby_sex), KEY_SEX_NONE);
        return sex;
    }

    public String getBabySexString() {
        // Maps the stored literal to a localized label; any value other than KEY_SEX_BOY or
        // KEY_SEX_GIRL, including the absent-key default, becomes the "none" label.
        String sex = mPref.getString(mCtx.getResources().getString(R.string.key_baby_sex), KEY_SEX_NONE);
        if (sex.equals(KEY_SEX_BOY))
            sex = mCtx.getString(R.string.text_sex_radio_boy);
        else if (sex.equals(KEY_SEX_GIRL))
            sex = mCtx.getString(R.string.text_sex_radio_girl);
        else
            sex = mCtx.getString(R.string.text_sex_radio_none);
        return sex;
    }

    public String getDefaultBabySexString() {
        return mCtx.getResources().getString(R.string.text_sex_radio_none);
    }

    public long getBirthdayMillis() {
        // Yields 0 when unset, which cannot be told apart from a stored 0; getBirthdayMillisSet
        // records whether a real value was saved.
        return mPref.getLong(PREF_KEY_BIRTHDAY_MILLIS, 0);
    }

    public long getDueDateMillis() {
        // Same as the birthday: 0 means unset unless getDueDateMillisSet is true.
        return mPref.getLong(PREF_KEY_DUE_DATE_MILLIS, 0);
    }

    public boolean getBirthdayMillisSet() {
        return mPref.getBoolean(PREF_KEY_BIRTHDAY_MILLIS_SET, false);
    }

    public boolean getDueDateMillisSet() {
        return mPref.getBoolean(PREF_KEY_DUE_DATE_MILLIS_SET, false);
    }

    /**
     * Parses the stored string; a non-numeric value, or a non-String value that makes getString
     * throw, gives 0. For example "2" returns 2 and "dark" returns 0.
     */
    public int getWidgetBackgroundInt() {
        try {
            return Integer.parseInt(getWidgetBackground());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getWidgetBackground() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_widget_background_theme), mCtx.getResources().getString(R.string.default_value_widget_background));
    }

    public boolean getSelectWidgetTextColorTheme() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_select_widget_text_color), false);
    }

    /**
     * Unlike the other *Int getters, this one falls back to 1, not 0, when the stored text does
     * not parse.
     */
    public int getWidgetTextColorThemeInt() {
        int index = 1;
        try {
            index = Integer.parseInt(getWidgetTextColorTheme());
        } catch (Exception e) {
        }
        return index;
    }

    public String getWidgetTextColorTheme() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_widget_text_color_theme), mCtx.getResources().getString(R.string.default_value_widget_text_color));
    }

    public int getWidgetSecondItemInt() {
        try {
            return Integer.parseInt(getWidgetSecondItem());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getWidgetSecondItem() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_widget_medium_card_info), mCtx.getResources().getString(R.string.default_value_widget_second_item));
    }

    public int getWidgetIntervalInt() {
        try {
            return Integer.parseInt(getWidgetInterval());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getWidgetInterval() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_widget_refresh_rate), mCtx.getResources().getString(R.string.default_value_widget_refresh_interval));
    }

    public int getWidgetFeedBaseInt() {
        // The flag defaults to true when absent; true maps to FEED_BASE_END_TIME (1) and false to
        // FEED_BASE_START_TIME (0), and setWidgetFeedBase stores its argument unchanged.
        if (mPref.getBoolean(mCtx.getResources().getString(R.string.key_widget_feed_base_time), true))
            return FEED_BASE_END_TIME;
        else
            return FEED_BASE_START_TIME;
    }

    public boolean getWidgetFeedBase() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_widget_feed_base_time), true);
    }

    public boolean getEnableToNotifyHungryStatusFromWidget() {
        // These widget notification flags have mixed defaults when never set: this one and the
        // very-hungry one default to true, the full, normal-full and hungry ones to false.
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_enable_to_notify_hungry_status_from_widget), true);
    }

    public boolean getNotifyFullStatusFromWidget() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_notify_full_status_from_widget), false);
    }

    public boolean getNotifyNormalFullStatusFromWidget() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_notify_normal_full_status_from_widget), false);
    }

    public boolean getNotifyHungryStatusFromWidget() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_notify_hungry_status_from_widget), false);
    }

    public boolean getNotifyVeryHungryStatusFromWidget() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_notify_very_hungry_status_from_widget), true);
    }

    public int getDailyRecordBackupIntervalInt() {
        // The backup interval getters all follow the same pattern: the resource default is used
        // when the key is absent, and parse failure returns 0.
        try {
            return Integer.parseInt(getDailyRecordBackupInterval());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDailyRecordBackupInterval() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_daily_record_backup_interval), mCtx.getResources().getString(R.string.default_value_daily_record_backup_interval));
    }

    public int getGrowthRecordBackupIntervalInt() {
        try {
            return Integer.parseInt(getGrowthRecordBackupInterval());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGrowthRecordBackupInterval() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_growth_record_backup_interval), mCtx.getResources().getString(R.string.default_value_growth_record_backup_interval));
    }

    public int getDailyRecordCloudBackupIntervalInt() {
        try {
            return Integer.parseInt(getDailyRecordCloudBackupInterval());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDailyRecordCloudBackupInterval() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_daily_record_cloud_backup_interval), mCtx.getResources().getString(R.string.default_value_daily_record_cloud_backup_interval));
    }

    public int getGrowthRecordCloudBackupIntervalInt() {
        try {
            return Integer.parseInt(getGrowthRecordCloudBackupInterval());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGrowthRecordCloudBackupInterval() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_growth_record_cloud_backup_interval), mCtx.getResources().getString(R.string.default_value_growth_record_cloud_backup_interval));
    }

    public boolean getUseAutoCloudBackupOnWifiDisconnected() {
        // Defaults to true when the key has never been written.
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_use_auto_cloud_back_up_on_wifi_disconnected), true);
    }

    public int getDailyRecordCloudBackupIntervalOnWifiDisconnectedInt() {
        try {
            return Integer.parseInt(getDailyRecordCloudBackupIntervalOnWifiDisconnected());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDailyRecordCloudBackupIntervalOnWifiDisconnected() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_daily_record_cloud_backup_interval_on_wifi_disconnected), mCtx.getResources().getString(R.string.default_value_daily_record_cloud_backup_interval_on_wifi_disconnected));
    }

    public int getGrowthRecordCloudBackupIntervalOnWifiDisconnectedInt() {
        try {
            return Integer.parseInt(getGrowthRecordCloudBackupIntervalOnWifiDisconnected());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGrowthRecordCloudBackupIntervalOnWifiDisconnected() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_growth_record_cloud_backup_interval_on_wifi_disconnected), mCtx.getResources().getString(R.string.default_value_growth_record_cloud_backup_interval_on_wifi_disconnected));
    }

    public int getTypeOfAgeExpressionInt() {
        // The value written by setTypeOfAgeExpression is parsed here; for example "1" gives 1,
        // equal to TYPE_OF_AGE_EXPRESSION_BASED_ON_30_DAYS.
        try {
            return Integer.parseInt(getTypeOfAgeExpression());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getTypeOfAgeExpression() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_type_of_age_expression), mCtx.getResources().getString(R.string.default_value_type_of_age_expression));
    }

    public boolean getAutoNightSleep() {
        // Defaults to true when the key has never been written.
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_auto_night_sleep), true);
    }

    public int getThresholdOfNightSleepStartInt() {
        // The night-sleep start and end thresholds are stored as text; each parses independently
        // and falls back to 0.
        try {
            return Integer.parseInt(getThresholdOfNightSleepStart());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getThresholdOfNightSleepStart() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_threshold_of_night_sleep_start), mCtx.getResources().getString(R.string.default_value_threshold_of_night_sleep_start));
    }

    public int getThresholdOfNightSleepEndInt() {
        try {
            return Integer.parseInt(getThresholdOfNightSleepEnd());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getThresholdOfNightSleepEnd() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_threshold_of_night_sleep_end), mCtx.getResources().getString(R.string.default_value_threshold_of_night_sleep_end));
    }

    public boolean getStandardVolumeUnitUsed() {
        // The unit flags default to true; getVolumeUnit, getLengthUnit and getWeightUnit read the
        // same keys with the same default, so they always agree with these booleans.
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_volume), true);
    }

    public String getVolumeUnit() {
        // true, including the absent-key default, selects the unit_volume_m label, false selects
        // unit_volume_oz.
        if (mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_volume), true)) {
            return mCtx.getString(R.string.unit_volume_m);
        } else {
            return mCtx.getString(R.string.unit_volume_oz);
        }
    }

    public boolean getStandardLengthUnitUsed() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_length), true);
    }

    public String getLengthUnit() {
        if (mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_length), true)) {
            return mCtx.getString(R.string.unit_length_cm);
        } else {
            return mCtx.getString(R.string.unit_length_inch);
        }
    }

    public boolean getStandardWeightUnitUsed() {
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_weight), true);
    }

    public String getWeightUnit() {
        if (mPref.getBoolean(mCtx.getResources().getString(R.string.key_conversion_unit_weight), true)) {
            return mCtx.getString(R.string.unit_weight_kg);
        } else {
            return mCtx.getString(R.string.unit_weight_lb);
        }
    }

    public int getFirstTabForStatChartInt() {
        // The first-tab getters parse a stored index string; an unparsable value gives tab 0.
        try {
            return Integer.parseInt(getFirstTabForStatChart());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFirstTabForStatChart() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_first_tab_for_stat_chart), mCtx.getResources().getString(R.string.default_value_first_tab_for_stat_chart));
    }

    public int getFirstTabForGrowthChartInt() {
        try {
            return Integer.parseInt(getFirstTabForGrowthChart());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFirstTabForGrowthChart() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_first_tab_for_growth_chart), mCtx.getResources().getString(R.string.default_value_first_tab_for_growth_chart));
    }

    public int getCutSleepModeInt() {
        try {
            // Parse failure gives 0, the same value as MODE_OF_CUT_SLEEP_STAT_TO_USE_START_TIME.
            return Integer.parseInt(getCutSleepMode());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCutSleepMode() {
        return mPref.getString(mCtx.getResources().getString(R.string.key_cut_sleep_mode), mCtx.getResources().getString(R.string.default_value_cut_sleep_mode));
    }

    public boolean getUseAnonymousAnalytics() {
        // Defaults to true when the key has never been written.
        return mPref.getBoolean(mCtx.getResources().getString(R.string.key_use_anonymous_analytics), true);
    }

    // Using SharedPreferences for persistent user info

    public static void save(Context context, String name, String value) {
        // preference manager
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE);
        // Builds its own SharedPreferences from the given Context and commits synchronously, so it
        // works before initializeInstance; values land in the same file the instance reads.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * Same ClassCastException handling as the instance get: a non-String value under name yields
     * defValue.
     */
    public static String get(Context context, String name, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE);
        try {
            return settings.getString(name, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Deleting a key makes every instance getter for it fall back to its default on the next read.
     */
    public static void remove(Context context, String name) {
        // preference manager
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(name);
        editor.commit();
    }
}
