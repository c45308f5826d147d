/*
 * Schedules and delivers a one-shot alarm. setAlarm registers this receiver with AlarmManager
 * under a fixed request code and posts an ongoing "alarm set" notification with id 30011;
 * cancelAlarm rebuilds the same PendingIntent to unschedule it. When the alarm fires, onReceive
 * wakes the screen, shows a toast, optionally opens the full-screen message activity, and replaces
 * the ongoing notification with an auto-cancelling one with id 30010. The ringtone, notification
 * type and saved trigger time all live in the shared preferences file named prefs.
 */
package obvetra.application.babytime;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.util.Calendar;

public class Alarm extends BroadcastReceiver{
	private static final String TAG = "AlarmBR";
	/**
	 * setAlarm and cancelAlarm must use this same value; a different code would give a
	 * PendingIntent that cancel() cannot match.
	 */
	final static int REQUEST_CODE = 2933; //Just a integer value
	
	/**
	 * Extra key set to one of the ALARM_MSG_TYPE_* values on intents that open the message
	 * screens.
	 */
	final static String ALARM_MSG_KEY = "alarm_msg_type";
	final static String EXTRA_KEY_RECOMMENDED_TIME = "extra_key_recommended_time";
	final static int ALARM_MSG_TYPE_ALARM_COMPLETED = 1;
	final static int ALARM_MSG_TYPE_CHECK_TO_CANCEL_ALARM = 2;
	
	/**
	 * Values of the noti_type preference; any value other than 1 gets only the status bar
	 * notification.
	 */
	final static int NOTI_TYPE_STATUSBAR = 0;
	final static int NOTI_TYPE_FULLSCREEN_POPUP = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		//Get data from SharedPreferences - Ringtone & Noti type	
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		// An empty default means no custom sound; it is checked before parsing below.
		String ringtoneUriStr = prefs.getString("ringtone_path", "");
		int notiType = prefs.getInt("noti_type", NOTI_TYPE_STATUSBAR);
		
		/**
		 * Acquire a WakeLock that turns the screen on - this keeps the device awake until we release it
		 */
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE keeps it
		// on briefly after the release at the end of this method.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
		wakeLock.acquire();
		
		Toast.makeText(context, context.getString(R.string.alarm_in_p5_noti_tv_description), Toast.LENGTH_LONG).show();
		
		if (notiType == NOTI_TYPE_FULLSCREEN_POPUP){
			//Fullscreen Popup is set.
			Intent popupIntent = new Intent(context, AlarmMessageActivity.class);
			// Required because a receiver's Context is not an Activity, and starting an activity
			// from it without a new task fails.
			popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			popupIntent.putExtra(ALARM_MSG_KEY, ALARM_MSG_TYPE_ALARM_COMPLETED);
			context.startActivity(popupIntent);
		}
		
		//Create new notification that opens the alarm message when the user clicks on it
		Intent notiMsgIntent = new Intent(context, AlarmMessageActivity.class);		
		// Unlike the popup intent above, this intent carries no message-type extra.
		PendingIntent pendingNotiMsgIntent = PendingIntent.getActivity(context, 0, notiMsgIntent, 0);
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);
		
		notiBuilder.setSmallIcon(R.drawable.cute_icon);
		
		notiBuilder.setTicker(context.getString(R.string.alarm_in_p5_noti_ticker_text));
		notiBuilder.setWhen(System.currentTimeMillis());
		notiBuilder.setContentTitle(context.getString(R.string.alarm_in_p5_noti_title_text));
		notiBuilder.setContentText(context.getString(R.string.alarm_in_p5_noti_tv_description));
		notiBuilder.setContentIntent(pendingNotiMsgIntent);
		
		// Android reads this as alternating off and on times starting with a delay: wait 200 ms,
		// vibrate 200, pause 400, vibrate 300, pause 500, vibrate 300, pause 200, vibrate 300,
		// giving 1100 ms of vibration in total.
		long[] vibrationPattern = {200, 200, 400, 300, 500, 300, 200, 300};
		notiBuilder.setVibrate(vibrationPattern);
		notiBuilder.setAutoCancel(true);
		
		// Public visibility shows the full content on the lock screen.
		notiBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		
		//Ringtones
		Uri notiRingtoneUri = null;
		
		if (!(ringtoneUriStr.equals(""))){
			notiRingtoneUri = Uri.parse(ringtoneUriStr);
		}

		if (notiRingtoneUri != null) {
			notiBuilder.setSound(notiRingtoneUri);
		}
		
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the ongoing "alarm set" notification posted by setAlarm before posting the
		// fired-alarm one.
		manager.cancel(30011);
		manager.notify(30010, notiBuilder.build());
		
		wakeLock.release();
	}
	
	public static void saveTriggerTime(Context context, long timeInMillis){
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("trigger_time", timeInMillis);
		// commit() writes synchronously, so the value is stored when this returns.
		editor.commit(); 
	}
	
	public static void removeTriggerTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("trigger_time");
		editor.commit(); 
	}
	
	public static long readTriggerTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		// With nothing saved, this returns the current time instead.
		return prefs.getLong("trigger_time", System.currentTimeMillis());
	}
	
	@SuppressLint("NewApi")
	public void setAlarm(Context context, long timeInMillis){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With flags 0, the same request code and the same target class give back an equal
		// PendingIntent, which cancelAlarm relies on to find this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, Alarm.class), 0);
		
		// From API 19, set() may be deferred and batched, so setExact keeps the requested time; on
		// older versions set() already fires at that time.
		if (Build.VERSION.SDK_INT >= 19)  { //Android 4.4 KitKat
			am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
		}
		else {
			am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
		}
		
		/**
		 * Show notification for checking set time
		 */
		Intent triggerNotiMsgIntent = new Intent(context, AlarmMain.class); 
		triggerNotiMsgIntent.putExtra(ALARM_MSG_KEY, ALARM_MSG_TYPE_CHECK_TO_CANCEL_ALARM);
		PendingIntent pendingTriggerNotiMsgIntent = PendingIntent.getActivity(context, 0, triggerNotiMsgIntent, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		
		// Calendar.MONTH is zero-based, hence the +1: a time in March gives MONTH 2, shown as 3;
		// HOUR_OF_DAY runs 0 to 23.
		String strTime = String.format(context.getString(R.string.alarm_alarm_time_description_common), 
				calendar.get(Calendar.MONTH) + 1, 
				calendar.get(Calendar.DATE), 
				calendar.get(Calendar.HOUR_OF_DAY), 
				calendar.get(Calendar.MINUTE));
		
		NotificationCompat.Builder triggerNotiBuilder = new NotificationCompat.Builder(context);
		
		triggerNotiBuilder.setSmallIcon(R.drawable.cute_icon);
		triggerNotiBuilder.setTicker(context.getString(R.string.alarm_triggered_noti_ticker_text));
		triggerNotiBuilder.setWhen(System.currentTimeMillis());
		triggerNotiBuilder.setContentTitle("(" + context.getString( R.string.alarm_state_alarm_set) + ") " + strTime);
		triggerNotiBuilder.setContentText(context.getString( R.string.alarm_triggered_noti_text));
		triggerNotiBuilder.setContentIntent(pendingTriggerNotiMsgIntent);
		/**
		 * Set not disappear when user clicks this notification
		 */
		triggerNotiBuilder.setAutoCancel(false);
		// Ongoing stops it being swiped away, and with auto-cancel off a tap leaves it in place
		// until code cancels it.
		triggerNotiBuilder.setOngoing(true);
		
		triggerNotiBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
				
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears both ids, including a fired-alarm notification from an earlier run, so only the
		// new "alarm set" notification remains.
		manager.cancel(30011);		
		manager.cancel(30010);
		manager.notify(30011, triggerNotiBuilder.build());
	}
	
	public void cancelAlarm(Context context) {
		// Rebuilt with the same request code and target as in setAlarm so AlarmManager matches and
		// removes that alarm; the ongoing notification is left as it is.
		PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, Alarm.class), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
}
