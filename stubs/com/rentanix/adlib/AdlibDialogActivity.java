// Stand-in for the ad SDK part: the screen that would host an interstitial ad.
package com.rentanix.adlib;

import android.app.Activity;

public class AdlibDialogActivity extends Activity {
}
