/*
 * Times one activity session for a type string and keeps its state in the app's local
 * SharedPreferences so the session survives a restart. start sets the start and resume marks.
 * pause folds the running span into spentTime, and resume opens a new span. finish closes the
 * session, and reset returns it to idle. Each transition records prevStatus, writes every field
 * through saveStatus and then notifies the listener, so the listener must be set first.
 * getSpentTime adds the open span to the stored total on demand, and getSpentTimeString formats
 * that total with a per-type upper limit.
 */
package obvetra.application.babytime.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.R;

public class StopWatchBasic {

	private static final String TAG = "StopWatchBasic";

	/**
	 * Of these codes, isPlaying treats only START and PAUSE as an active session, and a persisted
	 * END is discarded by loadStatus.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_STOP = 3;
	public static final int STATUS_END = 4;

	public static final String BASIC_TYPE_SLEEP = "sleep";
	public static final String BASIC_TYPE_DRY_MILK = "dry_milk";
	public static final String BASIC_TYPE_MOTHER_MILK_BOTTLE = "mother_milk_bottle";

	public Context ctx;
	public int status;

	/**
	 * Each transition copies status here before overwriting it, and finish reads it to decide how
	 * much to close.
	 */
	public int prevStatus;

	/**
	 * Epoch milliseconds: lastResumeTime opens the current running span, and endTime is the moment
	 * of the last pause or finish.
	 */
	public long startTime, lastResumeTime, endTime;
	public String type;
	public String subType;
	/**
	 * Holds closed spans only; while status is START the open span is added by getSpentTime rather
	 * than stored.
	 */
	public long spentTime;
	public long keyIdOfDB;
	public String subData;

	public StatusChangeListener statusChangeListener;

	public interface StatusChangeListener {
		public void statusChanged(StopWatchBasic sw);
	}

	public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
		this.statusChangeListener = statusChangeListener;
	}

	public StopWatchBasic(Context ctx, String type) {
		this.ctx = ctx;
		this.type = type;

		// Only the sleep type gets a default subType; other types keep null until setSubType or
		// loadStatus assigns one.
		if (BASIC_TYPE_SLEEP.equals(this.type)) {
			subType = "낮잠";
		}

		init();
	}

	/**
	 * Changes memory only; reset pairs it with saveStatus so the cleared state is also written.
	 */
	private void init() {
		status = STATUS_IDLE;
		prevStatus = STATUS_IDLE;

		startTime = 0;
		lastResumeTime = 0;
		spentTime = 0;
		endTime = 0;
		keyIdOfDB = -1;

		subData = null;
	}

	/**
	 * Persists at once but does not notify the listener, unlike the timing transitions.
	 */
	public void setSubData(String subData) {
		this.subData = subData;
		saveStatus();
	}

	public String getSubData() {
		return subData;
	}

	/**
	 * Every key embeds the type, so watches of different types share one preferences file without
	 * clashing; the defaults mirror init, and the subType default keeps the constructor's value
	 * when nothing was saved.
	 */
	public void loadStatus() {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);

		status = sref.getInt("status_for_" + type + "_stop_watch", STATUS_IDLE);
		startTime = sref.getLong("startTime_for_" + type + "_stop_watch", 0);
		lastResumeTime = sref.getLong("lastResumeTime_for_" + type + "_stop_watch", 0);
		spentTime = sref.getLong("spentTime_for_" + type + "_stop_watch", 0);
		endTime = sref.getLong("endTime_for_" + type + "_stop_watch", 0);
		keyIdOfDB = sref.getLong("keyIdOfDB_for_" + type + "_stop_watch", -1);
		subType = sref.getString("subType_for_" + type + "_stop_watch", subType != null ? subType : "");
		subData = sref.getString("subData_for_" + type + "_stop_watch", "");

		// The reset here is in memory only; the stored END stays until the next saveStatus.
		if (status == STATUS_END) {
			Log.w(TAG, "It seems that unexpected error occurred while finishing StopWatch. Do initialization!");
			init();
		}

		// Called without a null check, so setStatusChangeListener must run before loadStatus or
		// any transition.
		statusChangeListener.statusChanged(this);
	}

	public void saveStatus() {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);

		SharedPreferences.Editor editor = sref.edit();

		editor.putInt("status_for_" + type + "_stop_watch", status);
		editor.putLong("startTime_for_" + type + "_stop_watch", startTime);
		editor.putLong("lastResumeTime_for_" + type + "_stop_watch", lastResumeTime);
		editor.putLong("spentTime_for_" + type + "_stop_watch", spentTime);
		editor.putLong("endTime_for_" + type + "_stop_watch", endTime);
		editor.putLong("keyIdOfDB_for_" + type + "_stop_watch", keyIdOfDB);
		editor.putString("subType_for_" + type + "_stop_watch", subType);

		editor.putString("subData_for_" + type + "_stop_watch", subData);

		// commit writes synchronously, so the state is on disk before the listener runs.
		editor.commit();
	}

	/**
	 * Removes keys only for the three built-in types; a watch created with any other type string
	 * keeps its stored keys.
	 */
	public static void clearStatus(Context ctx) {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);
		SharedPreferences.Editor editor = sref.edit();
		String[] types = {BASIC_TYPE_SLEEP, BASIC_TYPE_DRY_MILK, BASIC_TYPE_MOTHER_MILK_BOTTLE};

		for (String type : types) {
			editor.remove("status_for_" + type + "_stop_watch");
			editor.remove("startTime_for_" + type + "_stop_watch");
			editor.remove("lastResumeTime_for_" + type + "_stop_watch");
			editor.remove("spentTime_for_" + type + "_stop_watch");
			editor.remove("endTime_for_" + type + "_stop_watch");
			editor.remove("keyIdOfDB_for_" + type + "_stop_watch");
			editor.remove("subType_for_" + type + "_stop_watch");
			editor.remove("subData_for_" + type + "_stop_watch");

		}

		editor.commit();
	}

	public void setSubType(String subType) {
		this.subType = subType;

		saveStatus();
	}

	public void start(long keyIdOfDB) {
		long curTime = System.currentTimeMillis();

		start(keyIdOfDB, curTime);
	}

	/**
	 * Earlier totals are discarded, and a caller-supplied startTime in the past counts from then:
	 * startTime 1,000,000 read at 1,030,000 gives 30,000 ms.
	 */
	public void start(long keyIdOfDB, long startTime) {
		prevStatus = status;
		status = STATUS_START;

		this.startTime = startTime;
		lastResumeTime = this.startTime;//From startTime, resumed...
		spentTime = 0;
		endTime = 0;
		this.keyIdOfDB = keyIdOfDB;

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public void resume() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_START;

		lastResumeTime = curTime;
		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	/**
	 * Adds the span since the last resume: resume at 5,000, pause at 8,000, spentTime 2,000
	 * becomes 5,000.
	 */
	public void pause() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_PAUSE;
		endTime = curTime;

		spentTime += (endTime - lastResumeTime);
		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	/**
	 * From IDLE it returns before saving or notifying, leaving END only in memory; from PAUSE the
	 * total already holds every span, so only endTime moves.
	 */
	public void finish() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_END;

		if (prevStatus == STATUS_IDLE) {
			return;
		}

		endTime = curTime;

		if (prevStatus == STATUS_START) {
			spentTime += (endTime - lastResumeTime);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public void reset() {
		init();
		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public boolean isPlaying() {
		if (status == STATUS_START || status == STATUS_PAUSE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * spentTime 60,000, running since 1,000,000, curTime 1,030,000 gives 90,000 ms.
	 */
	public long getSpentTime(long curTime) {
		long totalSpentTime = spentTime;

		if (status == STATUS_START) {
			totalSpentTime += (curTime - lastResumeTime);
		}

		return totalSpentTime;
	}

	public String getSpentTimeMsgString() {
		if (status == STATUS_START) {
			return ctx.getString(R.string.spent_time_msg_2);
		} else {
			return ctx.getString(R.string.spent_time_msg_1);
		}
	}

	/**
	 * The cap is 2 hours for the milk types, 16 hours for sleep and 24 hours otherwise; 3,725,000
	 * ms gives "1:02:05", and 65,000 ms gives "01:05".
	 */
	public String getSpentTimeString(long curTime) {
		long totalSpentTime = getSpentTime(curTime);

		final int MAX_SLEEP = 1000 * 60 * 60 * 16;
		final int MAX_DRY_MILK = 1000 * 60 * 60 * 2;

		long maxMiliSecond = 1000 * 60 * 60 * 24;

		if (BASIC_TYPE_DRY_MILK.equals(type) || BASIC_TYPE_MOTHER_MILK_BOTTLE.equals(type)) {
			maxMiliSecond = MAX_DRY_MILK;
		} else if (BASIC_TYPE_SLEEP.equals(type)) {
			maxMiliSecond = MAX_SLEEP;
		}

		// Above the cap an error string replaces the digits; a negative total is logged and shown
		// as "00:00".
		if (totalSpentTime > maxMiliSecond) {
			return ctx.getString(R.string.spent_time_max_error);
		} else if (totalSpentTime < 0) {
			Log.e(TAG, "totalSpentTime < 0");

			totalSpentTime = 0;
		}

		long hours = TimeUnit.MILLISECONDS.toHours(totalSpentTime);
		totalSpentTime -= TimeUnit.HOURS.toMillis(hours);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(totalSpentTime);
		totalSpentTime -= TimeUnit.MINUTES.toMillis(minutes);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(totalSpentTime);

		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

}
