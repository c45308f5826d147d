// Stand-in for the ad SDK part: gives the ad web view's info.
package net.daum.adam.publisher.impl;

import android.content.Context;

public final class AdWebViewInfoProvider {
	public static AdWebViewInfo get(Context context) {
		return new AdWebViewInfo();
	}
}
