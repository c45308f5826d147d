/*
 * Locates gapping files on external storage and removes downloaded 3D content from the app's
 * private storage. BASE_PATH is computed once, when the class loads, from the external storage
 * directory. deleteTridContents targets the resource/tridcontents folder under the app's files
 * directory and clears it through the singleton's recursive delete. isSupported64Bit reports
 * whether the device lists any 64-bit ABI.
 */
package com.rentanix.adlib.gapping.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class GappingResources {

    /**
     * Resolved at class initialization; GappingManager and ButtonImageConfig build their paths
     * from it.
     */
    public static final String BASE_PATH = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Android/data/com.adlibr/gapping").toString();

    private static GappingResources instance;

    public static GappingResources getInstance() {
        if (instance == null)
            instance = new GappingResources();
        return instance;
    }

    /**
     * A missing folder is left alone, and exceptions are logged rather than thrown.
     */
    public static void deleteTridContents(Context context) {
        GappingLog.logVerbose("{");
        try {
            File tridContentsFolder = new File(new StringBuilder().append(context.getFilesDir().getPath()).append("/resource/tridcontents").toString());
            if (tridContentsFolder.exists()) {
                getInstance().deleteRecursively(tridContentsFolder);
            }
        } catch(Exception exception) {
            GappingLog.logError("Exception : " + exception.toString());
        }
        GappingLog.logVerbose("}");
    }

    /**
     * Deletes children depth-first before the directory itself; returns false for null or if the
     * file still exists afterwards, and true when it did not exist to begin with.
     */
    public final boolean deleteRecursively(File file) {
        GappingLog.logVerbose("{");

        boolean result = true;

        if (file == null) {
            result = false;
            GappingLog.logDebug("file is null");
        } else {
            if(file.exists()) {
                if(file.isDirectory()) {
                    if(file.listFiles().length == 0) {
                        file.delete();
                    } else {
                        File files[] = file.listFiles();
                        for(int i=0;i< files.length;i++) {
                            File tempFile = files[i];
                            deleteRecursively(tempFile);
                            // The parent delete is attempted after each child and can only succeed
                            // once the last child is gone.
                            file.delete();
                        }
                    }
                } else {
                    GappingLog.logDebug("directory not found");
                    file.delete();
                }
            } else {
                GappingLog.logDebug("file or directory not found");
            }

            // The result depends on whether the file still exists, not on what delete returned.
            if (file.exists()) {
                result = false;
            }
        }
        GappingLog.logDebug("result : " + String.valueOf(result));
        GappingLog.logVerbose("}");
        return result;
    }


    public static boolean isSupported64Bit() {
        GappingLog.logVerbose("{");
        boolean result = false;
        // SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices always report false.
        if(Build.VERSION.SDK_INT >= 21) {
            if(Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                result = true;
            }
        }
        GappingLog.logDebug("resut : " + String.valueOf(result));
        GappingLog.logVerbose("}");
        return result;
    }

}
