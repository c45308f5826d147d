/*
 * Gathers the SDK's numeric codes, asset paths, cache location, timeouts and server settings as
 * statics in a class with no instance state. Most are final constants, but the three SDK mode
 * fields, NETWORK_INTERVAL and CONFIG_URL are plain statics that any caller can reassign, and
 * every reader then sees the new value. CACHE_ROOT_DIR is computed once, when the class is first
 * loaded.
 */
package com.rentanix.adlib.platform;

import android.os.Environment;

public final class AdlibConstants {
    public static final String ADLIB_SDK_VERSION = "4.250";
    public static final String TAG_NAME = "ADLIB_SDK";
    /**
     * Mode values run from 0 to 4 with no repeats, so the two normal display modes cannot be
     * mistaken for live, demo or test.
     */
    public static final int LIVE_MODE = 0;
    public static final int DEMO_MODE = 1;
    public static final int TEST_MODE = 2;
    public static final int NORMAL_DIALOG_MODE = 3;
    public static final int NORMAL_VIEWGROUP_MODE = 4;

    public static final int AD_SDK_LOADING = 0;
    public static final int AD_SDK_ERROR = 100;

    /**
     * Each failure code is the negative of its success code: image gives 1 and -1, and dialog
     * gives 4 and -4. Cancellation sits apart at -11.
     */
    public static final int DIALOG_LOADING_FAILED = -4;
    public static final int PAK_LOADING_FAILED = -3;
    public static final int VIDEO_LOADING_FAILED = -2;
    public static final int IMAGE_LOADING_FAILED = -1;
    public static final int IMAGE_LOADING_SUCCESS = 1;
    public static final int VIDEO_LOADING_SUCCESS = 2;
    public static final int PAK_LOADING_SUCCESS = 3;
    public static final int DIALOG_LOADING_SUCCESS = 4;
    public static final int IMAGE_LOADING_CANCELLED = -11;

    /**
     * Error codes are grouped by hundreds, and the gapping-specific failures share the 500 block.
     */
    public static final int NO_AD = 200;
    public static final int NETWORK_ERROR = 300;
    public static final int DATA_ERROR = 400;
    public static final int GAPPING_NO_ENGINE = 500;
    public static final int GAPPING_NO_PAK = 501;
    public static final int GAPPING_UNSUPPORTED_3D = 502;

    public static final int BANNER_INVENTORY = 1;
    public static final int INTERSTITIAL_INVENTORY = 2;
    public static final int POP_INVENTORY = 3;
    public static final int NATIVE_INVENTORY = 4;

    /**
     * The tens digit names the ad source and the units digit is 0 for banner or 1 for
     * interstitial, so 31 is an interstitial gapping request.
     */
    public static final int REQ_BANNER_NATIVE_AD = 10;
    public static final int REQ_INTERSTITIAL_NATIVE_AD = 11;
    public static final int REQ_BANNER_EXCHANGE_AD = 20;
    public static final int REQ_INTERSTITIAL_EXCHANGE_AD = 21;
    public static final int REQ_BANNER_GAPPING_AD = 30;
    public static final int REQ_INTERSTITIAL_GAPPING_AD = 31;

    public static final int NATIVE_AD_TYPE = 2;
    public static final int EXCHANGE_AD_TYPE = 1;
    public static final int GAPPING_AD_TYPE = 3;

    public static final int AD_IMAGE_TYPE = 1;
    public static final int AD_VIDEO_TYPE = 2;
    public static final int AD_ALL_TYPE = 3;
    public static final int AD_3D_TYPE = 4;

    /**
     * These are not final: each mode starts as LIVE_MODE and can be switched at run time.
     */
    public static int SDK_NATIVE_AD_MODE = LIVE_MODE;
    public static int SDK_EXCHANGE_AD_MODE = LIVE_MODE;
    public static int SDK_GAPPING_AD_MODE = LIVE_MODE;

    /* gapping ad video size mode */
    public static final int FULL_MODE = 0;
    public static final int FULL_PADDING_MODE = 1;
    public static final int NORMAL_MODE = 2;

    public static final int MAX_VIDEO_PLAY_CNT = 4; // max video count in
                                                    // gapping SDK

    public static final String INTERS_BTN_CLOSE_IMG = "assets://adlib/adlib_btn_close.png";

    public static final String NATIVE_BTN_PLAY_IMG = "assets://adlib/native_btn_play.png";
    public static final String NATIVE_SOUND_OFF_IMG = "assets://adlib/native_sound_off.png";
    public static final String NATIVE_SOUND_ON_IMG = "assets://adlib/native_sound_on.png";

    public static final String GAPPING_SOUND_OFF_IMG = "assets://adlib/gapping_sound_off.png";
    public static final String GAPPING_SOUND_ON_IMG = "assets://adlib/gapping_sound_on.png";
    public static final String GAPPING_BTN_CLOSE_IMG = "assets://adlib/gapping_btn_close.png";
    public static final String GAPPING_BTN_REPLAY_IMG = "assets://adlib/gapping_btn_replay.png";
    public static final String GAPPING_VIB_MODE_IMG = "assets://adlib/gapping_vib_mode.png";

    public static final String BANNER_BG_IMG = "assets://adlib/adlib_banner_bg.png";
    /**
     * Built from the external storage root during class initialization, so it reflects the storage
     * state at first load.
     */
    public static final String CACHE_ROOT_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.adlibr";

    public static final int HTTP_CONNECTION_TIMEOUT = 1000;
    public static final int HTTP_READ_TIMEOUT = 1000;
    public static final int RESOURCE_CONNECTION_TIMEOUT = 1000;
    public static final int RESOURCE_READ_TIMEOUT = 30000;

    /**
     * Four ascending values; the field is not final, and its entries can also be changed in place.
     */
    public static int[] NETWORK_INTERVAL = { 20, 40, 90, 150 };

    public static String CONFIG_URL = "http://gwk.adserver.example/ad/config/init";

}
