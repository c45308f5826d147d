package obvetra.application.babytime;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feeding reminder: AlarmMain sets and cancels it through Alarm, whose receiver posts the reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    final Context app = RuntimeEnvironment.getApplication();
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    AlarmMain openAlarm(long recommendedTime) {
        return Robolectric.buildActivity(AlarmMain.class,
                new Intent(app, AlarmMain.class).putExtra("extra_key_recommended_time", recommendedTime)).setup().get();
    }

    /** The pending reminder (the main screen also schedules its widget reload). */
    ShadowAlarmManager.ScheduledAlarm reminder() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (Alarm.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm;
        }
        return null;
    }

    /** The alarm manager rings the reminder (the host's clock does not reach it by itself). */
    void ring() {
        shadowOf(alarms).fireAlarm(reminder());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainMenuSetsTheAlarmAtTheRecommendedTimeItRingsAndACancelRemovesIt() {
        ActivityController<BabyTime> main = Robolectric.buildActivity(BabyTime.class,
                new Intent(app, BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        SettingsUtil.getInstance().setWidgetInterval("180"); // feeds every three hours, as set in the settings
        long before = System.currentTimeMillis();
        shadowOf(main.get()).clickMenuItem(R.id.menu_item_add_alarm);
        long after = System.currentTimeMillis();
        main.pause();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        long recommended = intent.getLongExtra("extra_key_recommended_time", 0); // no feed yet: three hours from now
        assertTrue(recommended >= before + 3 * 3600000L && recommended <= after + 3 * 3600000L);

        AlarmMain alarmMain = Robolectric.buildActivity(AlarmMain.class, intent).setup().get();
        alarmMain.findViewById(R.id.bt_alarm_set).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = reminder();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(recommended, alarm.triggerAtTime);
        assertNotNull(shadowOf(notifications).getNotification(30011)); // "alarm set"
        ring();
        assertEquals(app.getString(R.string.alarm_in_p5_noti_title_text),
                shadowOf(notifications).getNotification(30010).extras.getString("android.title"));
        assertNull(shadowOf(notifications).getNotification(30011));

        // set for the day after, then cancelled from its "alarm set" notification
        openAlarm(recommended + 86400000L).findViewById(R.id.bt_alarm_set).performClick();
        Intent fromNotification = shadowOf(shadowOf(notifications).getNotification(30011).contentIntent).getSavedIntent();
        AlarmMain again = Robolectric.buildActivity(AlarmMain.class, fromNotification).setup().get();
        assertEquals(again.formatTime(recommended + 86400000L), again.btAlarmTime.getText().toString());
        again.findViewById(R.id.bt_alarm_cancel).performClick();
        assertNull(reminder());
        assertNull(shadowOf(notifications).getNotification(30011));
    }

    @Test
    public void timeAlreadyPastIsRefused() {
        openAlarm(System.currentTimeMillis() - 1000).findViewById(R.id.bt_alarm_set).performClick();
        assertEquals(app.getString(R.string.cannot_add_alarm_check_date_and_time), ShadowToast.getTextOfLatestToast());
        assertNull(reminder());
    }

    @Test
    public void fullScreenReminderRingsTheChosenSoundAndItsButtonDismissesIt() {
        AlarmMain main = openAlarm(System.currentTimeMillis() + 60000);
        main.findViewById(R.id.rb_alarm_full_screen).performClick();
        main.findViewById(R.id.bt_alarm_sound).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        main.findViewById(R.id.bt_alarm_set).performClick();

        ring();
        assertEquals(sound, shadowOf(notifications).getNotification(30010).sound);
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmMessageActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(Alarm.ALARM_MSG_TYPE_ALARM_COMPLETED, popup.getIntExtra(Alarm.ALARM_MSG_KEY, 0));
        AlarmMessageActivity message = Robolectric.buildActivity(AlarmMessageActivity.class, popup).setup().get();
        message.findViewById(R.id.bt_alarm_dismiss).performClick();
        assertNull(shadowOf(notifications).getNotification(30010));
        assertTrue(message.isFinishing());
    }
}
