/*
 * Lists bundled music and white-noise sounds, plays them through LullabyService and shows and sets
 * the service's sleep timer. getSongList fills three parallel lists (title, resource id, type)
 * that mCurrSongIdx indexes, and the control buttons and fragment callbacks pass one entry from
 * them to the service. The activity starts the service if needed and binds to it. Only after
 * onServiceConnected has run are mService and the list fragment in place, so handlers that call
 * mService rely on that connection. Timer ticks and expiry come through mCallback and are posted
 * to MessageHandler, which updates the timer views. A phone-state listener mutes the music stream
 * while the phone rings.
 */
package obvetra.application.babytime;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import obvetra.application.babytime.dialog.TimerDialog;

public class LullabyActivity extends BaseActivity implements LullabyFragment.OnListSelectedCallback,
        LullabyFragment.SettingsDialog.SettingsDialogListener, TimerDialog.TimerDialogListener {
    private static final String TAG = "LullabyActivity";

    /**
     * Keys in the "babytime_pref" preferences file, which this activity both reads and writes.
     */
    public static final String PREF_KEY_TIMER_VALUE = "lullaby_timer_value";
    public static final String PREF_KEY_AUTO_PLAY = "lullaby_auto_play";
    public static final String PREF_KEY_FADE_OUT = "lullaby_fade_out";
    public static final String PREF_KEY_RINGTONE_OFF = "lullaby_ringtone_off";
    public static final String PREF_KEY_AUTO_TIMER = "lullaby_auto_timer";

    public static final boolean DEFAULT_AUTO_PLAY = true;
    public static final boolean DEFAULT_AUTO_TIMER = true;
    /**
     * 3600 seconds is one hour, shown as 01:00:00.
     */
    public static final int DEFAULT_TIMER_VALUE_IN_SEC = 3600;

    /**
     * Each list entry is tagged with one of these types. The prefixes pick raw resource names:
     * "music_lullaby_x" is music and "lullaby_x" is white noise. A name that starts with
     * "music_lullaby_" does not start with "lullaby_", so each resource falls into one group at
     * most.
     */
    static final int SONG_TYPE_MUSIC = 1;
    static final int SONG_TYPE_WHITE_NOISE = 2;
    static final String RAW_LULLABY_PREFIX = "lullaby_";
    static final String RAW_LULLABY_MUSIC_PREFIX = "music_lullaby_";
    // use separate hash table to get the string resources to support i18n
    private static final Map<String, Integer> SONG_LIST_PRESET;
    static {
        // Maps the part of a file name after its prefix to a localized title string. Names missing
        // from the map fall back to the file name with underscores turned into spaces.
        SONG_LIST_PRESET = new HashMap<String, Integer>();
        SONG_LIST_PRESET.put("hawaiian_waltz_music", R.string.music_lullaby_hawaiian_waltz_music);
        SONG_LIST_PRESET.put("mozart_lullaby_music", R.string.music_lullaby_mozart_lullaby_music);
        SONG_LIST_PRESET.put("hair_dryer", R.string.sfx_lullaby_hair_dryer);
        SONG_LIST_PRESET.put("rain", R.string.sfx_lullaby_rain);
        SONG_LIST_PRESET.put("rain_in_a_car", R.string.sfx_lullaby_rain_in_a_car);
        SONG_LIST_PRESET.put("shower", R.string.sfx_lullaby_shower);
        SONG_LIST_PRESET.put("stream", R.string.sfx_lullaby_stream);
        SONG_LIST_PRESET.put("vacuum", R.string.sfx_lullaby_vacuum);
        SONG_LIST_PRESET.put("waterfall", R.string.sfx_lullaby_waterfall);
    }

    // Service related variables
    int mCurrSongIdx;
    /**
     * Set when the phone starts ringing during playback, and read when the call state returns to
     * idle.
     */
    boolean mResumeAfterCall;
    LullabyService mService;
    boolean mIsBound = false;

    // Message related variables
    Handler mHandler = new MessageHandler(this);
    /**
     * These values match the literals 0 and 1 that MessageHandler.handleMessage tests.
     */
    private static final int MSG_SET_TIMER_UI = 0;
    private static final int MSG_SET_TIME_OVER = 1;

    // Telephony related variables
    private TelephonyManager mTellManager;
    /**
     * The music stream is muted rather than paused, so the service's playing state stays unchanged
     * and the sound comes back after the call.
     */
    PhoneStateListener mCallListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged (int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // unmute lullaby after the call
                    if (mResumeAfterCall) {
                        // Unmuting waits 3000 ms after the call ends.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
                            }
                        }, 3000);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // mService stays null until the binding completes, so a call that arrives
                    // earlier only clears the flag.
                    if (mService != null && mService.isPlaying()) {
                        // Muting music instead of pausing
                        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
                        mResumeAfterCall = true;
                    }
                    else {
                        mResumeAfterCall = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // UI related variables
    ImageButton ibTimerOnOff;
    TextView tvTime;
    ImageButton ibPlay;
    ArrayList<String> mSongTitleList;
    ArrayList<Integer> mSongResList;
    ArrayList<Integer> mSongTypeList;
    private Toolbar mToolbar;

    View.OnClickListener onTimerOnOff = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the timer is running, this stops it and shows the stored length again. If not, it
            // opens the dialog, whose result arrives in onFinishTimerDialog.
            if (mService.isTimerRunning()) {
                ibTimerOnOff.setImageResource(R.drawable.ic_timer_off_holo_dark);
                resetTimerValue();
                mService.stopTimer();
                if (mService.isPlaying()) {
                    // The toast appears only when the music keeps playing after the timer has been
                    // turned off.
                    Util.showToast(LullabyActivity.this, getString(R.string.timer_send_to_system_toast));
                }
            } else {
                new TimerDialog(LullabyActivity.this, LullabyActivity.this).show();
            }
        }
    };

    View.OnClickListener onTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new TimerDialog(LullabyActivity.this, LullabyActivity.this).show();
        }
    };

    View.OnClickListener onControl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int icResId;
            // The fragment is added in onServiceConnected, so this lookup finds it only after the
            // connection has completed.
            LullabyFragment frag = (LullabyFragment) getSupportFragmentManager().findFragmentById(R.id.current_lv_fragment);
            switch (v.getId()) {
                case R.id.ibPrevious:
                    // Wraps backwards. For example, index 0 becomes -1 and then size-1, the last
                    // entry.
                    mCurrSongIdx--;
                    if (mCurrSongIdx < 0)
                        mCurrSongIdx = mSongTitleList.size() - 1;
                    String prevSongTitle = mSongTitleList.get(mCurrSongIdx);
                    int prevSongResId = mSongResList.get(mCurrSongIdx);
                    int prevSongType = mSongTypeList.get(mCurrSongIdx);
                    mService.play(prevSongTitle, prevSongResId, mCurrSongIdx, prevSongType);
                    frag.prev();
                    icResId = R.drawable.ic_pause_holo_dark;
                    break;
                case R.id.ibPlay:
                    if (mService.isPlaying()) {
                        mService.pause();
                        frag.pause();
                        icResId = R.drawable.ic_play_holo_dark;
                    }
                    else {
                        startPlay(true);
                        icResId = R.drawable.ic_pause_holo_dark;
                    }
                    break;
                case R.id.ibNext:
                    // From no selection (-1) the index goes to 0 and then 1, so Next plays the
                    // second entry. From the last index it wraps to 0.
                    if (mCurrSongIdx < 0)
                        mCurrSongIdx = 0;
                    mCurrSongIdx++;
                    if (mCurrSongIdx >= mSongTitleList.size())
                        mCurrSongIdx = 0;
                    String nextSongTitle = mSongTitleList.get(mCurrSongIdx);
                    int nextSongResId = mSongResList.get(mCurrSongIdx);
                    int nextSongType = mSongTypeList.get(mCurrSongIdx);
                    mService.play(nextSongTitle, nextSongResId, mCurrSongIdx, nextSongType);
                    frag.next();
                    icResId = R.drawable.ic_pause_holo_dark;
                    break;
                default:
                    icResId = R.drawable.ic_play_holo_dark;
                    break;
            }
            // Previous and Next always set the pause icon because they start playback. Play
            // toggles the icon with the state.
            ibPlay.setImageResource(icResId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContents(R.layout.activity_lullaby);
        setAdsContainer(R.id.ads_view);

        // setup Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        // The lists are built before binding so that onServiceConnected can hand the titles to the
        // fragment.
        getSongList();

        // Timer on/off/time
        ibTimerOnOff = (ImageButton) findViewById(R.id.ibTimerOnOff);
        ibTimerOnOff.setOnClickListener(onTimerOnOff);
        // The timer views stay hidden until the service state is known. onServiceConnected shows
        // them when no timer runs, and changeTimerUI shows them on each tick.
        ibTimerOnOff.setVisibility(View.INVISIBLE);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setOnClickListener(onTime);
        resetTimerValue();
        tvTime.setVisibility(View.INVISIBLE);

        // Music controls
        findViewById(R.id.ibPrevious).setOnClickListener(onControl);
        findViewById(R.id.ibNext).setOnClickListener(onControl);
        ibPlay = (ImageButton) findViewById(R.id.ibPlay);
        ibPlay.setOnClickListener(onControl);

        // Start & Bind to LullabyService
        Intent i = new Intent(this, LullabyService.class);
        // Starting the service before binding makes it a started service, so it keeps running
        // after onDestroy unbinds, until it is stopped.
        if (!isServiceRunning()) {
            // Start the service first if it isn't running, then bind to it
            startService(i);
            bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // Init Telephony API to detect calls
        // Mute lullaby while the phone rings
        mTellManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTellManager.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // if stopping this activity and not playing, stop the timer
        if (mService != null && mService.isTimerRunning() && !mService.isPlaying()) {
            mService.stopTimer();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ends call-state callbacks to this activity.
        mTellManager.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
        if (mIsBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * For example, "rain" yields the localized text of R.string.sfx_lullaby_rain, and
     * "ocean_waves" yields "ocean waves". Any exception gives "Unknown".
     */
    private String getSongTitleByFilename(String filename) {
        String title;
        try {
            if (SONG_LIST_PRESET.containsKey(filename)) {
                int song_title_resId = SONG_LIST_PRESET.get(filename);
                title = getString(song_title_resId);
            } else {
                title = filename.replace("_", " ");
            }
        } catch (Exception e) {
            title = "Unknown";
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return title;
    }

    public void getSongList() {
        // Each public field of the generated R.raw class holds the id of one raw resource, and
        // this method reads them by reflection.
        Field[] fields = R.raw.class.getFields();
        mSongTitleList = new ArrayList<String>();
        mSongResList = new ArrayList<Integer>();
        mSongTypeList = new ArrayList<Integer>();
        // Add music first
        for (Field field : fields) {
            String name = field.getName();
            if (name.length() > RAW_LULLABY_MUSIC_PREFIX.length() &&
                    name.substring(0, RAW_LULLABY_MUSIC_PREFIX.length()).equals(RAW_LULLABY_MUSIC_PREFIX)) {
                mSongTypeList.add(SONG_TYPE_MUSIC);
                // For example, "music_lullaby_mozart_lullaby_music" becomes the key
                // "mozart_lullaby_music".
                mSongTitleList.add(getSongTitleByFilename(name.substring(RAW_LULLABY_MUSIC_PREFIX.length())));
                try {
                    // getInt on a static field ignores its object argument.
                    int resId = field.getInt(field);
                    mSongResList.add(resId);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Add white noise after
        for (Field field : fields) {
            String name = field.getName();
            // The strict length test skips a name that is exactly the prefix, which would leave an
            // empty title key.
            if (name.length() > RAW_LULLABY_PREFIX.length() &&
                    name.substring(0, RAW_LULLABY_PREFIX.length()).equals(RAW_LULLABY_PREFIX)) {
                mSongTypeList.add(SONG_TYPE_WHITE_NOISE);
                mSongTitleList.add(getSongTitleByFilename(name.substring(RAW_LULLABY_PREFIX.length())));
                try {
                    int resId = field.getInt(field);
                    mSongResList.add(resId);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        mCurrSongIdx = 0;
    }

    /**
     * Shows the stored timer length with the seconds always 00. For example, 5400 gives 1 hour and
     * (5400-3600)/60 = 30 minutes, so "01:30:00". 5430 also shows 01:30:00, because the leftover
     * seconds are dropped.
     */
    final void resetTimerValue() {
        TextView tvTime = (TextView) findViewById(R.id.tvTime);
        SharedPreferences settings = getSharedPreferences("babytime_pref", MODE_PRIVATE);
        int timerValue = settings.getInt(PREF_KEY_TIMER_VALUE, DEFAULT_TIMER_VALUE_IN_SEC);
        int hours = timerValue / 3600;
        int minutes = (timerValue - hours * 3600) / 60;
        tvTime.setText(String.format("%02d:%02d:%02d", hours, minutes, 0));
    }

    /**
     * Needs mService and the fragment to be present. It plays the selected entry, syncs the
     * fragment, starts the auto-timer if that setting is on, and can show a toast describing the
     * fade-out and ringer settings.
     */
    final void startPlay(boolean showToast) {
        LullabyFragment frag = (LullabyFragment) getSupportFragmentManager().findFragmentById(R.id.current_lv_fragment);
        if (mCurrSongIdx == -1)
            mCurrSongIdx = 0;
        String songTitle = mSongTitleList.get(mCurrSongIdx);
        int songResId = mSongResList.get(mCurrSongIdx);
        int songType = mSongTypeList.get(mCurrSongIdx);
        mService.play(songTitle, songResId, mCurrSongIdx, songType);
        // The fragment is given the position the service reports, not mCurrSongIdx.
        frag.play(mService.getCurrPosition());
        SharedPreferences settings = getSharedPreferences("babytime_pref", MODE_PRIVATE);
        boolean isFadeOut = settings.getBoolean(PREF_KEY_FADE_OUT, false);
        boolean isTurnOffRinger = settings.getBoolean(PREF_KEY_RINGTONE_OFF, false);

        // Start timer automatically if it isn't running yet
        boolean isAutoTimer = settings.getBoolean(PREF_KEY_AUTO_TIMER, LullabyActivity.DEFAULT_AUTO_TIMER);
        // The auto-timer uses the stored length (default 3600 s) and never restarts a timer that
        // is already running.
        if (isAutoTimer && !mService.isTimerRunning()) {
            int timeInSec = settings.getInt(LullabyActivity.PREF_KEY_TIMER_VALUE, LullabyActivity.DEFAULT_TIMER_VALUE_IN_SEC);
            mService.startTimer(timeInSec);
        }

        // The play button and the timer dialog pass true. A tap on a list item passes false.
        if (showToast) {
            // Show Toast for Lullaby settings
            String text = "[" + getString(R.string.menu_lullaby) + "]";
            text += "\n";
            if (isFadeOut) {
                text += "-" + getString(R.string.lullaby_toast_will_fadeout);
            } else {
                text += "-" + getString(R.string.lullaby_toast_wont_fadeout);
            }
            text += "\n";
            if (isTurnOffRinger) {
                text += "-" + getString(R.string.lullaby_toast_will_turn_off_ringer);
            } else {
                text += "-" + getString(R.string.lullaby_toast_wont_turn_off_ringer);
            }
            Util.showToast(LullabyActivity.this, text);
        }

        ibPlay.setImageResource(R.drawable.ic_pause_holo_dark);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // set Toolbar title & home button
        mToolbar.setTitle(getString(R.string.lullaby_title_white_noise));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    protected int getCurrentNavItemID() {
        return R.id.menu_lullaby;
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("LullabyService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void playSongIdx(int idx) {
        mCurrSongIdx = idx;
        startPlay(false);
    }

    @Override
    public void pause() {
        mService.pause();
        ibPlay.setImageResource(R.drawable.ic_play_holo_dark);
    }

    @Override
    public void onFinishTimerDialog(int hour, int min) {
        // A running timer is stopped first so that startTimer begins again with the new length.
        if (mService.isTimerRunning())
            mService.stopTimer();

        String time = String.format("%02d:%02d:%02d", hour, min, 0);
        tvTime.setText(time);
        ibTimerOnOff.setImageResource(R.drawable.ic_timer_on_holo_dark);
        // save the timer value
        int timeInSec = (hour * 60 * 60) + (min * 60);
        SharedPreferences settings = getSharedPreferences("babytime_pref", MODE_PRIVATE);
        settings.edit().putInt(PREF_KEY_TIMER_VALUE, timeInSec).commit();
        mService.startTimer(timeInSec);

        // start music after changing timer
        boolean isAutoPlay = settings.getBoolean(PREF_KEY_AUTO_PLAY, DEFAULT_AUTO_PLAY);
        // Auto-play starts music only when nothing is playing, so changing the timer does not
        // restart the current sound.
        if (isAutoPlay && !mService.isPlaying()) {
            startPlay(true);
        }
    }

    @Override
    public void onFinishSettingsDialog(
            boolean isFadeOut, boolean isTurnOffRinger, boolean isAutoPlay, boolean isAutoTimer) {
        // Each setting is committed on its own. Only fade-out and the ringer setting go to the
        // service; auto-play and auto-timer are read later by onFinishTimerDialog and startPlay.
        SharedPreferences settings = getSharedPreferences("babytime_pref", MODE_PRIVATE);
        settings.edit().putBoolean(LullabyActivity.PREF_KEY_FADE_OUT, isFadeOut).commit();
        settings.edit().putBoolean(LullabyActivity.PREF_KEY_RINGTONE_OFF, isTurnOffRinger).commit();
        settings.edit().putBoolean(LullabyActivity.PREF_KEY_AUTO_PLAY, isAutoPlay).commit();
        settings.edit().putBoolean(LullabyActivity.PREF_KEY_AUTO_TIMER, isAutoTimer).commit();
        mService.setFadeOut(isFadeOut);
        mService.setRingtoneOff(isTurnOffRinger);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Android calls this on the main thread once the binding is made. From here on, mService
        // is set and the callback receives timer events.
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            LullabyService.LullabyBinder binder = (LullabyService.LullabyBinder) iBinder;
            mService = binder.getService();
            mService.registerCallback(mCallback);
            mIsBound = true;

            int playIconResId;
            // If the service is playing, the selection follows its position. Otherwise -1 marks no
            // selection, which startPlay treats as 0.
            if (mService.isPlaying()) {
                playIconResId = R.drawable.ic_pause_holo_dark;
                mCurrSongIdx = mService.getCurrPosition();
            } else {
                playIconResId = R.drawable.ic_play_holo_dark;
                mCurrSongIdx = -1;
            }

            ibPlay.setImageResource(playIconResId);
            // reset Timer UI if not running
            if (!mService.isTimerRunning()) {
                ibTimerOnOff.setImageResource(R.drawable.ic_timer_off_holo_dark);
                resetTimerValue();
                ibTimerOnOff.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
            }

            // Retrieve default Settings
            SharedPreferences settings = getSharedPreferences("babytime_pref", MODE_PRIVATE);
            boolean isFadeOut = settings.getBoolean(PREF_KEY_FADE_OUT, false);
            boolean isTurnOffRinger = settings.getBoolean(PREF_KEY_RINGTONE_OFF, false);

            // Update LullabyService
            mService.setFadeOut(isFadeOut);
            mService.setRingtoneOff(isTurnOffRinger);

            // Retrieve fragment after service is connected

            boolean isActivityAlive;
            // FragmentTransactions cannot be performed after the activity is gone,
            // so need to check if activity is still running before manipulating the fragments
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isActivityAlive = !isFinishing();
            } else {
                isActivityAlive = !isDestroyed();
            }
            if (isActivityAlive) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Each connection builds a new fragment that replaces any earlier one. Its
                // arguments carry the titles and the selected index.
                LullabyFragment fragment = new LullabyFragment();
                Bundle args = new Bundle();
                args.putStringArrayList("song_list", mSongTitleList);
                args.putInt("playing_song_idx", mCurrSongIdx);
                fragment.setArguments(args);
                ft.replace(R.id.current_lv_fragment, fragment);
                // Allowing state loss lets the commit go through even after the activity has saved
                // its state, where a plain commit would throw.
                ft.commitAllowingStateLoss();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Android calls this only when the service connection is lost unexpectedly, and
            // mService is not cleared here.
            mIsBound = false;
        }
    };

    /**
     * The service calls these methods. They forward the events as messages so that view changes
     * run on mHandler's thread.
     */
    LullabyService.ICallback mCallback = new LullabyService.ICallback() {
        @Override
        public void setTimerUI(int remainSeconds) {
            Message msg = new Message();
            msg.what = MSG_SET_TIMER_UI;
            msg.arg1 = remainSeconds;
            mHandler.sendMessage(msg);
        }

        @Override
        public void timeOver() {
            mHandler.sendEmptyMessage(MSG_SET_TIME_OVER);
        }
    };

    /**
     * Handler for LullabyActivity timer updates
     */
    static class MessageHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding on to a finished activity.
         */
        private final WeakReference<LullabyActivity> mActivity;

        MessageHandler(LullabyActivity activity) {
            mActivity = new WeakReference<LullabyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // update Timer UI
                changeTimerUI(msg.arg1);
            } else if (msg.what == 1) {
                LullabyActivity activity = mActivity.get();
                if (activity == null) {
                    return;
                }
                // timer reached 0
                LullabyFragment f = (LullabyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.current_lv_fragment);
                if (f != null) {
                    f.pause();
                }
                activity.ibPlay.setImageResource(R.drawable.ic_play_holo_dark);
                activity.ibTimerOnOff.setImageResource(R.drawable.ic_timer_off_holo_dark);
            }
        }

        private void changeTimerUI(int timeInSeconds) {
            LullabyActivity activity = mActivity.get();
            activity.ibTimerOnOff.setImageResource(R.drawable.ic_timer_on_holo_dark);
            activity.tvTime.setText(getTimeText(timeInSeconds));
            activity.ibTimerOnOff.setVisibility(View.VISIBLE);
            activity.tvTime.setVisibility(View.VISIBLE);
        }

        /**
         * For example, 3725 s gives 1 hour, then 62 - 60 = 2 minutes, then 3725 - 3600 - 120 = 5
         * seconds, so "01:02:05".
         */
        private String getTimeText(int timeInSeconds) {
            long hour = TimeUnit.SECONDS.toHours(timeInSeconds);
            long minute = TimeUnit.SECONDS.toMinutes(timeInSeconds) - TimeUnit.HOURS.toMinutes(hour);
            long seconds = TimeUnit.SECONDS.toSeconds(timeInSeconds) - TimeUnit.HOURS.toSeconds(hour) - TimeUnit.MINUTES.toSeconds(minute);
            return String.format("%02d:%02d:%02d", hour, minute, seconds);
        }
    }
}
