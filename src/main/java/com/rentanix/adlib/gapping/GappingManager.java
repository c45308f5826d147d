/*
 * Checks whether a 3D ad package and the engine file are already on disk at the size the server
 * reports, and starts downloads when they are not. parseContents turns an ad's contents JSON into
 * a local path through buildLocalPath, then either hands that path to the listener or reports
 * error 200 and fetches the file. setGappingSource applies the same size comparison to the engine
 * file. A lazily created singleton holds string-keyed maps for request states and cache entries;
 * putRequestState records outcomes by URL, and deleteStaleResources clears downloaded contents on
 * a timer kept in preferences.
 */
package com.rentanix.adlib.gapping;

import android.content.Context;

import com.rentanix.adlib.gapping.util.GappingResources;
import com.rentanix.adlib.platform.AdlibConstants;
import com.rentanix.adlib.platform.AdlibPlatform;
import com.rentanix.adlib.platform.EngineInfo;
import com.rentanix.adlib.util.LogUtil;
import com.rentanix.adlib.util.ResourceDownloader;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

final public class GappingManager {

    public static GappingManager instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards; because
     * instance is a public field, anything that assigns it changes what later calls return.
     */
    public static GappingManager getInstance() {
        if (instance == null)
            instance = new GappingManager();
        return instance;
    }

    /**
     * Read by the Wi‑Fi checks in parseContents and setGappingSource; setGappingSource passes its
     * own parameter, not this field, to downloadAll.
     */
    Context context = null;
    public Hashtable<String, String> sourceUrls = new Hashtable<String, String>();
    /**
     * Keyed by request URL, as putRequestState writes it; each new outcome replaces the previous
     * entry for that URL.
     */
    public Hashtable<String, GappingState> requestStates = new Hashtable<String, GappingState>();
    public Hashtable<String, GappingCacheEntry> cache = new Hashtable<String, GappingCacheEntry>();

    /** The handler of GappingAdLoader's request; GappingManagerAdResponseHandler holds its body. */
    final class ResponseHandler extends GappingManagerAdResponseHandler {
        /**
         * The qualified this ties each handler to the enclosing manager, so a handler can only be
         * created from a GappingManager instance.
         */
        ResponseHandler(JSONObject params, String cacheKey) {
            super(GappingManager.this, params, cacheKey);
        }
    }

    /**
     * Throws if contents, length or main are missing, leaving the caller to handle it; otherwise
     * the listener gets at most one callback, onAdsLoaded when the local package matches and
     * onError(200) in every other case.
     */
    static void parseContents(GappingManager render, JSONObject ad, GappingListener adListener, int placementType) throws Exception {
        JSONObject contents = ad.getJSONObject("contents");

        // length is read as an int and widened; a value of 0 or less disables the size comparison
        // below, so any existing file is accepted.
        long serverPakSize = contents.getInt("length");
        String adTridUrl = contents.getString("main");
        String pakPath = buildLocalPath(adTridUrl, placementType);

        LogUtil.getInstance().debug(render.getClass(), "[parseContents] url:" + adTridUrl + ", path:" + pakPath + " ->  serverPakSize : " + serverPakSize);

        if(pakPath != null && !pakPath.equals("")) {
            File pakFile = new File(pakPath);
            if(pakFile.exists()) {
                long localPakSize = pakFile.length();
                LogUtil.getInstance().debug(render.getClass(), "[parseContents] path:" + pakPath +" ->  localPakSize : " + localPakSize + ", serverPakSize : " + serverPakSize);
                // Example: a local file of 1000 bytes against a server length of 1200 reports the
                // error and downloads again; a server length of 0 skips this branch and loads
                // whatever file is present.
                if(serverPakSize > 0 && localPakSize != serverPakSize) {
                    if(adListener != null) adListener.onError(200);

                    // A restricted config downloads only over Wi‑Fi; otherwise the download starts
                    // on any connection, after the error has already been reported.
                    if(!AdlibPlatform.getInstance().adConfig.isRestricted() || AdlibPlatform.getInstance().isWifiConnected(render.context))
                        new ResourceDownloader().downloadFile(adTridUrl,pakPath);
                } else {
                    // The listener receives the local path, the server length and the whole ad
                    // object.
                    JSONObject output = new JSONObject();
                    output.put("pak_path", pakPath);
                    output.put("length", serverPakSize);
                    output.put("ad", ad);

                    if(adListener != null) adListener.onAdsLoaded(output);
                }
            } else {
                if(adListener != null) adListener.onError(200);
                if(!AdlibPlatform.getInstance().adConfig.isRestricted() || AdlibPlatform.getInstance().isWifiConnected(render.context))
                    new ResourceDownloader().downloadFile(adTridUrl,pakPath);
            }
        } else {
            if(adListener != null) adListener.onError(200);
        }
    }

    /**
     * Example: ".../abc_v2.pak" gives "abc", and ".../abc.pak" also gives "abc"; a name with no
     * underscore after its first character and no ".pak" throws inside and yields "".
     */
    private static String parseFolderName(String mediaUrl) {
        String folderName = "";
        try {
            String fileName = mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1);
            folderName = (fileName.indexOf("_") > 0) ? fileName.substring(0, fileName.indexOf("_")):fileName.substring(0, fileName.indexOf(".pak"));
        } catch(Exception e) {
        }
        return folderName;
    }

    /**
     * Example: ".../abc_v2.pak" gives "v2.pak"; without an underscore after the first character
     * the whole file name is kept, and a null URL gives "".
     */
    private static String parseFileSuffix(String mediaUrl) {
        String suffix = "";
        try {
            suffix = mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1);
            if(suffix.indexOf("_") > 0) {
                suffix = suffix.substring(suffix.indexOf("_") + 1);
            }
        } catch(Exception e) {
            suffix = "";
        }
        return suffix;
    }

    /**
     * Example: type 1 with ".../abc_v2.pak" gives BASE_PATH + "/banner/abc/v2.pak". Any type other
     * than 1 or 2 leaves the directory empty, giving "/abc/v2.pak"; an empty folder or suffix
     * gives "", which parseContents reports as an error.
     */
    static String buildLocalPath(String mediaUrl, int placementType) {
        String path = "";
        String dirPath = "";
        String folderName = parseFolderName(mediaUrl);
        String fileSuffix = parseFileSuffix(mediaUrl);

        try {
            // 1: banner, 2: interstitial
            if ( placementType == 1 ) {
                dirPath = GappingResources.BASE_PATH + "/banner";
            } else if ( placementType == 2 ) {
                dirPath = GappingResources.BASE_PATH + "/inters";
            }

            if (folderName != null && !folderName.equals("") && fileSuffix != null && !fileSuffix.equals("")) {
                path = dirPath + "/" + folderName + "/" + fileSuffix;
            }

        } catch (Exception e) {
            path = "";
        }

        return path;

    }

    /**
     * Exits without downloading when both placement types are 0, or when a restricted config is
     * off Wi‑Fi; otherwise downloadAll runs if the engine file is missing or its size differs from
     * a positive server length. Exceptions are logged, not thrown.
     */
    public final void setGappingSource(Context context) {
        try {
            EngineInfo engine = AdlibPlatform.getInstance().adConfig;

            LogUtil.getInstance().debug(this.getClass(), "setGappingSource - engine path ::: "+engine.getEnginePath());
            LogUtil.getInstance().debug(this.getClass(), "setGappingSource - engine version ::: "+engine.getEngineVersion());
            LogUtil.getInstance().debug(this.getClass(), "setGappingSource - engine length ::: "+engine.getEngineLength());

            if(engine.getBannerType() == 0 && engine.getInterstitialType() == 0) {
                LogUtil.getInstance().warn(this.getClass(), "The 3D advertising of Adlib is disable!");
                return ;
            }

            if(AdlibPlatform.getInstance().adConfig.isRestricted() && !AdlibPlatform.getInstance().isWifiConnected(this.context))
                return;

            File engineFile = new File(engine.getEnginePath());
            if(engineFile.exists()) {
                long localEngineSize = engineFile.length();
                long serverEngineSize = engine.getEngineLength();
                if(serverEngineSize > 0 && localEngineSize != serverEngineSize) {
                    new ResourceDownloader().downloadAll(context);
                }
            } else
                new ResourceDownloader().downloadAll(context);
        } catch(Exception e) {
            LogUtil.getInstance().logException(this.getClass(), e);
        }
    }

    /**
     * Returns the text after the last slash, the whole string when there is no slash, and "" for
     * null.
     */
    public static String getFileName(String url) {
        String fileName = "";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * Takes the file name up to its first dot, drops the first four characters and parses the
     * rest, e.g. "main12.pak" → "main12" → "12" → 12. Any failure returns 0.
     */
    public static int parsePakVersion(String url) {
        int version = 0;
        try {
            String pak = url.substring(url.lastIndexOf("/")+1);
            String numStr = pak.substring(0,pak.indexOf(".")).substring(4);
            version = Integer.parseInt(numStr);
        } catch(Exception e) {
        }
        return version;
    }

    /**
     * Replaces any earlier state for url with a finished one; retryAfter is set only when wait is
     * positive, and exceptions are swallowed.
     */
    final void putRequestState(String url, int error, int wait) {
        try {
            GappingState state = new GappingState();
            state.pending = false;
            state.code = error;
            state.data = null;
            state.time = new Date();
            if (wait > 0)
                state.retryAfter = wait;

            // For code 300 the index advances from the previous state and wraps after the last
            // NETWORK_INTERVAL slot, so with length 3 previous indexes 0, 1, 2 become 1, 2, 0.
            // With no previous state, or for any other code, index keeps the value GappingState is
            // built with.
            if (error == 300) {
                GappingState old = requestStates.get(url);
                if (old != null) {
                    if (old.index < AdlibConstants.NETWORK_INTERVAL.length - 1)
                        state.index = old.index + 1;
                    else
                        state.index = 0;
                }
            }
            requestStates.put(url, state);
        } catch (Exception e) {
        }
    }

    /**
     * A stored time of 0 means nothing has been saved yet, so the first call deletes at once;
     * later calls delete only after 604800000 ms have passed. The timestamp is saved before the
     * deletion runs, so a failed delete waits for the next window.
     */
    public final void deleteStaleResources(Context context) {
        long currentTimeMillis = new Date().getTime();
        long time = AdlibPlatform.getInstance().getPrefLongRaw(context, "3D_resouce_delete_date");
        if (time == 0) {
            LogUtil.getInstance().debug(getClass(), "Gapping deleteResource : " + time);
            AdlibPlatform.getInstance().savePrefLongRaw(context, "3D_resouce_delete_date", currentTimeMillis);
            // getInstance only makes sure the singleton exists; deleteTridContents is static and
            // does not need it.
            GappingResources.getInstance(); GappingResources.deleteTridContents(context);
        } else if (currentTimeMillis - time >= 604800000L) {
            // at most once every 7 days
            AdlibPlatform.getInstance().savePrefLongRaw(context, "3D_resouce_delete_date", currentTimeMillis);
            LogUtil.getInstance().debug(getClass(), "Gapping deleteResource : " + time);
            GappingResources.getInstance(); GappingResources.deleteTridContents(context);
        }
    }

}
