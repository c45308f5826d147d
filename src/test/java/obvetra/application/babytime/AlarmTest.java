package obvetra.application.babytime;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    AlarmMain openAlarm(long recommendedTime) {
        return Robolectric.buildActivity(AlarmMain.class,
                new Intent(app, AlarmMain.class).putExtra("extra_key_recommended_time", recommendedTime)).setup().get();
    }

    /** The alarm manager rings the pending alarm (the host's clock does not reach it by itself). */
    void ring() {
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeAlreadyPastIsRefused() {
        openAlarm(System.currentTimeMillis() - 1000).findViewById(R.id.bt_alarm_set).performClick();
        assertEquals(app.getString(R.string.cannot_add_alarm_check_date_and_time), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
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
