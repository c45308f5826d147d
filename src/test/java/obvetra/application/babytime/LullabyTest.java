package obvetra.application.babytime;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lullaby player (LullabyActivity, its fragment, LullabyService, TimerDialog). */
@RunWith(RobolectricTestRunner.class)
public class LullabyTest {
    LullabyService service;
    LullabyActivity activity;

    @Before
    public void openPlayer() {
        // The host's media player and service binding: the placeholder songs last a second, and binding
        // the activity reaches the service that it started
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.buildService(LullabyService.class).create().get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, LullabyService.class), service.onBind(null));
        AppSingletons.fresh();
        activity = Robolectric.buildActivity(LullabyActivity.class, MainScreenDrawer.tap(R.id.menu_lullaby)).setup().get();
        idle();
        ShadowDialog.getLatestDialog().dismiss(); // the notice shown on first use
    }

    @After
    public void stopTimer() {
        if (service.isTimerRunning()) service.stopTimer();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the digits on the timer dialog's pad and returns the dialog. */
    AlertDialog typeTimer(int... keys) {
        activity.tvTime.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] ids = {R.id.popup_key0, R.id.popup_key1, R.id.popup_key2, R.id.popup_key3, R.id.popup_key4,
                R.id.popup_key5, R.id.popup_key6, R.id.popup_key7, R.id.popup_key8, R.id.popup_key9};
        for (int key : keys) dialog.findViewById(ids[key]).performClick();
        return dialog;
    }

    @Test
    public void songPlaysUntilTheOneMinuteTimerEnds() throws Exception {
        assertEquals("Hawaiian waltz", activity.mSongTitleList.get(0));
        activity.ibPlay.performClick();
        idle();
        assertTrue(service.isPlaying());
        assertTrue(service.mLullabyPlayer instanceof LoopingMediaPlayer);
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getString("android.title").contains("Hawaiian waltz"));

        typeTimer(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(60, RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0).getInt(LullabyActivity.PREF_KEY_TIMER_VALUE, 0));
        assertTrue(service.isTimerRunning());
        service.mTimerSec = 1; // the minute has run down to its last second
        for (int i = 0; i < 50 && service.isPlaying(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(service.isPlaying());
        assertFalse(service.isTimerRunning());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("00:00:00", activity.tvTime.getText().toString());
    }

    @Test
    public void previousWrapsToTheLastSoundAndNextBackToTheFirst() {
        activity.findViewById(R.id.ibPrevious).performClick();
        assertEquals(activity.mSongTitleList.size() - 1, service.getCurrPosition());
        assertTrue(service.mLullabyPlayer instanceof SoundPoolPlayer); // white noise
        activity.findViewById(R.id.ibNext).performClick();
        assertEquals(0, service.getCurrPosition());
        assertTrue(service.isPlaying());
    }

    @Test
    public void timerPadTakesThreeDigitsAndCarriesMinutesIntoHours() {
        AlertDialog dialog = typeTimer(1, 3, 0, 5);
        TextView hour = (TextView) dialog.findViewById(R.id.timer_popup_title_time_hour);
        TextView min = (TextView) dialog.findViewById(R.id.timer_popup_title_time_min);
        assertEquals("1:30", hour.getText() + ":" + min.getText());
        dialog.findViewById(R.id.popup_title_bs).performClick();
        assertEquals("0:13", hour.getText() + ":" + min.getText());
        dialog.dismiss();

        typeTimer(9, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5400, RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0)
                .getInt(LullabyActivity.PREF_KEY_TIMER_VALUE, 0));
        assertTrue(service.isPlaying()); // auto play after setting the timer
    }

    @Test
    public void settingsTurnTheRingerOffWhilePlayingAndLeaveTheTimerOff() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_turn_off_ringtone)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.cb_auto_timer)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.cb_auto_play)).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // without auto play, a timer set before any song runs out with nothing to stop
        typeTimer(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        service.mTimerSec = 1;
        for (int i = 0; i < 50 && service.isTimerRunning(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(service.isTimerRunning());
        assertFalse(service.isPlaying());

        activity.ibPlay.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertFalse(service.isTimerRunning());
        activity.ibPlay.performClick();
        assertFalse(service.isPlaying());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));

        // ringtone-off turned back off while a song plays: the ring stream sounds again
        activity.ibPlay.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_turn_off_ringtone)).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(service.isPlaying());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void fadeOutLowersTheVolumeAtTwoThirdsOfTheTimer() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_fade_out)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        typeTimer(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // a minute: the marks are 40 and 20 s
        idle();
        service.mTimerSec = 41;
        for (int i = 0; i < 30 && service.mVolume == 1.0f; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(0.66f, service.mVolume, 0.001f);
    }
}
