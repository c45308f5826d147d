// Stand-in for the ad SDK part: the SDK's logger, which stays quiet.
package com.rentanix.adlib.util;

public final class LogUtil {

	private static LogUtil instance = null;

	public static LogUtil getInstance() {
		if (instance == null)
			instance = new LogUtil();
		return instance;
	}

	public boolean isVerbose = false;
	public boolean isDebug = false;

	public void debug(Class<?> cls, String msg) {
	}

	public void info(Class<?> cls, String msg) {
	}

	public void warn(Class<?> cls, String msg) {
	}

	public void log(Class<?> cls, String msg) {
	}

	public void error(Class<?> cls, String msg) {
	}

	public void error(Class<?> cls, Exception e) {
	}

	public void printException(Class<?> cls, Exception e) {
	}

	public void logException(Class<?> cls, Exception e) {
	}
}
