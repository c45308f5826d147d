/*
 * Bound, sticky foreground service that plays a lullaby and runs a sleep timer. A client binds,
 * gets the instance through LullabyBinder, registers an ICallback and then calls play, pause and
 * the timer methods. play picks one of two LullabyPlayer implementations and posts an ongoing
 * notification; pause stops the sound and removes that notification. The timer runs TimerTask once
 * per second on a one-thread executor, which posts messages to mHandler. There the UI callback
 * gets the remaining seconds, the volume steps down when fade out is on, and playback stops when
 * time runs out.
 */
package obvetra.application.babytime;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LullabyService extends Service {

    private static final String TAG = LullabyService.class.getSimpleName();
    /**
     * Returned to every binding client; its getService gives direct access to this instance.
     */
    private final IBinder mLullabyBinder = new LullabyBinder(this);
    LullabyPlayer mLullabyPlayer;
    /**
     * Index of the last song passed to play, so a client that reconnects can restore its selection
     * through getCurrPosition.
     */
    private int mCurrSong;
    private boolean mRingtoneOff;
    boolean mIsTimerRunning = false;
    private static final int NOTIFY_ID = 1;
    /**
     * Static, but reassigned from the system audio service in each onCreate.
     */
    private static AudioManager mAudioManager;
    private ScheduledThreadPoolExecutor mExecutor;

    boolean mFadeOut;
    // For support fade out
    private CallbackForSoundPoolPlayer mSoundPoolPlayerCallback;
    /**
     * Volume applied on each timer tick while fading; starts at 1.0 and is reset to 1.0 when time
     * runs out.
     */
    float mVolume;
    int mTimerSec;
    /**
     * Remaining-second marks where the fade steps, found by integer division in TimerTask: a 10 s
     * timer gives 3 and 6.
     */
    int mSecOneThird;
    int mSecTwoThird;

    public LullabyService() {
    }

    public class LullabyBinder extends Binder {
        final LullabyService service;
        public LullabyBinder(LullabyService main) {
            service = main;
        }

        public LullabyService getService() {
            return service;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        mVolume = 1.0f;
        // Lets SoundPoolPlayer ask whether fade out with a running timer is in effect; the fields
        // are read at each call.
        mSoundPoolPlayerCallback = new CallbackForSoundPoolPlayer() {
            @Override
            public boolean needToKeepVolume() {
                return (mFadeOut && mIsTimerRunning);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Asks the system to recreate the service if it is killed while started.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mLullabyBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if(mLullabyPlayer != null) mLullabyPlayer.release();
        if(mExecutor != null) mExecutor.shutdown();
        // Unmutes the streams that play may have muted, so other sounds aren't left silent after
        // the service ends.
        setMuteOtherSound(false);
    }

    public void registerCallback(ICallback callback) {
        mCallback = callback;
    }

    public void play(String songName, int songId, int songIdx, int playerType) {
        // Mutes other sounds only when ringtone-off is set; otherwise they are unmuted.
        setMuteOtherSound(mRingtoneOff);
        mCurrSong = songIdx;
        // A playing track is stopped before a new player replaces it, so the previous song doesn't
        // keep sounding.
        if(isPlaying()) {
            mLullabyPlayer.stop();
        }
        if(mLullabyPlayer != null) {
            mLullabyPlayer.release();
        }
        // player type 1 uses the looping media player
        if(playerType == 1) {
            mLullabyPlayer = new LoopingMediaPlayer(getApplicationContext());
        } else {
            mLullabyPlayer = new SoundPoolPlayer(getApplicationContext(), mSoundPoolPlayerCallback);
        }
        mLullabyPlayer.play(songId);

        Intent resultIntent = new Intent(this, LullabyActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(LullabyActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and updates it on each
        // play.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        android.support.v4.app.NotificationCompat.Builder mBuilder =
                new android.support.v4.app.NotificationCompat.Builder(this);
        mBuilder
                .setContentIntent(resultPendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_library_music_white_36dp)
                .setTicker(String.format(getString(R.string.lullaby_notification_ticker), songName))
                .setOngoing(true)
                .setContentTitle(String.format("[" + getString(R.string.service_lullaby_noti_title) + "] " + getString(R.string.lullaby_notification_content_title_playing), songName))
                .setContentText(String.format(getString(R.string.service_lullaby_noti_desc), getString(R.string.app_name)));

        // Every play uses the same NOTIFY_ID, so each new song replaces the notification instead
        // of adding another.
        startForeground(NOTIFY_ID, mBuilder.build());
    }

    public boolean isPlaying() {
        if(mLullabyPlayer != null) {
            return mLullabyPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void pause() {
        // Stops the sound but keeps the player object; leaving the foreground state also removes
        // the notification.
        if(mLullabyPlayer != null) mLullabyPlayer.stop();
        stopForeground(true);
        setMuteOtherSound(false);
    }

    public int getCurrPosition () {
        return mCurrSong;
    }

	public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    public void setFadeOut(boolean isFadeOut) {
        Log.w(TAG, "setFadeOut: " + isFadeOut);
        mFadeOut = isFadeOut;
    }

    /**
     * The stored flag takes effect through setMuteOtherSound on the next play.
     */
    public void setRingtoneOff(boolean isRingtoneOff) {
        mRingtoneOff = isRingtoneOff;
        if(isPlaying() && isRingtoneOff) {
            setMuteOtherSound(true);
        } else {
            setMuteOtherSound(false);
        }
    }

    /**
     * Counts mTimerSec down by one on each run; the resulting work is done by mHandler.
     */
    class TimerTask implements Runnable {
        public final static int MSG_TIME_CHANGED = 0;
        public final static int MSG_TIME_OVER = 1;

        final LullabyService service;

        public TimerTask(LullabyService main, int timerSec) {
            service = main;
            // Writes the countdown and the fade marks into the service, so each new timer resets
            // them.
            service.mTimerSec = timerSec;
            service.mSecOneThird = service.mTimerSec / 3;
            service.mSecTwoThird = service.mTimerSec / 3 * 2;
        }

        @Override
        public void run() {
            Message msg = new Message();
            // The post-decrement sends the value before the step, so a 3 s timer reports 3, 2, 1,
            // 0 and then sends MSG_TIME_OVER on its fifth run.
            if(service.mTimerSec < 0) {
                msg.what = MSG_TIME_OVER;
            } else {
                msg.what = MSG_TIME_CHANGED;
                msg.arg1 = service.mTimerSec--;
            }

            // run executes on the executor thread, so it passes the update to the handler instead
            // of touching the callback or the player.
            service.mHandler.sendMessage(msg);
        }
    }

    static class LullabyServiceMessageHandler extends Handler {
        /**
         * Held weakly so queued timer messages don't keep the service reachable.
         */
        private final WeakReference<LullabyService> mService;

        LullabyServiceMessageHandler(LullabyService service) {
            mService = new WeakReference<LullabyService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            LullabyService service = mService.get();
            if(msg.what == TimerTask.MSG_TIME_CHANGED) {
                if (service.mCallback != null) {
                    service.mCallback.setTimerUI(msg.arg1);
                }
                // Fading acts only while playing with fade out set: the volume drops to 0.66 at
                // the two-thirds mark and to 0.33 at the one-third mark, e.g. with 6 and 3 seconds
                // left on a 10 s timer, and the current level is applied again on every tick.
                if(service.mFadeOut && service.isPlaying()) {
                    if(msg.arg1 == service.mSecOneThird) {
                        service.mVolume = 0.33f;
                    } else if(msg.arg1 == service.mSecTwoThird) {
                        service.mVolume = 0.66f;
                    }
                    service.mLullabyPlayer.setVolume(service.mVolume);
                }
            } else if(msg.what == TimerTask.MSG_TIME_OVER) {
                // The executor is shut down first so no more ticks are scheduled, then playback
                // and the notification stop.
                service.stopTimer();
                service.pause();
                service.mVolume = 1.0f;     // reset sound as normal
                if (service.mCallback != null) {
                    service.mCallback.timeOver();
                }
            }
        }
    }

    ICallback mCallback;
    /**
     * Created on the thread that builds the service, so timer messages are handled on that
     * thread's looper.
     */
    Handler mHandler = new LullabyServiceMessageHandler(this);

    public interface ICallback {
        void timeOver();
        void setTimerUI(int remainSec);
    }

    public interface CallbackForSoundPoolPlayer {
        boolean needToKeepVolume();
    }

    public void startTimer(int timerSec) {
        // A new executor is made for each start; ticks begin at once and repeat every 1000 ms.
        mVolume = 1.0f;
        mExecutor = new ScheduledThreadPoolExecutor(1);
        mExecutor.scheduleAtFixedRate(new TimerTask(this, timerSec),
                0, 1000, TimeUnit.MILLISECONDS);
        mIsTimerRunning = true;
    }

    public void stopTimer() {
        // shutdown stops further periodic runs, but a message already posted may still be handled.
        mExecutor.shutdown();
        mIsTimerRunning = false;
    }

    /**
     * Muting applies to the device's notification, ring and system streams, not only to this app.
     */
    private void setMuteOtherSound(boolean mute) {
        mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, mute);
        mAudioManager.setStreamMute(AudioManager.STREAM_RING, mute);
        mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
    }

    /**
     * Common interface of LoopingMediaPlayer and SoundPoolPlayer; play chooses one for each song
     * by playerType.
     */
    public interface LullabyPlayer {
        void play(int soundId);
        void stop();
        void release();
        boolean isPlaying();
        void setVolume(float volume);
    }
}
