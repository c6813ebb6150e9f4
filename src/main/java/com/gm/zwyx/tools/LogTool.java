/*
 * Writes debug messages to the Android log under one tag.
 */
package com.gm.zwyx.tools;

import android.util.Log;

public class LogTool {

    private static final String TAG = "Zwyx";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
