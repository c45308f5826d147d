package obvetra.application.babytime;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
