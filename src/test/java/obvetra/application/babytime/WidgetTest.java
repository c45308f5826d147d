package obvetra.application.babytime;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.xmlpull.v1.XmlPullParser;

import obvetra.application.babytime.widget.BabyTimeWidget;
import obvetra.application.babytime.widget.BabyTimeWidget_2x2;
import obvetra.application.babytime.widget.BabyTimeWidget_4x2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets (BabyTimeWidget and its sizes). */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    final Context app = RuntimeEnvironment.getApplication();
    final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    /** Places a widget of the provider on the home screen, as the launcher does, and returns its view. */
    View addWidget(Class<? extends BabyTimeWidget> provider, int widgetId) throws Exception {
        ComponentName component = new ComponentName(app, provider);
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.next() != XmlPullParser.START_TAG) { }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        shadowOf(widgets).addBoundWidget(widgetId, info);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        reload();
        return shadowOf(widgets).getViewFor(widgetId);
    }

    /** What the main screen sends when it pauses. */
    void reload() {
        app.sendBroadcast(new Intent(app, BabyTimeWidget.class).setAction("RELOAD_ON_PAUSE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** A record as the main screen stores it. */
    void addRecord(long millis, String type, float amount, String waste) {
        ContentValues values = new ContentValues();
        values.put(BabyTimeDBOpenHelper.COLUMN_MILLIS, millis);
        values.put("time_str", "");
        values.put(BabyTimeDBOpenHelper.COLUMN_TYPE, type);
        values.put(BabyTimeDBOpenHelper.COLUMN_AMOUNT, amount);
        values.put(BabyTimeDBOpenHelper.COLUMN_VOLUME_UNIT, "ml");
        values.put(BabyTimeDBOpenHelper.COLUMN_WASTE, waste);
        BabyTimeDBOpenHelper.getInstance(app).getWritableDatabase().insert(BabyTimeDBOpenHelper.TABLE_NAME, null, values);
    }

    @Test
    public void afterRecordsTheWidgetShowsTheTimesSinceFeedAndDiaperAndTheBottleTotalAndATapOpensTheApp() throws Exception {
        View widget = addWidget(BabyTimeWidget_4x2.class, 5);
        assertEquals("No feed", text(widget, R.id.widget_layout_included_location_first_item_value_feeds));

        long now = System.currentTimeMillis();
        addRecord(now, BabyTimeDBOpenHelper.KEY_DRY_MILK, 120, null);
        addRecord(now - 30 * 60000L, BabyTimeDBOpenHelper.KEY_DIAPER, 0, BabyTimeDBOpenHelper.KEY_WASTE_TYPE_URINE);
        ActivityController<BabyTime> main = Robolectric.buildActivity(BabyTime.class,
                new Intent(app, BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        SharedPreferences prefs = app.getSharedPreferences("babytime_pref", 0);
        for (int i = 0; i < 100 && prefs.getLong("last_waste_millis", -1) <= 0; i++) { // the header's checker thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.pause();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("RELOAD_ON_PAUSE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(" " + app.getString(R.string.card_feeds_now), text(widget, R.id.widget_layout_included_location_first_item_value_feeds));
        assertEquals(" 30 min ", text(widget, R.id.widget_layout_included_location_second_item_value_sleeps));
        assertEquals(app.getString(R.string.widget_label_last_micturation), text(widget, R.id.widget_layout_included_location_second_item_value_sleeps_name));
        assertEquals(Util.getStringOfAmount(120, "ml"), text(widget, R.id.widget_layout_included_location_first_item_diaper_amount));

        widget.findViewById(R.id.widget_layout_main).performClick();
        assertEquals(BabyTime.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A feed with a fraction, as in ounces: the header's checker stores it whole for the widget.
        addRecord(now + 1000, BabyTimeDBOpenHelper.KEY_MOTHER_MILK_BOTTLE, 2.5f, null);
        main.resume();
        for (int i = 0; i < 100 && prefs.getLong("last_feed_millis", -1) != now + 1000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.pause();
        assertEquals(2.5f, prefs.getFloat("last_feed_amount", -1), 0f);
    }

    @Test
    public void smallWidgetShowsSleepInsteadOfDiaperWhenTheSettingSaysSo() throws Exception {
        SettingsUtil.initializeInstance(app);
        SettingsUtil.getInstance().setWidgetSecondItem("1");
        View widget = addWidget(BabyTimeWidget_2x2.class, 3);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_layout_included_location_first_item_diaper).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_layout_included_location_second_item).getVisibility());
        assertEquals("No sleep", text(widget, R.id.widget_layout_included_location_first_item_value_sleeps));
    }

    @Test
    public void veryHungryIsNotifiedAndAFeedClearsIt() throws Exception {
        SettingsUtil.initializeInstance(app);
        SettingsUtil.getInstance().setBirthdayMillis(System.currentTimeMillis() - 10 * 86400000L);
        SettingsUtil.getInstance().setBirthdayMillisSet(true);
        long now = System.currentTimeMillis();
        app.getSharedPreferences("babytime_pref", 0).edit().putLong("last_feed_millis", now - 3 * 3600000L)
                .putLong("last_feed_full_millis", now - 3600000L).commit();
        addWidget(BabyTimeWidget_4x2.class, 5);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.widget_status_very_hungry),
                shadowOf(notifications).getNotification(30001).extras.getString("android.title"));

        // fed just now: full for most of the interval, a level that is not notified by default
        app.getSharedPreferences("babytime_pref", 0).edit().putLong("last_feed_millis", now)
                .putLong("last_feed_full_millis", now + 80 * 60000L).commit();
        reload();
        assertNull(shadowOf(notifications).getNotification(30001));
    }
}
