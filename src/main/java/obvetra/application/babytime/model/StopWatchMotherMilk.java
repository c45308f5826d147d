/*
 * Times a two-sided session, keeping a running total per side and persisting every field under
 * fixed keys in the app's local SharedPreferences. After start the status is START with no side
 * chosen; leftStop or rightStop then charges the whole span since startTime to one side. leftStart
 * and rightStart switch sides, closing the other side's open span at the same instant, and they
 * count position changes. pause and finish close whichever side is running. Each transition stores
 * prevStatus, calls saveStatus and then the listener, which must be set beforehand. getSpentTime
 * computes per-side or total milliseconds including any open span, and getSpentTimeString turns
 * them into labels or clock strings.
 */
package obvetra.application.babytime.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.R;

public class StopWatchMotherMilk {
	private static final String TAG = "StopWatchMotherMilk";

	/**
	 * START means the session has begun with no side running; LEFT_START and RIGHT_START mean that
	 * side's span is open.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_LEFT_STOP = 2;
	public static final int STATUS_RIGHT_STOP = 3;
	public static final int STATUS_LEFT_START = 4;
	public static final int STATUS_RIGHT_START = 5;
	public static final int STATUS_PAUSE = 6;
	public static final int STATUS_END = 7;

	/**
	 * Selectors for getSpentTime and getSpentTimeString; the MSG variants yield only a label
	 * string, never a duration.
	 */
	public static final int TIME_TYPE_START = 0;
	public static final int TIME_TYPE_LEFT_SPENT_TIME = 1;
	public static final int TIME_TYPE_LEFT_SPENT_TIME_MSG = 2;
	public static final int TIME_TYPE_RIGHT_SPENT_TIME = 3;
	public static final int TIME_TYPE_RIGHT_SPENT_TIME_MSG = 4;
	public static final int TIME_TYPE_TOTAL_SPENT_TIME = 5;
	public static final int TIME_TYPE_END = 6;

	public Context ctx;

	public int status;
	public int prevStatus;

	public long startTime, endTime;
	/**
	 * Both are 0 until a side first starts. leftStart and rightStart compare them to tell which
	 * side ran most recently.
	 */
	public long lastLeftResumeTime, lastRightResumeTime;

	public long leftSpentTime, rightSpentTime;
	public long keyIdOfDB;

	/**
	 * Persisted under a key containing "countOfPositionToggle", so renaming the field must keep
	 * that key to read saved values.
	 */
	public int countOfPositionChange;

	public StatusChangeListener statusChangeListener;

	public interface StatusChangeListener {
		public void statusChanged(StopWatchMotherMilk sw);
	}

	public StopWatchMotherMilk(Context ctx) {
		this.ctx = ctx;

		init();
	}

	private void init() {
		status = STATUS_IDLE;
		prevStatus = STATUS_IDLE;

		startTime = 0;
		lastLeftResumeTime = 0;
		lastRightResumeTime = 0;
		leftSpentTime = 0;
		rightSpentTime = 0;

		endTime = 0;
		keyIdOfDB = -1;

		countOfPositionChange = 0;
	}

	public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
		this.statusChangeListener = statusChangeListener;
	}

	/**
	 * Defaults mirror init. A stored END is reset in memory only, and the listener is then called
	 * without a null check.
	 */
	public void loadStatus() {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);

		status = sref.getInt("status_for_mother_milk_stop_watch", STATUS_IDLE);
		startTime = sref.getLong("startTime_for_mother_milk_stop_watch", 0);
		lastLeftResumeTime = sref.getLong("lastLeftResumeTime_for_mother_milk_stop_watch", 0);
		lastRightResumeTime = sref.getLong("lastRightResumeTime_for_mother_milk_stop_watch", 0);

		leftSpentTime = sref.getLong("leftSpentTime_for_mother_milk_stop_watch", 0);
		rightSpentTime = sref.getLong("rightSpentTime_for_mother_milk_stop_watch", 0);

		endTime = sref.getLong("endTime_for_mother_milk_stop_watch", 0);
		keyIdOfDB = sref.getLong("keyIdOfDB_for_mother_milk_stop_watch", -1);

		countOfPositionChange = sref.getInt("countOfPositionToggle_for_mother_milk_stop_watch", 0);

		if (status == STATUS_END) {
			Log.w(TAG, "It seems that unexpected error occurred while finishing StopWatch. Do initialization!");
			init();
		}

		statusChangeListener.statusChanged(this);
	}

	public void saveStatus() {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);

		SharedPreferences.Editor editor = sref.edit();

		editor.putInt("status_for_mother_milk_stop_watch", status);
		editor.putLong("startTime_for_mother_milk_stop_watch", startTime);
		editor.putLong("lastLeftResumeTime_for_mother_milk_stop_watch", lastLeftResumeTime);
		editor.putLong("lastRightResumeTime_for_mother_milk_stop_watch", lastRightResumeTime);

		editor.putLong("leftSpentTime_for_mother_milk_stop_watch", leftSpentTime);
		editor.putLong("rightSpentTime_for_mother_milk_stop_watch", rightSpentTime);

		editor.putLong("endTime_for_mother_milk_stop_watch", endTime);
		editor.putLong("keyIdOfDB_for_mother_milk_stop_watch", keyIdOfDB);

		editor.putInt("countOfPositionToggle_for_mother_milk_stop_watch", countOfPositionChange);

		editor.commit();
	}

	public static void clearStatus(Context ctx) {
		SharedPreferences sref = ctx.getSharedPreferences("babytime_pref_local", 0);
		SharedPreferences.Editor editor = sref.edit();

		editor.remove("status_for_mother_milk_stop_watch");
		editor.remove("startTime_for_mother_milk_stop_watch");
		editor.remove("lastLeftResumeTime_for_mother_milk_stop_watch");
		editor.remove("lastRightResumeTime_for_mother_milk_stop_watch");

		editor.remove("leftSpentTime_for_mother_milk_stop_watch");
		editor.remove("rightSpentTime_for_mother_milk_stop_watch");

		editor.remove("endTime_for_mother_milk_stop_watch");
		editor.remove("keyIdOfDB_for_mother_milk_stop_watch");

		editor.remove("countOfPositionToggle_for_mother_milk_stop_watch");
		editor.commit();
	}

	public void start(long keyIdOfDB) {
		long curTime = System.currentTimeMillis();
		start(keyIdOfDB, curTime);
	}

	/**
	 * Zeroing both resume times makes the first side started after this always count as a position
	 * change.
	 */
	public void start(long keyIdOfDB, long startTime) {
		prevStatus = status;
		status = STATUS_START;

		this.startTime = startTime;
		lastLeftResumeTime = 0;
		lastRightResumeTime = 0;
		leftSpentTime = 0;
		rightSpentTime = 0;

		endTime = 0;
		this.keyIdOfDB = keyIdOfDB;

		countOfPositionChange = 0;

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	/**
	 * Only from START is time credited: the whole span since startTime goes to the left side. From
	 * any other status the transition still happens and endTime moves, but only a warning is
	 * logged.
	 */
	public void leftStop() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_LEFT_STOP;
		endTime = curTime;
		if (prevStatus == STATUS_START) {
			leftSpentTime += (endTime - startTime);
		} else {
			Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public void rightStop() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_RIGHT_STOP;
		endTime = curTime;
		if (prevStatus == STATUS_START) {
			rightSpentTime += (endTime - startTime);
		} else {
			Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public void leftStart() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_LEFT_START;

		// Counts a change when coming from anything but LEFT_STOP and the left side did not run
		// more recently than the right. After start (0 <= 0) the count becomes 1. Resuming left
		// after pausing left (left mark newer) adds nothing.
		if (prevStatus != STATUS_LEFT_STOP) {
			if (lastLeftResumeTime <= lastRightResumeTime) {
				countOfPositionChange++;
			}
		}

		lastLeftResumeTime = curTime;

		//Check previous status
		if (prevStatus == STATUS_LEFT_STOP
				|| prevStatus == STATUS_RIGHT_STOP
				|| prevStatus == STATUS_PAUSE) {
			//Do nothing
		} else if (prevStatus == STATUS_RIGHT_START) {
			// The right span closes at the same curTime that opens the left one, so switching
			// loses no time: right resumed at 10,000 and left started at 25,000 adds 15,000 to
			// rightSpentTime.
			rightSpentTime += (curTime - lastRightResumeTime);//Stop right
		} else {
			Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	public void rightStart() {
		long curTime = System.currentTimeMillis();


		prevStatus = status;
		status = STATUS_RIGHT_START;

		// Mirror of leftStart; the >= makes a right start after start count, because both marks
		// are then 0.
		if (prevStatus != STATUS_RIGHT_STOP) {
			if (lastLeftResumeTime >= lastRightResumeTime) {
				countOfPositionChange++;
			}
		}

		lastRightResumeTime = curTime;

		//Check previous status
		if (prevStatus == STATUS_LEFT_STOP
				|| prevStatus == STATUS_RIGHT_STOP
				|| prevStatus == STATUS_PAUSE) {
			//Do nothing
		} else if (prevStatus == STATUS_LEFT_START) {
			leftSpentTime += (curTime - lastLeftResumeTime);//Stop left
		} else {
			Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	/**
	 * Closes only the side that is running; from START or either STOP the status still becomes
	 * PAUSE with nothing credited.
	 */
	public void pause() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_PAUSE;

		endTime = curTime;

		if (prevStatus == STATUS_LEFT_START) {
			leftSpentTime += (endTime - lastLeftResumeTime);//Stop Left
		} else if (prevStatus == STATUS_RIGHT_START) {
			rightSpentTime += (endTime - lastRightResumeTime);//Stop Right
		} else {
			Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
		}

		saveStatus();
		statusChangeListener.statusChanged(this);
	}

	/**
	 * From START both sides are zeroed but endTime is set, so getSpentTime's total reports endTime
	 * - startTime. From a STOP or PAUSE status, endTime and the totals stay as they were. From
	 * IDLE it returns without saving or notifying.
	 */
	public void finish() {
		long curTime = System.currentTimeMillis();

		prevStatus = status;
		status = STATUS_END;

		if (prevStatus == STATUS_IDLE) {
			return;
		}

		if (prevStatus == STATUS_START) {
			endTime = curTime;

			//Just save both spent time as zero
			leftSpentTime = 0;
			rightSpentTime = 0;

		} else if (prevStatus == STATUS_LEFT_START) {
			endTime = curTime;

			leftSpentTime += (endTime - lastLeftResumeTime);//Stop Left

		} else if (prevStatus == STATUS_RIGHT_START) {
			endTime = curTime;

			rightSpentTime += (endTime - lastRightResumeTime);//Stop Right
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
		if (status == STATUS_START
				|| status == STATUS_LEFT_STOP
				|| status == STATUS_RIGHT_STOP
				|| status == STATUS_LEFT_START
				|| status == STATUS_RIGHT_START
				|| status == STATUS_PAUSE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The MSG selectors return -1, and selectors without a case (START, END) return 0. Left
	 * running since 40,000 with 30,000 stored, read at 50,000, gives 40,000.
	 */
	public long getSpentTime(int type, long curTime) {
		long totalSpentTime = 0;

		switch (type) {
			case TIME_TYPE_LEFT_SPENT_TIME_MSG: {
				Log.w(TAG, "Unknown type!");
				totalSpentTime = -1;
			}
			break;

			case TIME_TYPE_RIGHT_SPENT_TIME_MSG: {
				Log.w(TAG, "Unknown type!");
				totalSpentTime = -1;
			}
			break;

			case TIME_TYPE_LEFT_SPENT_TIME: {
				if (status == STATUS_LEFT_START) {
					//Currently left started, so get left spent time + current left resumed time
					totalSpentTime = leftSpentTime + (curTime - lastLeftResumeTime);
				} else {
					totalSpentTime = leftSpentTime;
				}
			}
			break;

			case TIME_TYPE_RIGHT_SPENT_TIME: {
				if (status == STATUS_RIGHT_START) {
					//Currently right started, so get right spent time + current right resumed time
					totalSpentTime = rightSpentTime + (curTime - lastRightResumeTime);
				} else {
					totalSpentTime = rightSpentTime;
				}
			}
			break;

			case TIME_TYPE_TOTAL_SPENT_TIME: {
				if (status == STATUS_START) {
					//Simply return now time - startTime
					totalSpentTime = (curTime - startTime);

				} else if (status == STATUS_LEFT_START) {
					//Sum total spent time(left + right) + current left resumed time
					totalSpentTime = (leftSpentTime + rightSpentTime) + (curTime - lastLeftResumeTime);

				} else if (status == STATUS_RIGHT_START) {
					totalSpentTime = (leftSpentTime + rightSpentTime) + (curTime - lastRightResumeTime);
				} else if (prevStatus == STATUS_START && status == STATUS_END) {
					// This branch must come before the general END branch: finish from START
					// zeroed both sides, so the sum would be 0.
					totalSpentTime = (endTime - startTime);
				} else if (status == STATUS_LEFT_STOP
						|| status == STATUS_RIGHT_STOP
						|| status == STATUS_PAUSE
						|| status == STATUS_END) {

					// IDLE matches no branch and yields 0.
					totalSpentTime = (leftSpentTime + rightSpentTime);
				}
			}
			break;
		}

		return totalSpentTime;
	}

	/**
	 * The MSG selectors return the running label when that side or the whole session is running,
	 * and the idle label otherwise. Every other selector is formatted as a duration.
	 */
	public String getSpentTimeString(int type, long curTime) {
		String ret = "";
		long totalSpentTime = 0;

		switch (type) {
			case TIME_TYPE_LEFT_SPENT_TIME_MSG: {
				if (status == STATUS_START || status == STATUS_LEFT_START) {
					ret = ctx.getString(R.string.spent_time_msg_2);
				} else {
					ret = ctx.getString(R.string.spent_time_msg_1);
				}
			}
			break;

			case TIME_TYPE_RIGHT_SPENT_TIME_MSG: {
				if (status == STATUS_START || status == STATUS_RIGHT_START) {
					ret = ctx.getString(R.string.spent_time_msg_2);
				} else {
					ret = ctx.getString(R.string.spent_time_msg_1);
				}
			}
			break;

			default: {
				totalSpentTime = getSpentTime(type, curTime);

				// One 2-hour cap applies to every duration selector; 7,260,000 ms exceeds it and
				// returns the error string, and 3,725,000 ms gives "1:02:05".
				final int MAX_SPENT_TIME = 1000 * 60 * 60 * 2;

				if (totalSpentTime > MAX_SPENT_TIME) {
					return ctx.getString(R.string.spent_time_max_error);
				} else if (totalSpentTime < 0) {
					Log.e(TAG, "spentTime < 0");

					totalSpentTime = 0;
				}

				long hours = TimeUnit.MILLISECONDS.toHours(totalSpentTime);
				totalSpentTime -= TimeUnit.HOURS.toMillis(hours);
				long minutes = TimeUnit.MILLISECONDS.toMinutes(totalSpentTime);
				totalSpentTime -= TimeUnit.MINUTES.toMillis(minutes);
				long seconds = TimeUnit.MILLISECONDS.toSeconds(totalSpentTime);

				if (hours > 0) {
					ret = String.format("%d:%02d:%02d", hours, minutes, seconds);
				} else {
					ret = String.format("%02d:%02d", minutes, seconds);
				}
			}
			break;
		}

		return ret;
	}

}
