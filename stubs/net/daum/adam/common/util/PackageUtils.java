// Stand-in for the ad SDK part: the names of the installed packages.
package net.daum.adam.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;

public final class PackageUtils {
	public static HashSet<String> getInstalledPackages(Context context) {
		HashSet<String> names = new HashSet<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0))
			names.add(info.packageName);
		return names;
	}
}
