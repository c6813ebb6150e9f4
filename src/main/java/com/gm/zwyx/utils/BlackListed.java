/*
 * Tells whether this device's id, taken from LogEventsTool, is paired with the given mode in a
 * static list, so a device can be listed for one mode and not for another.
 */
package com.gm.zwyx.utils;

import android.content.Context;

import com.gm.zwyx.tools.LogEventsTool;

import java.util.ArrayList;

/**
 * Appareils (Settings.Secure.ANDROID_ID) privés de parties gratuites, par mode.
 */
public class BlackListed {

    // Aucun appareil connu
    private static final ArrayList<Pair<String, Mode>> blackListedDevices = new ArrayList<>();

    public static boolean isBlackListed(Context context, Mode mode) {
        final String deviceId = LogEventsTool.getDeviceId(context);
        for (Pair<String, Mode> p : blackListedDevices) {
            // Both the id and the mode must match; with the list empty the result is false.
            if (p.first.equals(deviceId) && p.second == mode) {
                return true;
            }
        }
        return false;
    }
}
