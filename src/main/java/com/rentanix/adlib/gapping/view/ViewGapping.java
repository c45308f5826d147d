/*
 * A LinearLayout that hosts a 3D content view and reports its progress to a ResultListener. start
 * reads engine and contents paths from the extras map, attaches a root RelativeLayout, creates two
 * main-looper handlers and a TriDLoader, and picks the initial mute state from the ringer mode.
 * The handler given to the loader builds and attaches the TriDContentsView on message 0. When that
 * view notifies "play"/"ready", message 100 starts playback and, for non-banner contents, adds a
 * replay/sound/close button bar. Results go out as method 100 with a code string, 200 with an
 * action value, and 300 on close. The host must forward onPause, onResume and onDestroy.
 */
package com.rentanix.adlib.gapping.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.AdlibDialogActivity;
import com.rentanix.adlib.adrra.trid.OnNotifyListener;
import com.rentanix.adlib.adrra.trid.TriDContentsView;
import com.rentanix.adlib.adrra.trid.TriDLoader;
import com.rentanix.adlib.gapping.util.GappingLog;
import com.rentanix.adlib.gapping.util.GappingResources;
import com.rentanix.adlib.gapping.util.GappingUtil;
import com.rentanix.adlib.platform.AdlibPlatform;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ViewGapping extends LinearLayout {

    /**
     * Logs each result and passes it to whatever resultListener is set at the moment of the call.
     * Clearing or replacing that field therefore takes effect at once.
     */
    protected ResultListener forwardListener = new ResultListener() {
        @Override
        public void onResult(int method, String info) {
            GappingLog.logDebug("result : " + String.valueOf(method));
            GappingLog.logDebug("message : " + info);
            if (ViewGapping.this.resultListener != null) {
                ViewGapping.this.resultListener.onResult(method, info);
            }
        }
    };
    TriDContentsView contentsView;
    TriDLoader loader;
    Context context;
    Handler handler;
    Handler stateHandler;
    ResultListener resultListener;
    Activity activity;
    RelativeLayout rootLayout;
    RelativeLayout.LayoutParams contentsParams;
    ImageView soundButton;
    LinearLayout buttonBar;

    /**
     * The three paths start empty. start fills them from the extras map and treats an empty value
     * as missing.
     */
    String engineVersion = "";
    String enginePath = "";
    String contentsPath = "";

    /**
     * Static, so it is shared by every instance. Message 0 sets it from the loader, or resets it
     * to false when the fallback engine path is used.
     */
    static boolean isLocalEngine = false;

    /**
     * vibrateMode and muted decide which sound icon is shown and whether "on" or "off" is sent to
     * the contents. ready is set by the "play" notifications and read by the 4-second timer.
     */
    boolean vibrateMode = false;
    boolean muted = false;
    boolean ready = false;

    /**
     * The button edge in dp, converted per screen through dpToPx. At density 2.0 it becomes 70 px.
     */
    int buttonSizeDp = 35;

    public ViewGapping(Context context, AttributeSet attrs) {
        super(context, attrs);
        GappingLog.logVerbose("{");
        this.context = context;
        GappingLog.logVerbose("}");
    }

    /**
     * Does nothing until message 0 has created the contents view.
     */
    public void onPause() {
        GappingLog.logVerbose("{");

        if (contentsView != null) {
            contentsView.onPause();
        }

        GappingLog.logVerbose("}");
    }

    /**
     * Resumes the view and pushes the current sound state through updateSoundIcon. It then regains
     * focus if needed and asks for a redraw.
     */
    public void onResume() {
        GappingLog.logVerbose("{");

        if (contentsView != null) {
            contentsView.onResume();
            updateSoundIcon();

            if (!contentsView.isFocused()) {
                contentsView.requestFocus();
            }

            contentsView.requestRender();
        }

        GappingLog.logVerbose("}");
    }

    /**
     * Reports code "8" only when a contents view exists, then releases it. The listener is nulled
     * afterwards, so later timer or notify callbacks check for null and report nothing.
     */
    public void onDestroy() {
        GappingLog.logVerbose("{");

        if (contentsView != null) {
            if (resultListener != null) {
                resultListener.onResult(100, "8");
            }

            contentsView.release();
        }

        resultListener = null;

        GappingLog.logVerbose("}");
    }

    /**
     * Returns "0" on success and "1" if any of the three extras is empty. It returns "4" if
     * initLoader fails and "2" if setup throws. The extra map must be non-null, since get is
     * called on it directly.
     */
    public final String start(Activity activity, ResultListener listener, Map<String, String> extra) {
        GappingLog.logVerbose("{");

        String result = "0";
        // At this point activity holds whatever setActivity or an earlier start stored. If it is
        // null, the catch inside setDim absorbs the failure.
        setDim();

        // Each value passes through GappingUtil.getOrDefault with an empty default, and the checks
        // below treat an empty result as missing.
        engineVersion = GappingUtil.getInstance().getOrDefault(extra.get(
                "ENGINE_VERSION"), "");
        enginePath = GappingUtil.getInstance().getOrDefault(extra.get(
                "ENGINE_PATH"), "");
        contentsPath = GappingUtil.getInstance().getOrDefault(extra.get(
                "CONTENTS_PATH"), "");

        // The checks run in order and all give "1", so only the first empty value is logged.
        if (engineVersion.equals("")) {
            result = "1";
            GappingLog.logError("path does not exist");
        } else if (enginePath.equals("")) {
            result = "1";
            GappingLog.logError("path does not exist");
        } else if (contentsPath.equals("")) {
            result = "1";
            GappingLog.logError("path does not exist");
        } else {
            this.activity = activity;

            try {
                resultListener = listener;

                // Code "1" is reported as soon as setup begins, before any view or loader exists.
                if (resultListener != null) {
                    resultListener.onResult(100, "1");
                }

                // The root fills this view. runOnUiThread runs the add at once on the UI thread
                // and posts it from any other thread. A failure to add is reported as "7".
                rootLayout = new RelativeLayout(activity);
                rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                final Runnable vr = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ViewGapping.this.addView(rootLayout);
                        } catch (Exception e) {
                            if (resultListener != null) {
                                resultListener.onResult(100, "7");
                            }
                            GappingLog.logError("Exception : " + e.toString());
                        }
                    }
                };

                activity.runOnUiThread(vr);

                // Runs on the main looper and is handed to the TriDLoader in initLoader. Message 0
                // builds and shows the contents, and message 100 starts playback.
                handler = new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        GappingLog.logVerbose("{");
                        GappingLog.logDebug("msg.what : " + msg.what);

                        switch (msg.what) {
                            case 0: {

                                final ViewGapping gapping = ViewGapping.this;
                                // The contents path read at the time the message is handled; it
                                // decides the banner layout and what goToApp opens.
                                String path = contentsPath;

                                GappingLog.logVerbose("{");
                                GappingLog.logDebug("path : " + path);

                                // Reports a failure if the contents did not become ready in time
                                final Timer timer = new java.util.Timer();
                                TimerTask timerTask = new java.util.TimerTask() {
                                    @Override
                                    public void run() {
                                        if (gapping.resultListener != null) {
                                            if (!gapping.ready && gapping.resultListener != null) {
                                                gapping.resultListener.onResult(100, "7");
                                            }
                                            GappingLog.logInfo("readyState : " + String.valueOf(gapping.ready));
                                        }
                                        timer.cancel();
                                    }
                                };
                                // Fires once after 4000 ms and then cancels its own Timer. If
                                // neither a "tap" nor a "ready" notification has set ready by
                                // then, code "7" is reported, provided a listener is still set.
                                timer.schedule(timerTask, 4000L);

                                // Any path containing "banner" gets full width and a 50 dp height,
                                // e.g. 100 px at density 2.0. Other contents wrap their size.
                                if (path.contains("banner")) {
                                    int height = dpToPx(50);
                                    contentsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                                } else {
                                    contentsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                }

                                // Null keys or values are treated as empty strings. "play" with
                                // "tap" only marks ready, while "ready" also reports "2" and
                                // queues message 100. "end" reports "4". A non-empty "actn" value
                                // other than "close" is passed on as method 200. "point" is
                                // ignored, and every call returns 0.
                                final OnNotifyListener onNotifyListener = new OnNotifyListener() {
                                    @Override
                                    public int onNotify(String notifyKey, String notifyValue) {
                                        String key = ((notifyKey != null) ? notifyKey : "");
                                        String value = ((notifyValue != null) ? notifyValue : "");

                                        GappingLog.logDebug("key : " + key);
                                        GappingLog.logDebug("value : " + value);

                                        if (key.equals("play")) {
                                            if (value.equals("tap")) {
                                                gapping.ready = true;
                                            } else if (value.equals("ready")) {
                                                gapping.ready = true;
                                                if (resultListener != null) {
                                                    resultListener.onResult(100, "2");
                                                }
                                                // Playback is queued through the handler rather than
                                                // run here, so it runs as a separate main-looper
                                                // message.
                                                gapping.handler.sendEmptyMessage(100);
                                                GappingLog.logInfo("ready");
                                            } else if (value.equals("end")) {
                                                if (resultListener != null) {
                                                    resultListener.onResult(100, "4");
                                                }
                                                GappingLog.logInfo("end");
                                            }
                                        } else if (key.equals("actn")) {
                                            if (value.equals("")) {
                                                GappingLog.logError("value does not exist");
                                            } else if (value.equals("close")) {
                                            } else {
                                                if (resultListener != null) {
                                                    resultListener.onResult(200, value);
                                                }
                                            }
                                        } else if (key.equals("point")) {
                                        } else {
                                            GappingLog.logError("Unknown key : " + key + " (value : " + value + ")");
                                        }

                                        return 0;
                                    }
                                };

                                // The loader is normally built by initLoader. If it is still null
                                // here, another construction is tried, and a failure is only
                                // logged as a warning.
                                if (gapping.loader == null) {
                                    GappingLog.logWarn("tridloader is null");
                                    try {
                                        gapping.loader = new TriDLoader(gapping.context, gapping.handler,
                                                gapping.engineVersion, gapping.enginePath, gapping.stateHandler,
                                                GappingResources.getInstance().isSupported64Bit());
                                    } catch (Exception e) {
                                        GappingLog.logWarn("Exception : " + e.toString());
                                    }
                                }

                                if (gapping.loader == null) {
                                    GappingLog.logError("tridloader is null");
                                } else {
                                    // When a loader exists, its engine path replaces the one taken
                                    // from the extras.
                                    gapping.enginePath = gapping.loader.getEnginePath();
                                    isLocalEngine = gapping.loader.isLocalEngine();
                                }

                                // Fallback when no path is known: the files directory plus
                                // "/tridadrra" plus the version. A files dir "F" and version "1.2"
                                // give "F/tridadrra1.2". Such an engine is treated as not local.
                                if (gapping.enginePath.equals("")) {
                                    GappingLog.logDebug("tridloader is none : try set value...");

                                    String filespath = String.valueOf(gapping.context.getFilesDir().getPath());
                                    gapping.enginePath = (new StringBuilder(filespath)).append("/tridadrra").append(gapping.engineVersion).toString();
                                    isLocalEngine = false;
                                }

                                GappingLog.logInfo("engine_path : " + gapping.enginePath);
                                GappingLog.logInfo("is_local_engine : " + String.valueOf(isLocalEngine));

                                try {
                                    File engineFile = new File(gapping.enginePath);
                                    // The view is built only when the engine path exists on disk;
                                    // otherwise code "6" is reported.
                                    if (engineFile.exists()) {

                                        gapping.contentsView = new TriDContentsView(gapping.context,
                                                null,
                                                null,
                                                null,
                                                onNotifyListener,
                                                gapping.enginePath,
                                                false,
                                                isLocalEngine);

                                        gapping.contentsView.setZOrderOnTop(false);
                                        gapping.contentsView.setFocusable(true);
                                        gapping.contentsView.setFocusableInTouchMode(true);

                                        // Attaches the view to the root with the params chosen
                                        // above. Since this handler runs on the main looper,
                                        // runOnUiThread runs this at once, before goToApp below.
                                        Runnable vr = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    gapping.rootLayout.addView(gapping.contentsView, contentsParams);
                                                } catch (Exception e) {
                                                    if (resultListener != null) {
                                                        resultListener.onResult(100, "7");
                                                        GappingLog.logError("Exception : " + e.toString());
                                                    }
                                                }
                                            }
                                        };

                                        gapping.activity.runOnUiThread(vr);

                                    } else {
                                        if (resultListener != null) {
                                            resultListener.onResult(100, "6");
                                        }
                                        GappingLog.logError("internal-engine does not exist");
                                    }

                                } catch (Exception e) {
                                    if (resultListener != null) {
                                        resultListener.onResult(100, "7");
                                    }
                                    GappingLog.logError("Exception : " + e.toString());
                                }

                                // The view is made visible and told to open the contents path only
                                // when it was created. The log line after it is written either
                                // way.
                                if (gapping.contentsView != null) {
                                    gapping.contentsView.setVisibility(VISIBLE);
                                    gapping.contentsView.goToApp(path, null);
                                }

                                GappingLog.logInfo("gotoapp [" + path + "]");

                                GappingLog.logVerbose("}");

                                break;
                            }
                            // Tells the view to play and sends the current sound state. Without a
                            // view it reports "7", and the break inside the else leaves the
                            // switch.
                            case 100: {
                                if (ViewGapping.this.contentsView != null) {
                                    ViewGapping.this.contentsView.notify("action", "play");
                                    ViewGapping.this.contentsView.notify("sound", muted ? "off" : "on");
                                } else {
                                    if (resultListener != null) {
                                        resultListener.onResult(100, "7");
                                        GappingLog.logError("triDContentsView is null");
                                    }
                                    break;
                                }

                                if (resultListener != null) {
                                    // Code "3" means the play command has been sent.
                                    resultListener.onResult(100, "3");
                                }

                                GappingLog.logInfo("try play...");

                                // Only non-banner contents get the button bar.
                                if (!contentsPath.contains("banner")) {
                                    GappingLog.logVerbose("{");

                                    Context context = ViewGapping.this.context;
                                    int buttonsize = dpToPx(buttonSizeDp);

                                    ImageView replayButton = new ImageView(context);
                                    // One params object of buttonsize by buttonsize is shared by
                                    // all three buttons.
                                    FrameLayout.LayoutParams buttonparams = new FrameLayout.LayoutParams(buttonsize, buttonsize);
                                    replayButton.setLayoutParams(buttonparams);
                                    AdlibPlatform.getInstance().loadImageInto("assets://adlib/gapping_btn_replay.png", replayButton);
                                    replayButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Restarts the contents and re-sends the sound state,
                                            // then reports "5".
                                            ViewGapping.this.contentsView.notify("Replay", "");
                                            ViewGapping.this.contentsView.notify("sound", muted ? "off" : "on");

                                            if (resultListener != null) {
                                                resultListener.onResult(100, "5");
                                            }

                                            GappingLog.logInfo("replay");
                                        }
                                    });


                                    ViewGapping.this.soundButton = new ImageView(context);
                                    ViewGapping.this.soundButton.setLayoutParams(buttonparams);
                                    ViewGapping.this.updateSoundIcon();
                                    ViewGapping.this.soundButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Toggling always clears vibrate mode, so the icon
                                            // afterwards shows only on or off.
                                            vibrateMode = false;
                                            muted = !muted;
                                            updateSoundIcon();
                                        }
                                    });

                                    ImageView closeButton = new ImageView(context);
                                    closeButton.setLayoutParams(buttonparams);
                                    AdlibPlatform.getInstance().loadImageInto("assets://adlib/gapping_btn_close.png", closeButton);
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reports 300 with "0", then finishes the activity.
                                            // The cast requires start to have been given an
                                            // AdlibDialogActivity.
                                            if (resultListener != null) {
                                                resultListener.onResult(300, "0");
                                            }
                                            ((AdlibDialogActivity)activity).finish();
                                        }
                                    });

                                    // A full-width horizontal bar with its buttons right-aligned.
                                    // It is added to the root after the contents view and has no
                                    // placement rules.
                                    buttonBar = new LinearLayout(context);
                                    LinearLayout.LayoutParams bbparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    buttonBar.setOrientation(LinearLayout.HORIZONTAL);
                                    buttonBar.setGravity(Gravity.RIGHT);
                                    buttonBar.addView(replayButton);
                                    buttonBar.addView(soundButton);
                                    buttonBar.addView(closeButton);
                                    ViewGapping.this.rootLayout.addView(buttonBar, bbparams);

                                    GappingLog.logVerbose("}");
                                }

                                // Cleared again here because activity has been set by start by
                                // now.
                                setDim();
                                break;
                            }
                        }
                        GappingLog.logVerbose("}");
                    }
                };

                // Also handed to the TriDLoader. On any message it reads the loader state: state 2
                // is reported as "9", and every other state is only logged.
                stateHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        GappingLog.logVerbose("{");
                        GappingLog.logDebug("msg.what : " + msg.what);

                        int state = loader.getState();

                        switch (state) {
                            case 2:
                                if (resultListener != null) {
                                    resultListener.onResult(100, "9");
                                }
                                break;
                            default:
                                break;
                        }

                        GappingLog.logDebug("triDLoader state : " + String.valueOf(state));
                        GappingLog.logVerbose("}");
                    }
                };

                rootLayout.setVisibility(VISIBLE);
                // initLoader must run after both handlers exist, because it passes them to the
                // TriDLoader it creates.
                if (initLoader()) {

                    // Sets the starting sound state for non-banner contents. Silent means muted,
                    // vibrate means muted with the vibrate icon, and normal means unmuted. An
                    // unknown mode keeps the previous values. Music already playing forces muted,
                    // so a normal ringer with music active ends with muted true and vibrateMode
                    // false.
                    if (!contentsPath.contains("banner")) {
                        GappingLog.logVerbose("{");

                        AudioManager audmgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int ringerMode = audmgr.getRingerMode();

                        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                            GappingLog.logDebug("AudioManager.RINGER_MODE_SILENT");
                            vibrateMode = false;
                            muted = true;
                        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            GappingLog.logDebug("AudioManager.RINGER_MODE_VIBRATE");
                            vibrateMode = true;
                            muted = true;
                        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            GappingLog.logDebug("AudioManager.RINGER_MODE_NORMAL");
                            vibrateMode = false;
                            muted = false;
                        } else {
                            GappingLog.logDebug("AudioManager.unknown");
                            GappingLog.logDebug("AudioManager.getRingerMode() : " + String.valueOf(ringerMode));
                        }

                        if (audmgr.isMusicActive()) {
                            GappingLog.logInfo("music active");
                            muted = true;
                        }

                        GappingLog.logVerbose("}");
                    }

                } else {
                    // "4" means the GLES version is too low, or the loader is neither ready nor in
                    // state 0 or 1.
                    result = "4";
                }
            } catch (Exception e) {

                // Any setup exception gives "2", though the listener may already have received
                // "1".
                result = "2";
                GappingLog.logError("Exception : " + e.toString());
            }
        }

        GappingLog.logDebug("result : " + result);
        GappingLog.logVerbose("}");
        return result;
    }

    /**
     * The vibrate icon takes precedence over muted, and the view is then told "off" or "on". Any
     * exception is caught and logged. Because the notify comes after the image load, a failing
     * load also skips the sound notification.
     */
    final void updateSoundIcon() {
        GappingLog.logVerbose("{");
        try {
            if (vibrateMode) {
                AdlibPlatform.getInstance().loadImageInto("assets://adlib/gapping_vib_mode.png", soundButton);
            } else if (muted) {
                AdlibPlatform.getInstance().loadImageInto("assets://adlib/gapping_sound_off.png", soundButton);
            } else {
                AdlibPlatform.getInstance().loadImageInto("assets://adlib/gapping_sound_on.png", soundButton);
            }
            if (contentsView != null) {
                contentsView.notify("sound", muted ? "off" : "on");
            }
        } catch (Exception e) {
            GappingLog.logError("Exception : " + e.toString());
        }
        GappingLog.logVerbose("}");
    }

    /**
     * Returns true only on a device reporting GLES 2.0 or later, and only if the loader is ready
     * or in state 0 or 1. Any other case returns false.
     */
    private boolean initLoader() {
        GappingLog.logVerbose("{");

        boolean result = false;
        GappingLog.logVerbose("{");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();

        GappingLog.logVerbose("}");

        // OpenGL ES 2.0 or later
        final boolean supportsES2 = info.reqGlEsVersion >= 0x20000;
        if (supportsES2) {
            if (context == null) {
                GappingLog.logError("context is null");
            } else {
                // Builds a new TriDLoader from the stored version and path, the two handlers, and
                // the 64-bit support flag from GappingResources.
                loader = new TriDLoader(context, handler,
                        engineVersion, enginePath, stateHandler,
                        GappingResources.getInstance().isSupported64Bit());
            }

            if (loader != null) {
                result = loader.ready();
            }

            // A loader that is not ready yet is still accepted in state 0 or 1. If loader is null,
            // getState throws, and the empty catch leaves result false.
            if (!result) {
                try {
                    int state = loader.getState();
                    GappingLog.logVerbose("state ::: " + state);
                    if (state == 0 ||
                            state == 1) {
                        result = true;
                    }
                    GappingLog.logDebug("state : " + String.valueOf(state));
                } catch (Exception e) {

                }
            }
        } else {
            GappingLog.logError("Check the GLES version used by an application");
        }

        GappingLog.logDebug("resut : " + String.valueOf(result));
        GappingLog.logVerbose("}");
        return result;
    }

    /**
     * Rounds to the nearest pixel: 35 dp at density 1.5 gives 52.5 + 0.5 = 53, and at 2.625 gives
     * 91.875 + 0.5, truncated to 92.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int)(dp * displayMetrics.density + 0.5F);
        return px;
    }

    /**
     * Clears FLAG_DIM_BEHIND on the activity window so the content behind it is not dimmed. A null
     * activity or window makes the call throw, and the empty catch ignores it.
     */
    public void setDim() {
        GappingLog.logVerbose("{");

        try {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {

        }

        GappingLog.logVerbose("}");
    }

    /**
     * Lets the host supply the activity before start, so the first setDim call has a window to act
     * on.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
