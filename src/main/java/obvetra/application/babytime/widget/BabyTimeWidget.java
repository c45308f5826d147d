/*
 * Draws home-screen widgets that show how long ago the last feed, diaper event and sleep happened.
 * The data comes from last-event values cached in the "babytime_pref" SharedPreferences, and the
 * display options come from SettingsUtil. A one-minute RTC alarm sends ACTION_UPDATE back to the
 * provider class. onReceive turns that broadcast, and the other actions, into onUpdate calls, and
 * onUpdate runs updateAppWidget once for each widget id. updateAppWidget reloads the settings into
 * static fields shared by every widget, builds the RemoteViews and rates the hunger status.
 * notifyHungryWarning and clearHungryWarningNotified share one preference key that records the
 * last status notified, so the same alert is not posted again on every tick.
 */
package obvetra.application.babytime.widget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Locale;

import obvetra.application.babytime.BabyTime;
import obvetra.application.babytime.LastEventInfo;
import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.SettingsActivity;
import obvetra.application.babytime.SettingsUtil;
import obvetra.application.babytime.Util;

/**
 * The static fields below are overwritten from settings at the start of every updateAppWidget
 * call. They act as scratch state shared by all widget instances and provider classes, not as
 * per-widget configuration.
 */
public class BabyTimeWidget extends AppWidgetProvider {

	static final String TAG = "Widget";

	/**
	 * Background theme selector. Values 1 to 8 each pick a drawable and a color set in
	 * updateAppWidget. Any other value, including the default 0, falls to the last else branch
	 * with built-in ARGB colors.
	 */
	static int bgType = 0;
	/**
	 * When true, textColorType (1 to 8) overrides every color chosen from bgType. Any other
	 * textColorType leaves the bgType colors in place.
	 */
	static boolean useTextColorTheme = false;
	static int textColorType = 1;
	/**
	 * Feed interval in minutes, from settings. Only values from 30 to 360 replace the age-based
	 * interval. A negative value switches the status icon to the no-info image and clears any
	 * hunger notification.
	 */
	static int feedInterval = 0;
	/**
	 * Value 1 takes effect only when the last feed has a positive spentTime. Otherwise the start
	 * time is used even with 1 selected.
	 */
	static int basisTime = 0;		//0:started time, 1:ended time
	static long birthdayMillis = 0;
	static long dueDateMillis = 0;
	/**
	 * bBirthdaySet chooses the source of the days label and also gates the hunger evaluation. The
	 * due date is used for the label only when no birthday is set.
	 */
	static boolean bBirthdaySet = false;
	static boolean bDueDateSet = false;
	
	/**
	 * Preference key for the last hungry status that produced a notification, or -1 when none is
	 * outstanding. notifyHungryWarning uses it to skip repeats, and clearHungryWarningNotified
	 * uses it to know whether there is anything to cancel.
	 */
	private static String PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE = "last_hungry_warning_notified_type";
	
	/**
	 * Status levels run from no information (0) to very hungry (4). notifyHungryWarning switches
	 * only on 1 through 4.
	 */
	private static final int HUNGRY_STATUS_NO_INFORMATION = 0;
	private static final int HUNGRY_STATUS_FULL = 1;
	private static final int HUNGRY_STATUS_NORMAL_FULL = 2;
	private static final int HUNGRY_STATUS_HUNGRY = 3;
	private static final int HUNGRY_STATUS_VERY_HUNGRY = 4;

	public static final String PREF		= "pref";
	/**
	 * Chooses what the small widget_layout shows. Only SLEEP changes the visibility set up in
	 * updateAppWidget; any other value behaves like DIAPER.
	 */
	public static final int WIDGET_FAVORITE_ITEM_DIAPER = 0;
	public static final int WIDGET_FAVORITE_ITEM_SLEEP = 1;
	public static final int DEFAULT_FAVORITE_ITEM_ON_WIDGET = WIDGET_FAVORITE_ITEM_DIAPER;
	
	static int widgetFavoriteItem = DEFAULT_FAVORITE_ITEM_ON_WIDGET;
	
	/**
	 * Action carried by the alarm PendingIntent. onReceive redraws on it and, on API 19 and later,
	 * schedules the next tick.
	 */
	static final String ACTION_UPDATE = "BABYTIME_WIDGET_UPDATE";
	
	/**
	 * The 60,000 ms is both the delay before the next tick and, below API 19, the repeat period.
	 */
	static final int UPDATE_INTERVAL = 60 * 1000;	//1분
	/**
	 * Fixed request code shared by every provider class. The PendingIntents still differ per class
	 * because intent matching also compares the explicit component set in createUpdateIntent.
	 */
	static final int REQUEST_CODE_FOR_ALARM = 1925;
	
	/**
	 * Builds the alarm broadcast aimed at the given provider class, so each widget size has its
	 * own alarm. Calling it again with the same class yields an equal PendingIntent, and
	 * FLAG_UPDATE_CURRENT keeps it current. disableAlarm relies on that equality to cancel the
	 * alarm that enableAlarm set.
	 */
	private PendingIntent createUpdateIntent(Context context, String widgetProviderClassName) {
		Intent updateIntent = new Intent();
		updateIntent.setComponent(new ComponentName(context.getPackageName(), widgetProviderClassName));
		updateIntent.setAction(ACTION_UPDATE);
		
		return PendingIntent.getBroadcast(context, REQUEST_CODE_FOR_ALARM, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * AlarmManager.cancel matches by PendingIntent equality, so a freshly built identical intent
	 * is enough to find and remove the scheduled tick for this class.
	 */
	private void disableAlarm(Context context, String widgetProviderClassName) {
		PendingIntent pendingIntent = createUpdateIntent(context, widgetProviderClassName);
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * On API 19 and later setExact schedules a single tick one minute ahead, and the ACTION_UPDATE
	 * branch of onReceive must schedule each following one. Older releases use setRepeating with
	 * the same one-minute period, so no re-arming is needed there.
	 */
	@SuppressLint("NewApi")
	private void enableAlarm(Context context, String widgetProviderClassName) {
		PendingIntent pendingIntent = createUpdateIntent(context, widgetProviderClassName);
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL, pendingIntent);
		} else {
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL, UPDATE_INTERVAL, pendingIntent);
		}
	}
	
	/**
	 * Dispatches on the intent action. The provider class always comes from the intent's
	 * component, and the same class name is used both to look up widget ids and to key the alarm.
	 * super.onReceive runs at the end of every branch, so the framework can still route the
	 * standard widget broadcasts to the AppWidgetProvider callbacks.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		SettingsUtil.initializeInstance(context);
		
		if (context == null) {
			Log.e(TAG, "context is null in onReceive()!");
			return;
		}
		
		String action = intent.getAction();
		
		// Requires an explicit intent. The component's class name tells which widget size this
		// broadcast concerns.
		String widgetProviderClassName = intent.getComponent().getClassName();
		
		
		
		if (action.equals("CLICK_RELOAD")) {
			// CLICK_RELOAD redraws every widget of this provider class and leaves the alarm
			// schedule as it is.
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), widgetProviderClassName));
			onUpdate(context, mgr, appWidgetIds);
		} else if (action.equals(ACTION_UPDATE)) {
			// Alarm tick. When widgets exist, redraw them and, on API 19 and later, schedule the
			// next one-shot tick. When none are left the alarm is cancelled, which ends the chain.
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), widgetProviderClassName));
			
			if (appWidgetIds.length > 0) {
				onUpdate(context, mgr, appWidgetIds);
				
				PendingIntent pendingIntent = createUpdateIntent(context, widgetProviderClassName);
				
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				if (Build.VERSION.SDK_INT >= 19) {
					alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL, pendingIntent);
				}
			} else {
				//위젯이 없으면 알람를 해제한다.
				disableAlarm(context, widgetProviderClassName);
			}
		} else if (action.equals("RELOAD_ON_PAUSE")) {
			// RELOAD_ON_PAUSE refreshes all five provider classes listed below, not only the one
			// the intent targeted. Each class's alarm is restarted from now, or cancelled when
			// that class has no widgets.
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			
			String widgetProviderNames[] = {
					BabyTimeWidget.class.getName(),
					BabyTimeWidget_2x2.class.getName(),
					BabyTimeWidget_3x1.class.getName(),
					BabyTimeWidget_4x2.class.getName(),
					BabyTimeWidget_8x4.class.getName(),
			};
			
			// The bound 5 matches the length of widgetProviderNames, so adding a provider name
			// means changing this count too.
			for (int i = 0; i < 5; i++) {
				int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), widgetProviderNames[i]));
				
				if (appWidgetIds.length > 0) {
					onUpdate(context, mgr, appWidgetIds);
					
					// Cancelling and then re-enabling restarts the timer, so the next tick falls a
					// full minute after this redraw.
					disableAlarm(context, widgetProviderNames[i]);
					enableAlarm(context, widgetProviderNames[i]);
				} else {
					//위젯이 없으면 알람를 해제한다.
					disableAlarm(context, widgetProviderNames[i]);
				}
			}
		} else if (action.equals("android.appwidget.action.APPWIDGET_ENABLED")) {
			// APPWIDGET_ENABLED arrives when the first widget of this provider class is placed. It
			// shows a toast and starts that class's tick chain.
			Toast.makeText(context, context.getString(R.string.widget_enabled_title), Toast.LENGTH_LONG).show();
			
			enableAlarm(context, widgetProviderClassName);
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			// ACTION_APPWIDGET_DISABLED arrives when the last widget of the class is removed, and
			// it stops that class's alarm.
			disableAlarm(context, widgetProviderClassName);
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
		    || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
		} else {
			// Any other action redraws the class's widgets and restarts its alarm, or cancels the
			// alarm when no widgets of the class exist.
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), widgetProviderClassName));
			
			if (appWidgetIds.length > 0) {
				onUpdate(context, mgr, appWidgetIds);

				disableAlarm(context, widgetProviderClassName);
				enableAlarm(context, widgetProviderClassName);
			} else {
				disableAlarm(context, widgetProviderClassName);
			}
		}
		
		// Hands the intent to AppWidgetProvider so it can dispatch the standard widget actions to
		// their callbacks.
		super.onReceive(context, intent);
	}

	/**
	 * Redraws each given id on its own through updateAppWidget. A null context or a null id array
	 * is logged and ignored; an empty array does nothing.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		if (context == null) {
			Log.e(TAG, "Error: context is null in onUpdate!!!");
			return;
		}
		
		if (appWidgetIds == null) {
			Log.e(TAG, "Error: appWidgetIds is null in onUpdate!!!");
			return;
		}
		
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	protected static int layoutIdForTest = 0;
	/**
	 * Builds a fresh RemoteViews from the widget's initialLayout and reloads all settings into the
	 * static fields. It then fills in the colors, the age label, the bottle total and three
	 * elapsed-time sections (feed, diaper, sleep) and pushes the result. The layout id decides
	 * which parts apply: widget_layout swaps between the sleep and diaper blocks, and only the
	 * other layouts get the amount line.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		
		if (context == null) {
			Log.e(TAG, "Error: context is null on updateAppWidget!!!");
			return;
		}
		
		RemoteViews views = null;

		try {
			String packageName = context.getPackageName();
			
			// A null info means the id is not bound to a provider, so the widget is skipped
			// without drawing.
			AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
			
			if (widgetInfo == null) {
				Log.e(TAG, "Failed to getAppWidgetInfo(). Skip to update widget.");
				return;
			}
			
			// The RemoteViews inflates the provider's own initialLayout. Every widget size
			// therefore renders its own layout while sharing the view ids used below.
			int layoutId = widgetInfo.initialLayout;
			
			views = new RemoteViews(packageName, layoutId);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			
			//can't create object RemoteViews 
		} catch (StackOverflowError e) {
			Log.e(TAG, "StackOverflowError");
		} catch (Error e) {
			Log.e(TAG, "Error");
		} catch (Throwable e) {
			Log.e(TAG, "Throwable");
		}
		
		//앱을 실행한다.
		Intent startAppIntent = new Intent(context, BabyTime.class);
		// NEW_TASK is required to start an activity from a receiver context. Combined with
		// CLEAR_TASK, it replaces any existing task of the app, so tapping the widget opens the
		// main screen fresh.
		startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent runPendingIntent = PendingIntent.getActivity(context, 3434, startAppIntent, 0);
		if (runPendingIntent == null) {
			Log.e(TAG, "runPendingIntent is null");
		}
		
		if (context != null) {
			SettingsUtil.initializeInstance(context);
			
			// Settings are re-read on every redraw, so a changed preference shows up on the next
			// tick without any message to the widget.
			bgType = SettingsUtil.getInstance().getWidgetBackgroundInt();
			useTextColorTheme = SettingsUtil.getInstance().getSelectWidgetTextColorTheme();
			textColorType = SettingsUtil.getInstance().getWidgetTextColorThemeInt();
			feedInterval = SettingsUtil.getInstance().getWidgetIntervalInt();
			basisTime = SettingsUtil.getInstance().getWidgetFeedBaseInt();
			widgetFavoriteItem = SettingsUtil.getInstance().getWidgetSecondItemInt();
			
			birthdayMillis = SettingsUtil.getInstance().getBirthdayMillis();
			bBirthdaySet = SettingsUtil.getInstance().getBirthdayMillisSet();
			
			dueDateMillis = SettingsUtil.getInstance().getDueDateMillis();
			bDueDateSet = SettingsUtil.getInstance().getDueDateMillisSet();
		}
		
		int iconBgResId = 0;
		int textColorOfFeeds = Color.WHITE;
		int unitTextColorOfFeeds = Color.WHITE;
		int textColorOfWastes = Color.WHITE;
		int textColorOfBirthday = Color.WHITE;
		int textColorOfAmount = Color.WHITE;
		
		AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		
		// On widget_layout with SLEEP chosen, the _first_item_diaper block is shown,
		// _first_item_sleep is hidden but keeps its space, and _second_item is removed. Any other
		// choice hides _first_item_diaper with its space kept, removes _first_item_sleep and shows
		// _second_item.
		if (widgetInfo.initialLayout == R.layout.widget_layout) {
			if (widgetFavoriteItem == WIDGET_FAVORITE_ITEM_SLEEP) {
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_sleep, View.INVISIBLE);
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_diaper, View.VISIBLE);
				views.setViewVisibility(R.id.widget_layout_included_location_second_item, View.GONE);
			} else {
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_sleep, View.GONE);
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_diaper, View.INVISIBLE);
				views.setViewVisibility(R.id.widget_layout_included_location_second_item, View.VISIBLE);
			}
		}

		context.getResources().getColor(R.color.white_dark);
		
		// Each background theme picks a drawable and five text colors. Themes 4 and 8 share one
		// drawable, and themes 5 and 7 share another, but each pair uses different colors. Unknown
		// values fall to the last branch.
		if (bgType == 1) {	//Tab Blue
			iconBgResId = R.drawable.widget_background_blue;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			textColorOfWastes = context.getResources().getColor(R.color.card_wastes_fg);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_birthday);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_amount_card);
		} else if (bgType == 2) {	//Tab Pink
			iconBgResId = R.drawable.widget_background_pink;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card_pink);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card_pink);
			textColorOfWastes = context.getResources().getColor(R.color.card_wastes_fg_pink);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_birthday_pink);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_amount_card_pink);
		} else if (bgType == 3) {	//Yellow
			iconBgResId = R.drawable.widget_background_yellow;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default_alert_yellow);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default_alert_yellow);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_default_alert_yellow);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_birthday);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_amount_card_yellow);
		} else if (bgType == 6) {	//Sunset
			iconBgResId = R.drawable.widget_background_sunset;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_default);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_default_alert);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_default_alert_2);
		} else if (bgType == 4) {	//Dylan Blue1
			iconBgResId = R.drawable.widget_background_dylan_1;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_birthday);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_default_alert_2);
		} else if (bgType == 8) {	//Dylan Blue2
			iconBgResId = R.drawable.widget_background_dylan_1;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card_2);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_unit_text_color_feeds_card_2);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_wastes_2);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_default_2);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_amount_card_2);
		} else if (bgType == 5) {	//Dylan Blue2
			iconBgResId = R.drawable.widget_background_dylan_2;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_feeds_card);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_birthday);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_default_alert_2);
		} else if (bgType == 7) {	//Sunset2
			iconBgResId = R.drawable.widget_background_dylan_2;
			textColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default);
			unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_color_default);
			textColorOfWastes = context.getResources().getColor(R.color.widget_text_color_default);
			textColorOfBirthday = context.getResources().getColor(R.color.widget_text_color_default_alert);
			textColorOfAmount = context.getResources().getColor(R.color.widget_text_color_default_alert_2);
		} else {
			iconBgResId = R.drawable.widget_background;
			textColorOfFeeds = 0xffff8822;
			unitTextColorOfFeeds = 0xffbbbbbb;
			textColorOfWastes = 0xff88ff22;
			textColorOfBirthday = Color.WHITE;
			textColorOfAmount = context.getResources().getColor(R.color.white_dark);
		}
		
		// An enabled text color theme overrides all five colors chosen above but keeps the
		// background drawable. Values outside 1 to 8 hit default and keep the background's colors.
		if (useTextColorTheme) {
			
			switch (textColorType) {
			case 1:
				textColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_1);
				unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_1);
				textColorOfWastes = context.getResources().getColor(R.color.widget_text_theme_1_wastes);
				textColorOfBirthday = context.getResources().getColor(R.color.widget_text_theme_1);
				textColorOfAmount = context.getResources().getColor(R.color.widget_text_theme_1_amount);
				break;
			case 2:
				textColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_2);
				unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_2);
				textColorOfWastes = context.getResources().getColor(R.color.widget_text_theme_2_wastes);
				textColorOfBirthday = context.getResources().getColor(R.color.widget_text_theme_2);
				textColorOfAmount = context.getResources().getColor(R.color.widget_text_theme_2_amount);
				break;
			case 3:
				textColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_3);
				unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_3);
				textColorOfWastes = context.getResources().getColor(R.color.widget_text_theme_3_wastes);
				textColorOfBirthday = context.getResources().getColor(R.color.widget_text_theme_3_birthday);
				textColorOfAmount = context.getResources().getColor(R.color.widget_text_theme_3_amount);
				break;
			case 4:
				textColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_4);
				unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_4);
				textColorOfWastes = context.getResources().getColor(R.color.widget_text_theme_4_wastes);
				textColorOfBirthday = context.getResources().getColor(R.color.widget_text_theme_4_birthday);
				textColorOfAmount = context.getResources().getColor(R.color.widget_text_theme_4_amount);
				break;
			case 5:
				textColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_5);
				unitTextColorOfFeeds = context.getResources().getColor(R.color.widget_text_theme_5);
				textColorOfWastes = context.getResources().getColor(R.color.card_wastes_fg);
				textColorOfBirthday = context.getResources().getColor(R.color.widget_text_theme_5_birthday);
				textColorOfAmount = context.getResources().getColor(R.color.card_wastes_fg_pink);
				break;
			case 6:	//Default
				textColorOfFeeds = 0xffff8822;
				unitTextColorOfFeeds = 0xffbbbbbb;
				textColorOfWastes = 0xff88ff22;
				textColorOfBirthday = Color.WHITE;
				textColorOfAmount = context.getResources().getColor(R.color.white_dark);
				break;
			case 7:	//Transparency
				textColorOfFeeds = 0xffff4400;
				// The 0xcc alpha makes these colors about 80 percent opaque (204 of 255), so the
				// background partly shows through.
				unitTextColorOfFeeds = 0xccbb3300;
				textColorOfWastes = 0xff00ee00;
				textColorOfBirthday = 0xff00dd00;
				textColorOfAmount = 0xcc00dd00;
				break;
			case 8:	//Default2
				textColorOfFeeds = 0xffff4444;
				unitTextColorOfFeeds = 0xffbbbbbb;
				textColorOfWastes = 0xff88ff22;
				textColorOfBirthday = Color.WHITE;
				textColorOfAmount = context.getResources().getColor(R.color.white_dark);
				break;
			default:
				break;
			}
		}

		// The feed colors are reused for the sleep and diaper value and unit views, and the wastes
		// color for their name labels. Each theme therefore needs only five colors.
		views.setTextColor(R.id.widget_layout_included_location_first_item_value_feeds, textColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_first_item_unit_feeds, unitTextColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_second_item_value_sleeps, textColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_second_item_unit_sleeps, unitTextColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_second_item_value_sleeps_name, textColorOfWastes);
		views.setTextColor(R.id.widget_layout_included_location_first_item_value_sleeps, textColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_first_item_unit_sleeps, unitTextColorOfFeeds);
		views.setTextColor(R.id.widget_layout_included_location_first_item_value_sleeps_name, textColorOfWastes);
		views.setTextColor(R.id.widget_layout_included_location_birthday_period, textColorOfBirthday);
		// The amount view is colored here, and filled in further down, only for layouts other than
		// widget_layout.
		if (widgetInfo.initialLayout != R.layout.widget_layout) {
			views.setTextColor(R.id.widget_layout_included_location_first_item_diaper_amount, textColorOfAmount);
		}
		
		views.setOnClickPendingIntent(R.id.widget_layout_main, runPendingIntent);
		views.setImageViewResource(R.id.widget_layout_background, iconBgResId);
		
		boolean bInternational = false;
		
		// bInternational is true only when the current locale's country is CN. It later blanks the
		// unit label when the text is the "now" string or the too-long string.
		if ("CN".equals(context.getResources().getConfiguration().locale.getCountry())) {
			bInternational = true;
		}
		
		// days from birth, or from the due date when no birthday is set
		int days = 0;
		boolean bSetDays = false;
		String strBirthday = "";
		
		// days is negative when the date lies in the future. The BC_days template then gets the
		// absolute value, so -10 is shown with 10. days stays 0 when neither date is set, and it
		// is later passed to getFeedIntervalByAge.
		if (bBirthdaySet) {
			days = (int)(BabyTimeUtils.getDaysFromBirth(context));
			
			if (days < 0) {
				strBirthday = String.format(context.getString(R.string.widget_birthday_label_BC_days), Math.abs(days));
			} else {
				strBirthday = String.format(context.getString(R.string.widget_birthday_label_days), days);
			}
			
			bSetDays = true;
		} else if (bDueDateSet) {
			days = (int)(BabyTimeUtils.getDaysFromDueDate(context));
			
			if (days < 0) {
				strBirthday = String.format(context.getString(R.string.widget_birthday_label_BC_days), Math.abs(days));
			} else {
				strBirthday = String.format(context.getString(R.string.widget_birthday_label_days), days);
			}
			
			bSetDays = true;
		}
		
		// Without either date the label is filled with 0 days but kept INVISIBLE, so it still
		// holds its place in the layout.
		if (bSetDays) {
			views.setTextViewText(R.id.widget_layout_included_location_birthday_period, strBirthday);
			views.setViewVisibility(R.id.widget_layout_included_location_birthday_period, View.VISIBLE);
		} else {
			views.setTextViewText(R.id.widget_layout_included_location_birthday_period, String.format(context.getString(R.string.widget_birthday_label_days), 0));
			views.setViewVisibility(R.id.widget_layout_included_location_birthday_period, View.INVISIBLE);
		}
		
		long timeNowInMillis = System.currentTimeMillis();
		
		
		// The hunger block subtracts the current time from this stored timestamp. A missing key
		// gives 0, which makes the remaining time negative.
		long lastFeedFullMillis = getLastFeedFullMillis(context);
		
		// Each LastEventInfo read defaults millis to -1 when nothing is stored, and the > 0 checks
		// below treat that as no record.
		LastEventInfo lastEventInfo = getLastFeedTime(context);
		long lastFeedTimeInMillis = lastEventInfo.millis;
		
		LastEventInfo lastEventInfo2 = getLastWasteTime(context);
		long lastWasteTimeInMillis = lastEventInfo2.millis;
		
		LastEventInfo lastEventInfo3 = getLastSleepTime(context);
		long lastSleepTimeInMillis = lastEventInfo3.millis;
		int lastSleepSpentTime = lastEventInfo3.spentTime;
		
		float totalAmountOfTodayNursingBottle = getTotalAmountOfTodayNursingBottle(context);
		String totalAmountUnitOfTodayNursingBottle = getTotalAmountUnitOfTodayNursingBottle(context);
		long updatedMillisOfTodayNursingBottle = getUpdatedMillisOfTodayNursingBottle(context);
		
		if (widgetInfo.initialLayout != R.layout.widget_layout) {
			// 72L * 1000L * 60L * 60L is 259,200,000 ms, or 72 hours. A feed of either stored kind
			// inside that window keeps the amount line visible even when today's total is 0. A
			// missing key reads as 0, so the difference equals the current epoch time and never
			// counts as recent.
			long lastMotherMilkFeedMillis = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getLong("last_mother_milk_bottle_feed_millis", 0);
			boolean bHasRecentDryMilk = (timeNowInMillis - context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getLong("last_dry_milk_feed_millis", 0) < 72L * 1000L * 60L * 60L);
			boolean bHasRecentMotherMilk = (timeNowInMillis - lastMotherMilkFeedMillis < 72L * 1000L * 60L * 60L);
			
			if ((updatedMillisOfTodayNursingBottle > 0 && totalAmountOfTodayNursingBottle > 0)
					|| bHasRecentDryMilk
					|| bHasRecentMotherMilk) {
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_diaper_amount, View.VISIBLE);
				
				// A negative stored total is clamped to 0 before formatting.
				if (totalAmountOfTodayNursingBottle < 0) {
					totalAmountOfTodayNursingBottle = 0;
				}
				
				// The 4x2 layout shows the bare amount. Other layouts prefix it with the
				// widget_nursing_bottle_label_prefix string and a space.
				if (widgetInfo.initialLayout == R.layout.widget_layout_4x2) {
					views.setTextViewText(R.id.widget_layout_included_location_first_item_diaper_amount, Util.getStringOfAmount(totalAmountOfTodayNursingBottle, totalAmountUnitOfTodayNursingBottle));
				} else {
					views.setTextViewText(R.id.widget_layout_included_location_first_item_diaper_amount,
							context.getString(R.string.widget_nursing_bottle_label_prefix) + " " + Util.getStringOfAmount(totalAmountOfTodayNursingBottle, totalAmountUnitOfTodayNursingBottle));
				}
			} else {
				views.setViewVisibility(R.id.widget_layout_included_location_first_item_diaper_amount, View.GONE);
			}
		}
		
		long timeBaseForFeed = 0;
		
		// Basis 1 measures from the feed's end only when a duration was recorded. With spentTime
		// 0, or the default -1, the start time is used.
		if (basisTime == 1 && lastEventInfo.spentTime > 0) {
			timeBaseForFeed = lastEventInfo.endMillis;
		} else {
			timeBaseForFeed = lastFeedTimeInMillis;
		}
		
		long timeBaseForSleep = 0;
		
		// Sleep always measures from its end when a duration exists, regardless of basisTime.
		if (lastSleepSpentTime > 0) {
			timeBaseForSleep = lastEventInfo3.endMillis;
		} else {
			timeBaseForSleep = lastSleepTimeInMillis;
		}

		//find position res id
		if (timeBaseForFeed > 0) {
			long diff = timeNowInMillis - timeBaseForFeed;
			
			// A base time later than now is clamped to 0 elapsed, so the "now" text shows instead
			// of a negative count.
			if (diff < 0.0) {
				diff = 0;
			}
			
			// Integer division splits elapsed time into whole hours and leftover minutes. For
			// 5,430,000 ms that is 90 minutes, so 1 hour and 90 - 60 = 30 minutes.
			long diffHours = diff / 1000L / 60L / 60L;
			long diffMinutes = diff / 1000L / 60L - diffHours * 60L;
			
			String feedTimeText = "";
			
			boolean bRemoveSpace = false;
			
			// The text is built from templates. Hours come first when there is at least one. Then
			// comes the "now" string when the total is under a minute, nothing when whole hours
			// have 0 leftover minutes, and the minutes template otherwise.
			if (diffHours > 0)
				feedTimeText = String.format(Locale.getDefault(), context.getString(R.string.widget_plural_hours_template), diffHours);
			
			if (diffMinutes < 1 && diffHours == 0)
			{
				feedTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_now));
				
				if (bInternational) bRemoveSpace = true;
			}
			else if (diffMinutes < 1 && diffHours > 0)
			{
				//doNothing
			}
			else
			{
				feedTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_left_minutes_template), diffMinutes);
			}
	
			// Past 24 hours the assembled text is replaced with a fixed too-long string. The
			// diaper and sleep sections use 96 hours instead.
			if (diffHours > 24) {
				feedTimeText = context.getString(R.string.widget_day_and_too_long_time_text);

				if (bInternational) bRemoveSpace = true;
			}
			
			// A leading space is added for the too-long text, for values under an hour, and for
			// values under 10 hours with under 10 minutes. The unit label gets a trailing space
			// unless hours and minutes both have two digits. So 12 h 15 m gets neither padding,
			// and 3 h 5 m gets both.
			if (diffHours > 24 || diffHours == 0 || (diffHours < 10 && diffMinutes < 10))
				feedTimeText = " " + feedTimeText;
			
			if (diffHours <= 24 && diffHours >= 10 && diffMinutes >= 10)
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_feeds, context.getString(R.string.widget_minute_label));
			else
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_feeds, context.getString(R.string.widget_minute_label) + " ");
			
			// In the CN locale the unit label becomes a single space for the "now" and too-long
			// texts, overriding the label set just above.
			if (bRemoveSpace) {
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_feeds, " ");
			}
			
			
			views.setTextViewText(R.id.widget_layout_included_location_first_item_value_feeds, feedTimeText);
			
			// The icon is chosen by matching the stored type string, and for the first type
			// compared also the position string, against fixed literals. An unmatched type shows
			// widget_position_feeds_dry_milk, and an unmatched position shows
			// widget_position_feeds_breast_mother.
			if (lastEventInfo.type.equals("모유")) {
				
				if (lastEventInfo.position.equals("모름"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_mother);
				else if (lastEventInfo.position.equals("왼쪽"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_left);
				else if (lastEventInfo.position.equals("오른쪽"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_right);
				else if (lastEventInfo.position.equals("양쪽"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_both);
				else if (lastEventInfo.position.equals("양쪽LR"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_both_lr);
				else if (lastEventInfo.position.equals("양쪽RL"))
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_both_rl);
				else
					views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_mother);
			}
			else if (lastEventInfo.type.equals("유축"))
				views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_breast_milk);
			else if (lastEventInfo.type.equals("분유"))
				views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_dry_milk);
			else if (lastEventInfo.type.equals("이유식"))
				views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_meal);
			else
				views.setImageViewResource(R.id.widget_layout_first_item_position, R.drawable.widget_position_feeds_dry_milk);
			
			views.setViewVisibility(R.id.widget_layout_first_item_position, View.VISIBLE);

			//set feed status image
			long feedIntervalMillis = BabyTimeUtils.getFeedIntervalByAge(days);
			
			// A setting from 30 to 360 minutes overrides the age-based interval; 120 becomes 120 *
			// 60,000 = 7,200,000 ms. A setting of 0 to 29, or above 360, keeps the age-based
			// value.
			if (feedInterval >= 30 && feedInterval <= 6 * 60)
				feedIntervalMillis = feedInterval * 1000L * 60;
			
			if (feedInterval < 0) {
				views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_no_info); // 정보 없음
				
				clearHungryWarningNotified(context);
			} else {
				// Remaining time is compared against thirds of the interval. With 7,200,000 ms,
				// the cut points are 2,400,000 and 4,800,000. So 2,000,000 remaining gives HUNGRY,
				// 3,000,000 gives NORMAL_FULL, 0 or less gives VERY_HUNGRY, and 4,800,000 or more
				// gives FULL through either of the last two branches.
				long remainTimeInMillis = lastFeedFullMillis - timeNowInMillis;
				
				
				// Hunger is rated only when a birthday is set. With only a due date, or no date,
				// the default icon shows and any hunger notification is withdrawn.
				if (bBirthdaySet) {
					if (remainTimeInMillis <= 0) {
						views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_status_4); // Very Hungry
						
						// notifyHungryWarning runs on every redraw. It compares against the stored
						// status, so only a change of level posts a new notification.
						notifyHungryWarning(context, HUNGRY_STATUS_VERY_HUNGRY);
					} else if (remainTimeInMillis < feedIntervalMillis / 3)
					{
						views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_status_3); // HUNGRY
						
						notifyHungryWarning(context, HUNGRY_STATUS_HUNGRY);
					}
					else if (remainTimeInMillis < 2 * feedIntervalMillis / 3)
					{
						views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_status_2); // Normal Full
						
						notifyHungryWarning(context, HUNGRY_STATUS_NORMAL_FULL);
					}
					else if (remainTimeInMillis < feedIntervalMillis)
					{
						views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_status_1); // Full
						
						notifyHungryWarning(context, HUNGRY_STATUS_FULL);
					}
					else
					{
						views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_status_1); // Full
						
						notifyHungryWarning(context, HUNGRY_STATUS_FULL);
					}
				} else {
					views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_default); // default
					
					clearHungryWarningNotified(context);
				}
			}
		} else {
			// No feed is recorded, so the widget shows the not-yet-fed text, hides the position
			// icon and clears any hunger notification.
			views.setTextViewText(R.id.widget_layout_included_location_first_item_value_feeds, context.getString(R.string.card_feeds_not_yet_fed));
			views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_feeds, " " + context.getString(R.string.widget_minute_ago_label) + " ");
			views.setViewVisibility(R.id.widget_layout_first_item_position, View.GONE);
			
			views.setImageViewResource(R.id.widget_layout_feeds_status, R.drawable.widget_feeds_full_default);
			
			clearHungryWarningNotified(context);
		}
		
		

		// The diaper section formats its text like the feed section but cuts over to the too-long
		// text after 96 hours. It writes into the _second_item_ sleeps views.
		if (lastWasteTimeInMillis > 0) {
			long diff = timeNowInMillis - lastWasteTimeInMillis;
			long diffHours = diff / 1000L / 60L / 60L;
			long diffMinutes = diff / 1000L / 60L - diffHours * 60L;

			String wasteTimeText = "";
			
			boolean bRemoveSpace = false;
			
			if (diffHours > 0)
				wasteTimeText = String.format(Locale.getDefault(), context.getString(R.string.widget_plural_hours_template), diffHours);
			
			if (diffMinutes < 1 && diffHours == 0)
			{
				wasteTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_now));
				
				if (bInternational) bRemoveSpace = true;
			}
			else if (diffMinutes < 1 && diffHours > 0)
			{
			}
			else
			{
				wasteTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_left_minutes_template), diffMinutes);
			}
	
			if (diffHours > 96) {
				wasteTimeText = context.getString(R.string.widget_day_and_too_long_time_text);

				if (bInternational) bRemoveSpace = true;
			}
			
			if (diffHours > 96 || diffHours == 0 || (diffHours < 10 && diffMinutes < 10))
				wasteTimeText = " " + wasteTimeText;
			
			if (diffHours <= 96 && diffHours >= 10 && diffMinutes >= 10)
				views.setTextViewText(R.id.widget_layout_included_location_second_item_unit_sleeps, context.getString(R.string.widget_minute_label));
			else
				views.setTextViewText(R.id.widget_layout_included_location_second_item_unit_sleeps, context.getString(R.string.widget_minute_label) + " ");
			
			if (bRemoveSpace) {
				views.setTextViewText(R.id.widget_layout_included_location_second_item_unit_sleeps, " ");
			}
			
			views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps, wasteTimeText);

			// The label is picked by matching the stored waste type against two literals. Any
			// other value, including the empty default, uses the diaper-changing label.
			if (lastEventInfo2.type.equals("소변"))
				views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps_name, context.getString(R.string.widget_label_last_micturation));
			else if (lastEventInfo2.type.equals("대변"))
				views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps_name, context.getString(R.string.widget_label_last_defecation));
			else
				views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps_name, context.getString(R.string.widget_label_diaper_changing));
		} else {
			// No diaper record: a placeholder text, a padded minute-ago unit and an empty name
			// label.
			views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps, context.getString(R.string.card_wasterecord_nothing));
			views.setTextViewText(R.id.widget_layout_included_location_second_item_unit_sleeps, " " + context.getString(R.string.widget_minute_ago_label) + " ");
			views.setTextViewText(R.id.widget_layout_included_location_second_item_value_sleeps_name, "");
		}
		
		// The sleep section is drawn into the _first_item_ sleeps views. It uses the same
		// formatting with the 96-hour cutoff, measured from timeBaseForSleep.
		if (timeBaseForSleep > 0) {
			long diff = timeNowInMillis - timeBaseForSleep;
			long diffHours = diff / 1000L / 60L / 60L;
			long diffMinutes = diff / 1000L / 60L - diffHours * 60L;

			String sleepTimeText = "";
			
			boolean bRemoveSpace = false;
			
			if (diffHours > 0)
				sleepTimeText = String.format(Locale.getDefault(), context.getString(R.string.widget_plural_hours_template), diffHours);
			
			if (diffMinutes < 1 && diffHours == 0)
			{
				sleepTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_now));
				
				if (bInternational) bRemoveSpace = true;
			}
			else if (diffMinutes < 1 && diffHours > 0)
			{
			}
			else
			{
				sleepTimeText += String.format(Locale.getDefault(), context.getString(R.string.card_feeds_left_minutes_template), diffMinutes);
			}
	
			if (diffHours > 96) {
				sleepTimeText = context.getString(R.string.widget_day_and_too_long_time_text);

				if (bInternational) bRemoveSpace = true;
			}
			
			if (diffHours > 96 || diffHours == 0 || (diffHours < 10 && diffMinutes < 10))
				sleepTimeText = " " + sleepTimeText;
			
			if (diffHours <= 96 && diffHours >= 10 && diffMinutes >= 10)
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_sleeps, context.getString(R.string.widget_minute_label));
			else
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_sleeps, context.getString(R.string.widget_minute_label) + " ");
			
			if (bRemoveSpace) {
				views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_sleeps, " ");
			}
			
			views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps, sleepTimeText);

			// A recorded duration means the time counts from the end of sleep. Otherwise the
			// stored type chooses between the widget_nap and widget_label_wake_up labels.
			if (lastSleepSpentTime > 0)
				views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps_name, context.getString(R.string.widget_label_end_of_sleep));
			else if (lastEventInfo3.type.equals("낮잠"))
				views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps_name, context.getString(R.string.widget_nap));
			else
				views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps_name, context.getString(R.string.widget_label_wake_up));
		} else {
			views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps, context.getString(R.string.card_sleeps_not_yet_slept));
			views.setTextViewText(R.id.widget_layout_included_location_first_item_unit_sleeps, " " + context.getString(R.string.widget_minute_ago_label) + " ");
			views.setTextViewText(R.id.widget_layout_included_location_first_item_value_sleeps_name, "");
		}

		if (appWidgetManager != null) {
			try {
				// All setters above only queue actions on the RemoteViews. Nothing reaches the
				// screen until this call.
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} catch (RuntimeException e) {
				// A RuntimeException from the push is logged and counted. The running total is
				// written under two keys with the same value, and the method returns normally so
				// the caller's loop still updates the other ids.
				Log.e(TAG, "System server dead! " + Log.getStackTraceString(e));
				
				SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
				long countOfUpdateError = preferences.getLong("count_of_widget_update_error", 0);
				countOfUpdateError++;
				preferences.edit().putLong("count_of_widget_update_error", countOfUpdateError).apply();
				preferences.edit().putLong("new_count_of_widget_update_error", countOfUpdateError).apply();
			}
		}
	}

	/**
	 * Posts a notification only when the hunger level changes to a level whose own setting is on.
	 * It returns early when the master setting is off (clearing any shown warning) or when the
	 * status equals the one stored under PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE. Because it
	 * runs on every redraw, the stored key stops a one-minute tick from re-posting the same alert.
	 */
	private static void notifyHungryWarning(Context context, int hungryStatus) {
		if (!SettingsUtil.getInstance().getEnableToNotifyHungryStatusFromWidget()) {
			clearHungryWarningNotified(context);
			return;
		}
		
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		int lastNotifiedHungryStatus = preferences.getInt(PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE, -1);
		
		if (hungryStatus == lastNotifiedHungryStatus) {
			return;
		}
		
		int bgResId = 0;
		String title = null;
		// A status outside 1 to 4 matches no case and leaves bEnable false, which clears rather
		// than notifies.
		boolean bEnable = false;
		
		switch (hungryStatus) {
		case HUNGRY_STATUS_FULL:
			bgResId = R.drawable.widget_feeds_full_status_1; // Full
			title = context.getString(R.string.widget_status_full);
			bEnable = SettingsUtil.getInstance().getNotifyFullStatusFromWidget();
			break;
		case HUNGRY_STATUS_NORMAL_FULL:
			bgResId = R.drawable.widget_feeds_full_status_2; // Normal Full
			title = context.getString(R.string.widget_status_normal_full);
			bEnable = SettingsUtil.getInstance().getNotifyNormalFullStatusFromWidget();
			break;
		case HUNGRY_STATUS_HUNGRY:
			bgResId = R.drawable.widget_feeds_full_status_3; // HUNGRY
			title = context.getString(R.string.widget_status_hungry);
			bEnable = SettingsUtil.getInstance().getNotifyHungryStatusFromWidget();
			break;
		case HUNGRY_STATUS_VERY_HUNGRY:
			bgResId = R.drawable.widget_feeds_full_status_4; // Very Hungry
			title = context.getString(R.string.widget_status_very_hungry);
			bEnable = SettingsUtil.getInstance().getNotifyVeryHungryStatusFromWidget();
			break;
		}
		
		// Clearing also cancels a notice left from an earlier level, so an alert is not left
		// showing after the status has moved to a level that is switched off.
		if (!bEnable) {
			clearHungryWarningNotified(context);
			
			return;
		}
		
		String contentTitle = title;
		
		// When Util.is2ndApp reports true, the title gets the second app's name in parentheses, so
		// the notification shows which app posted it.
		if (Util.is2ndApp(context)) {
			contentTitle = String.format("%s(%s)", contentTitle, context.getString(R.string.app_name_2nd));
		}
		
		Intent appMainActivityIntent = new Intent(context, BabyTime.class);
		// SINGLE_TOP with REORDER_TO_FRONT brings an existing main activity forward, unlike the
		// widget tap, which clears the task.
		appMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The request codes 20001 and 20002 differ, so the two activity PendingIntents stay
		// separate.
		PendingIntent appMainActivityPendingIntent = PendingIntent.getActivity(context, 20001,
				appMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Intent settingsActivityIntent = new Intent(context, SettingsActivity.class);
		// SettingsActivity receives the pref_musthave_screen_key string under the
		// PREFERENCE_SCREEN_KEY extra.
		settingsActivityIntent.putExtra("PREFERENCE_SCREEN_KEY",
				context.getString(R.string.pref_musthave_screen_key));
		PendingIntent settingsActivityPendingIntent = PendingIntent.getActivity(context, 20002,
				settingsActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		contentView.setImageViewResource(R.id.notification_layout_icon_image, bgResId);
		contentView.setTextViewText(R.id.notification_layout_title_text, context.getString(R.string.gallery_category_milk_diaper));
		contentView.setTextViewText(R.id.notification_layout_time_text,
				BabyTimeUtils.getNotificationTimeStringFromMillis(context, System.currentTimeMillis()));
		contentView.setTextViewText(R.id.notification_layout_content_text, contentTitle);
		contentView.setTextViewText(R.id.notification_layout_appname_text, context.getString(R.string.app_name));
		// Tapping the custom title opens settings. Tapping elsewhere in the notification uses the
		// content intent and opens the main activity.
		contentView.setOnClickPendingIntent(R.id.notification_layout_title_text, settingsActivityPendingIntent);
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.status_bar_icon);
		notificationBuilder.setTicker(String.format("%s - %s", context.getString(R.string.buy_unlock_must_have_features_title), title));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText(context.getString(R.string.app_name));
		notificationBuilder.setContent(contentView);
		notificationBuilder.setContentIntent(appMainActivityPendingIntent);
		// With auto-cancel the notice disappears when tapped. The stored status stays, so the same
		// level is not re-posted until the status changes or is cleared.
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 30001 makes each new level replace the previous notice, and
		// clearHungryWarningNotified cancels the same id.
		notificationManager.notify(30001, notificationBuilder.build());
		
		// The status is stored only after a post, so the next call with the same status returns
		// early.
		preferences.edit().putInt(PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE, hungryStatus).apply();
	}
	
	/**
	 * Resets the stored status to -1 and cancels notification 30001, but only when a status is
	 * stored. Repeated calls on every tick therefore skip the preference write and the cancel.
	 */
	private static void clearHungryWarningNotified(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		int lastNotifiedHungryStatus = preferences.getInt(PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE, -1);
		
		if (lastNotifiedHungryStatus >= 0) {
			preferences.edit().putInt(PREF_KEY_LAST_HUNGRY_WARNING_NOTIFIED_TYPE, -1).apply();
			
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(30001);
		}
	}

	private static long getLastFeedFullMillis(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		// Returns 0 when the key is absent. With a birthday set, the hunger check then sees
		// negative remaining time.
		return preferences.getLong("last_feed_full_millis", 0);
	}
	
	/**
	 * Reads the cached last-feed record. Absent keys yield empty strings and -1 numbers, which the
	 * type comparisons and > 0 checks in updateAppWidget handle as no data.
	 */
	private static LastEventInfo getLastFeedTime(Context context) {
		LastEventInfo lastEventInfo = new LastEventInfo();
		
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		lastEventInfo.type = preferences.getString("last_feed_type", "");
		lastEventInfo.millis = preferences.getLong("last_feed_millis", -1);
		lastEventInfo.endMillis = preferences.getLong("last_feed_end_millis", -1);
		lastEventInfo.spentTime = preferences.getInt("last_feed_spent_time", -1);
		lastEventInfo.amount = preferences.getFloat("last_feed_amount", -1);
		lastEventInfo.position = preferences.getString("last_feed_position", "");
		
		return lastEventInfo;
	}
	
	/**
	 * Only the type and time are cached for diaper events. spentTime is forced to 0, and endMillis
	 * keeps LastEventInfo's own default.
	 */
	private static LastEventInfo getLastWasteTime(Context context) {
		LastEventInfo lastEventInfo = new LastEventInfo();
		
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		lastEventInfo.type = preferences.getString("last_waste_type", "");
		lastEventInfo.millis = preferences.getLong("last_waste_millis", -1);
		lastEventInfo.spentTime = 0;
		
		return lastEventInfo;
	}
	
	/**
	 * Reads the cached last-sleep record with the same defaults as the feed record. A positive
	 * spentTime makes the widget measure from endMillis.
	 */
	private static LastEventInfo getLastSleepTime(Context context) {
		LastEventInfo lastEventInfo = new LastEventInfo();
		
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		lastEventInfo.type = preferences.getString("last_sleep_type", "");
		lastEventInfo.millis = preferences.getLong("last_sleep_millis", -1);
		lastEventInfo.endMillis = preferences.getLong("last_sleep_end_millis", -1);
		lastEventInfo.spentTime = preferences.getInt("last_sleep_spent_time", -1);
		
		return lastEventInfo;
	}

	/**
	 * Returns the stored total only when its saved date key equals today's key from
	 * getDateStringForKey. Yesterday's total therefore reads as 0 once the date changes, with no
	 * reset write needed.
	 */
	private static float getTotalAmountOfTodayNursingBottle(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);

		String todayKey = preferences.getString("today_key_of_today_dry_milk_float", null);
		String todayByDate = BabyTimeUtils.getDateStringForKey(System.currentTimeMillis());

		float totalAmount = 0;

		if (todayKey != null && todayKey.equals(todayByDate)) {
			totalAmount = preferences.getFloat("total_amount_of_today_dry_milk_float", 0);
		}

		return totalAmount;
	}

	/**
	 * The unit falls back to the unit_ml_label string when none has been stored.
	 */
	private static String getTotalAmountUnitOfTodayNursingBottle(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		return preferences.getString("total_amount_unit_of_today_dry_milk",
				context.getString(R.string.unit_ml_label));
	}

	/**
	 * Returns 0 when no total has been stored. The amount line treats 0 as no bottle data unless a
	 * recent feed timestamp keeps it visible.
	 */
	private static long getUpdatedMillisOfTodayNursingBottle(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE);
		return preferences.getLong("total_amount_updated_millis", 0l);
	}
}
