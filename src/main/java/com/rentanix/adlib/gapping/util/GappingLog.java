/*
 * Writes logcat lines tagged LOG_TAG and prefixed with the calling class, method and line, but
 * only while LogUtil's verbose or debug flag is on. Each public method builds its prefix by
 * reading the current thread's stack and passes a numeric level to log. log writes levels 4 and 5
 * through Log.w and Log.e; the prefixes built for levels 1 to 3 are discarded.
 */
package com.rentanix.adlib.gapping.util;

import android.util.Log;

import com.rentanix.adlib.util.LogUtil;

public final class GappingLog {

    public static final void logVerbose(String param) {
        if(LogUtil.getInstance().isVerbose || LogUtil.getInstance().isDebug) {
            log(1, buildLogPrefix() + "::" + param);
        }
    }

    public static final void logDebug(String param) {
        if(LogUtil.getInstance().isVerbose || LogUtil.getInstance().isDebug) {
            log(2, buildLogPrefix() + "::" + param);
        }
    }

    public static final void logInfo(String param) {
        if(LogUtil.getInstance().isVerbose || LogUtil.getInstance().isDebug) {
            log(3, buildLogPrefix() + "::" + param);
        }
    }

    public static final void logWarn(String param) {
        if(LogUtil.getInstance().isVerbose || LogUtil.getInstance().isDebug) {
            log(4, buildLogPrefix() + "::" + param);
        }
    }

    public static final void logError(String param) {
        if(LogUtil.getInstance().isVerbose || LogUtil.getInstance().isDebug) {
            log(5, buildLogPrefix() + "::" + param);
        }
    }

    /**
     * Public and non-final, so it can be changed at runtime; every write reads it at that moment.
     */
    public static String LOG_TAG = "GappingAgent";

    // only warn (4) and error (5) are written
    private static void log(final int logLevel, final String pRecord) {
        switch(logLevel) {
            case 4:
                Log.w(LOG_TAG, pRecord);
                break;
            case 5:
                Log.e(LOG_TAG, pRecord);
                break;
            default:
        }
    }

    /**
     * Produces "Class::method::line", e.g. "GappingResources::deleteRecursively::361".
     */
    private static final String buildLogPrefix() {
        return new StringBuilder()
                .append(getCallerClassName()).append("::")
                .append(getCallerMethodName()).append("::")
                .append(getCallerLineNumber())
                .toString();
    }

    private static final String getCallerClassName() {
        String result = "";
        try {
            // Index 5 counts up from the stack-reading frames through this helper, buildLogPrefix
            // and the public log method to the code that called it; reaching these helpers by any
            // other call path picks the wrong frame.
            String fullClassName = Thread.currentThread().getStackTrace()[5].getClassName();
            // Drops the package, e.g. "com.rentanix.adlib.gapping.util.GappingResources" becomes
            // "GappingResources".
            result = fullClassName.substring(fullClassName.lastIndexOf(".") + 1, fullClassName.length());
        } catch (Exception e) {
            // Any failure, such as a stack too shallow for index 5, becomes a placeholder string
            // so that logging itself never throws.
            result = "EXCEPTION_CLASSNAME";
            e.printStackTrace();
        }

        return result;
    }

    private static final String getCallerMethodName() {
        String result = "";
        try {
            result = Thread.currentThread().getStackTrace()[5].getMethodName();
        } catch (Exception e) {
            result = "EXCEPTION_METHODNAME";
            e.printStackTrace();
        }
        return result;
    }

    private static final String getCallerLineNumber() {
        String result = "";
        try {
            result = String.valueOf(Thread.currentThread().getStackTrace()[5].getLineNumber());
        } catch (Exception e) {
            result = "EXCEPTION_LINE";
            e.printStackTrace();
        }
        return result;
    }
}
