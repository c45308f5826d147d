/*
 * Stores the daily-record size setting as the enum's name in "babytime_pref", the same file the
 * backup agent saves, and reads it back. Any stored value that cannot be parsed reads as NORMAL.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

	private final static String PREF_KEY_DAILY_RECORD_SIZE = "pref_daily_record";
	// Where the main header shows the date and the item (BabyTime's header position menu)
	public final static String PREF_KEY_WIDGET_POSITION_LEFT = "pref_widget_position_left";
	public final static String PREF_KEY_WIDGET_POSITION_RIGHT = "pref_widget_position_right";

	public enum PrefDailyRecordSize {
		NORMAL,
		SMALL;

		/**
		 * valueOf is case-sensitive and throws for unknown names or null; both cases become
		 * NORMAL. For example, "SMALL" gives SMALL, while "small" or "LARGE" gives NORMAL.
		 */
		public static PrefDailyRecordSize toEnum(String str) {
			PrefDailyRecordSize e = null;
			try {
				e = PrefDailyRecordSize.valueOf(str);
			} catch (Exception ex) {
				e = PrefDailyRecordSize.NORMAL;
			}
			return e;
		}
	}

	public static void setDailyRecordSize(Context context, PrefDailyRecordSize size) {
		SharedPreferences prefs = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(PREF_KEY_DAILY_RECORD_SIZE, size.toString());
		// apply updates the in-memory values at once and writes to disk in the background.
		ed.apply();
	}

	public static PrefDailyRecordSize getDailyRecordSize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		// An absent key also yields NORMAL through this default.
		return PrefDailyRecordSize.toEnum(
				prefs.getString(PREF_KEY_DAILY_RECORD_SIZE, PrefDailyRecordSize.NORMAL.toString()));
	}
	

}
