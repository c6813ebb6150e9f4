package com.gm.zwyx.utils;

import android.content.Context;

import com.gm.zwyx.tools.LogEventsTool;

import java.util.ArrayList;

/**
 * Appareils (Settings.Secure.ANDROID_ID) à qui Zwyx Pro est débloqué sans abonnement.
 */
public class WhiteListed {

    // Aucun appareil connu
    private static final ArrayList<String> whiteListedDevices = new ArrayList<>();

    public static boolean isWhiteListed(Context context) {
        return whiteListedDevices.contains(LogEventsTool.getDeviceId(context));
    }
}
