// Stand-in for the ad SDK part: asks the package manager whether an app can open a URI.
package net.daum.adam.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
	public static boolean canHandleUri(Context context, String uri) {
		return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 0).isEmpty();
	}
}
