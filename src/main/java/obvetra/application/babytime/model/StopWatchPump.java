/*
 * Times a two-sided pumping session: an initial running phase, then alternating left and right
 * periods with stops and pauses, adding up milliseconds for each side. Each state-changing method
 * reads the clock and saves the old status in prevStatus. It then adds the interval that just
 * ended to leftSpentTime or rightSpentTime, writes every field to a private SharedPreferences file
 * through saveStatus, and notifies the listener. loadStatus restores those fields so a session
 * outlives the process, and getSpentTime and getSpentTimeString turn them into live figures. The
 * listener must be set before loadStatus or any transition, because each of them calls it
 * directly.
 */
package obvetra.application.babytime.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import obvetra.application.babytime.R;

import java.util.concurrent.TimeUnit;

public class StopWatchPump {

	private static final String TAG = "StopWatchPump";

	// status
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_LEFT_STOP = 2;
    public static final int STATUS_RIGHT_STOP = 3;
    public static final int STATUS_LEFT_START = 4;
    public static final int STATUS_RIGHT_START = 5;
    public static final int STATUS_PAUSE = 6;
    public static final int STATUS_END = 7;
    
    // Time type
    public static final int TIME_TYPE_START = 0;
    public static final int TIME_TYPE_LEFT_SPENT_TIME = 1;
    public static final int TIME_TYPE_LEFT_SPENT_TIME_MSG = 2;
    public static final int TIME_TYPE_RIGHT_SPENT_TIME = 3;
    public static final int TIME_TYPE_RIGHT_SPENT_TIME_MSG = 4;
    public static final int TIME_TYPE_TOTAL_SPENT_TIME = 5;
    public static final int TIME_TYPE_END = 6;

    /**
     * prevStatus is not persisted; getSpentTime reads it to tell a session finished straight from
     * START from one finished after side timing.
     */
    public int status = STATUS_IDLE;
    public int prevStatus = STATUS_IDLE;
    public long startTime;
    /**
     * Clock time of the most recent leftStart or rightStart, or 0 if none yet; comparing the two
     * tells which side was resumed last.
     */
    public long lastLeftResumeTime;
    public long lastRightResumeTime;
    /**
     * Totals of closed intervals only; a side's running interval is added when the next transition
     * ends it or on the fly by getSpentTime.
     */
    public long leftSpentTime;
    public long rightSpentTime;
    public long endTime;
    /**
     * -1 means no session key has been assigned.
     */
    public long keyIdOfDB;
    public int countOfPositionChange;

    public StatusChangeListener statusChangeListener;
    public Context ctx;

    public interface StatusChangeListener {
        void statusChanged(StopWatchPump stopWatchPump);
    }
    
    public StopWatchPump(Context context) {
    	this.ctx = context;
		init();
	}
    
    /**
     * Sets the in-memory idle values only; callers decide whether to persist them.
     */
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

	public void loadStatus() {
		// The key names must match saveStatus and clearStatus exactly; the change count lives
		// under a key spelled with Toggle.
		SharedPreferences pref = ctx.getSharedPreferences("babytime_pref_local", Context.MODE_PRIVATE);
		status = pref.getInt("status_for_pump_stop_watch", STATUS_IDLE);
		startTime = pref.getLong("startTime_for_pump_stop_watch", 0);
		lastLeftResumeTime = pref.getLong("lastLeftResumeTime_for_pump_stop_watch", 0);
		lastRightResumeTime = pref.getLong("lastRightResumeTime_for_pump_stop_watch", 0);
		leftSpentTime = pref.getLong("leftSpentTime_for_pump_stop_watch", 0);
		rightSpentTime = pref.getLong("rightSpentTime_for_pump_stop_watch", 0);
		endTime = pref.getLong("endTime_for_pump_stop_watch", 0);
		keyIdOfDB = pref.getLong("keyIdOfDB_for_pump_stop_watch", -1);
		countOfPositionChange = pref.getInt("countOfPositionToggle_for_pump_stop_watch", 0);
		
		// A stored END means finish was saved but the session was never reset afterwards, so the
		// state is reset in memory without being written back.
		if (status == STATUS_END) {
			Log.w(TAG, "It seems that unexpected error occurred while finishing StopWatch. Do initialization!");
			init();
		}
		
		statusChangeListener.statusChanged(this);
	}

	public void saveStatus() {
		SharedPreferences pref = ctx.getSharedPreferences("babytime_pref_local", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt("status_for_pump_stop_watch", status);
		e.putLong("startTime_for_pump_stop_watch", startTime);
		e.putLong("lastLeftResumeTime_for_pump_stop_watch", lastLeftResumeTime);
		e.putLong("lastRightResumeTime_for_pump_stop_watch", lastRightResumeTime);
		e.putLong("leftSpentTime_for_pump_stop_watch", leftSpentTime);
		e.putLong("rightSpentTime_for_pump_stop_watch", rightSpentTime);
		e.putLong("endTime_for_pump_stop_watch", endTime);
		e.putLong("keyIdOfDB_for_pump_stop_watch", keyIdOfDB);
		e.putInt("countOfPositionToggle_for_pump_stop_watch", countOfPositionChange);
		// commit writes synchronously, so the stored state is current before listeners run.
		e.commit();
	}
	
	/**
	 * Static so stored state can be dropped without an instance; other keys in the same file are
	 * kept.
	 */
	public static void clearStatus(Context context) {
		SharedPreferences pref = context.getSharedPreferences("babytime_pref_local", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.remove("status_for_pump_stop_watch");
		e.remove("startTime_for_pump_stop_watch");
		e.remove("lastLeftResumeTime_for_pump_stop_watch");
		e.remove("lastRightResumeTime_for_pump_stop_watch");
		e.remove("leftSpentTime_for_pump_stop_watch");
		e.remove("rightSpentTime_for_pump_stop_watch");
		e.remove("endTime_for_pump_stop_watch");
		e.remove("keyIdOfDB_for_pump_stop_watch");
		e.remove("countOfPositionToggle_for_pump_stop_watch");
		e.commit();
	}
	
	public void start(long dbKey) {
		start(dbKey, System.currentTimeMillis());
	}
    
    /**
     * Zeroes the per-side timing; until a side starts, only leftStop or rightStop can credit the
     * time since startTime.
     */
    public void start(long dbKey, long stopWatchStartTime) {
        /*
         * From idle to start.
         */
        prevStatus = status;
        status = STATUS_START;
        startTime = stopWatchStartTime;
        lastLeftResumeTime = 0;
        lastRightResumeTime = 0;
        leftSpentTime = 0; 
        rightSpentTime = 0;
        endTime = 0;
        keyIdOfDB = dbKey;
        countOfPositionChange = 0;

        saveStatus();
        statusChangeListener.statusChanged(this);
    }
    
    /**
     * Only from START is the left side credited, with the whole time since startTime; e.g. started
     * at 1000 and stopped at 61000 adds 60000. From any other status only status and endTime
     * change.
     */
    public void leftStop() {
        long leftStopTime = System.currentTimeMillis();
        
        prevStatus = status;
        status = STATUS_LEFT_STOP;
        endTime = leftStopTime;

        if (prevStatus == STATUS_START) {
            leftSpentTime += (leftStopTime - startTime);
        } else {
            Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
        }
        
        saveStatus();
        statusChangeListener.statusChanged(this);
    }
        
    /**
     * Same as leftStop, for the right side.
     */
    public void rightStop() {
        long rightStopTime = System.currentTimeMillis();
        
        prevStatus = status;
        status = STATUS_RIGHT_STOP;
        endTime = rightStopTime;

        if (prevStatus == STATUS_START) {
            rightSpentTime += (rightStopTime - startTime);
        } else {
            Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
        }
        
        saveStatus();
        statusChangeListener.statusChanged(this);
    }
 
    public void leftStart() {
        long leftStartTime = System.currentTimeMillis();
        
        prevStatus = status;
        status = STATUS_LEFT_START;

        // Count position change
        if (prevStatus != STATUS_LEFT_STOP 
        		&& !(lastLeftResumeTime > lastRightResumeTime)) {
            countOfPositionChange++;
        }

        lastLeftResumeTime = leftStartTime;

        // From stop or pause no side is running, so there is nothing to credit; switching from
        // RIGHT_START closes the right interval at this instant.
        if (prevStatus == STATUS_LEFT_STOP
        		|| prevStatus== STATUS_RIGHT_STOP
        		|| prevStatus == STATUS_PAUSE) {
            // Do nothing.            
        } else if (prevStatus == STATUS_RIGHT_START) {
            rightSpentTime += (leftStartTime - lastRightResumeTime);            
        } else {
            Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
        }
        
        saveStatus();
        statusChangeListener.statusChanged(this);
    }
 
    public void rightStart() {
        long rightStartTime = System.currentTimeMillis();
        
        prevStatus = status;
        status = STATUS_RIGHT_START;

        // Count position change
        if (prevStatus != STATUS_RIGHT_STOP 
        		&& !(lastLeftResumeTime < lastRightResumeTime)) { // 여기서는 크거나 같다일 때
            countOfPositionChange++;
        }

        lastRightResumeTime = rightStartTime;

        // Mirrors leftStart: only a switch from LEFT_START closes an interval, here the left one.
        if (prevStatus == STATUS_LEFT_STOP
        		|| prevStatus== STATUS_RIGHT_STOP
        		|| prevStatus == STATUS_PAUSE) {
            // Do nothing.            
        } else if (prevStatus == STATUS_LEFT_START) {
            leftSpentTime += (rightStartTime - lastLeftResumeTime);
        } else {
            Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
        }
        
        saveStatus();
        statusChangeListener.statusChanged(this);
    }

	/**
	 * Credits whichever side is running; pausing from a stop or from pause adds no time but still
	 * moves endTime.
	 */
	public void pause() {
		long pauseTime = System.currentTimeMillis();
		
        prevStatus = status;
        status = STATUS_PAUSE;
        endTime = pauseTime;

        if (prevStatus == STATUS_LEFT_START) {
            leftSpentTime += (pauseTime - lastLeftResumeTime);
        } else if (prevStatus == STATUS_RIGHT_START) {
            rightSpentTime += (pauseTime - lastRightResumeTime);
        } else {
            Log.w(TAG, "Unexpected status: " + prevStatus + "->" + status);
        }
        
        saveStatus();
        statusChangeListener.statusChanged(this);
	}

	/**
	 * From IDLE it returns before saving or notifying, yet status is already END in memory.
	 */
	public void finish() {
		long finishTime = System.currentTimeMillis();

		prevStatus = status;
        status = STATUS_END;

        switch (prevStatus) {
		case STATUS_IDLE:
			return;
		case STATUS_START:
	        // Finishing straight from START discards side totals; the total is then read as
	        // endTime minus startTime.
	        endTime = finishTime;
			leftSpentTime = 0;
			rightSpentTime = 0;
			break;
		case STATUS_LEFT_START:
	        endTime = finishTime;
	        leftSpentTime += (finishTime - lastLeftResumeTime);
			break;
		case STATUS_RIGHT_START:
	        endTime = finishTime;
	        rightSpentTime += (finishTime - lastRightResumeTime);
			break;
		// From stops or pause, endTime keeps the moment of that earlier transition.
		default:
			break;
		}
        
        saveStatus();
        statusChangeListener.statusChanged(this);
	}
	
	/**
	 * Persists idle values instead of removing the keys as clearStatus does.
	 */
	public void reset() {
		init();
        saveStatus();
        statusChangeListener.statusChanged(this);
	}

    /**
     * True for every status except IDLE and END.
     */
    public boolean isPlaying() {
        switch (status) {
        case STATUS_START:
        case STATUS_LEFT_START:
        case STATUS_LEFT_STOP:
        case STATUS_RIGHT_START:
        case STATUS_RIGHT_STOP:
        case STATUS_PAUSE:
            return true;
        }
        return false;
    }
    
    /**
     * now is passed in so that several readings taken in one tick agree with each other.
     */
    public long getSpentTime(int type, long now) {
        long result = 0;
        
        switch (type) {
        case TIME_TYPE_LEFT_SPENT_TIME:
            if (status == STATUS_LEFT_START) {
                result = leftSpentTime + (now - lastLeftResumeTime);
            } else {
            	result = leftSpentTime;
            }
            break;
        case TIME_TYPE_LEFT_SPENT_TIME_MSG:
        	// Message types have no numeric value and return -1; getSpentTimeString handles them
        	// before reaching this method.
        	result = -1;
        	Log.w(TAG, "Unknown type!");
        	break;
        case TIME_TYPE_RIGHT_SPENT_TIME: 
            if (status == STATUS_RIGHT_START) {
                result = rightSpentTime + (now - lastRightResumeTime);
            } else {
                result = rightSpentTime;
            }
            break;
        case TIME_TYPE_RIGHT_SPENT_TIME_MSG:
        	result = -1;
        	Log.w(TAG, "Unknown type!");
        	break;
        case TIME_TYPE_TOTAL_SPENT_TIME:
        	// Running states add the open interval; e.g. left 30000, right 20000, right running
        	// since 100000, now 110000 gives 60000.
        	if (status == STATUS_START) {
        		result = now - startTime;
        	} else if (status == STATUS_LEFT_START) {
        		result = leftSpentTime + rightSpentTime + (now - lastLeftResumeTime);
        	} else if (status == STATUS_RIGHT_START) {
        		result = leftSpentTime + rightSpentTime + (now - lastRightResumeTime);
        	} else if (prevStatus == STATUS_START
        			&& status == STATUS_END) {
        		result =  endTime - startTime;
        	} else if (status == STATUS_LEFT_STOP 
        			|| status == STATUS_RIGHT_STOP
        			|| status == STATUS_PAUSE
        			|| status == STATUS_END) {
        		// IDLE matches no branch and returns 0.
        		result = leftSpentTime + rightSpentTime;
        	}
        	break;
        default:
        	break;
        }
        return result;
    }

    public String getSpentTimeString(int type, long now) {
    	String result = "";
    	
    	switch (type) {
        case TIME_TYPE_LEFT_SPENT_TIME_MSG:
        	// START counts as waiting for stop on both sides, since neither side has been stopped
        	// yet.
        	if (status == STATUS_START
        			|| status == STATUS_LEFT_START) {
        		result = ctx.getString(R.string.waiting_for_stop);
        	} else {
        		result = ctx.getString(R.string.waiting_for_resume);
        	}
        	break;
        case TIME_TYPE_RIGHT_SPENT_TIME_MSG:
        	if (status == STATUS_START
        			|| status == STATUS_RIGHT_START) {
        		result = ctx.getString(R.string.waiting_for_stop);
        	} else {
        		result = ctx.getString(R.string.waiting_for_resume);
        	}
        	break;
        default:
        	long diff = getSpentTime(type, now);
        	// Longer than two hours
        	if (diff > 7200000L) {
        		result = ctx.getString(R.string.time_expired);
        	} else {
	        	// A clock that moved backwards can make now earlier than a stored stamp, so
	        	// negatives show as zero.
	        	if (diff < 0) {
	        		Log.e(TAG, "spentTime < 0");
	        		diff = 0;
	        	}
	        	// Splits into parts, e.g. 3725000 ms gives 1 h, 2 min, 5 s and "1:02:05", and
	        	// 125000 gives "02:05"; String.format uses the default locale.
	        	long hours = TimeUnit.MILLISECONDS.toHours(diff);
			    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.HOURS.toMillis(hours));
			    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
			    
			    if (hours > 0) {
			    	result = String.format("%d:%02d:%02d", hours, minutes, seconds); // HH:mm:ss format
			    } else {
			    	result = String.format("%02d:%02d", minutes, seconds); // mm:ss format
			    }
        	}
        
        } // End switch
    	return result;
    }
}
