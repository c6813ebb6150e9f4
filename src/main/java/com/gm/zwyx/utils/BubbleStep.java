/*
 * Keeps one stored boolean per BubbleType in the default preferences, recording that its bubble
 * tutorial has been validated.
 */
package com.gm.zwyx.utils;

import android.content.Context;

import com.gm.zwyx.tools.PreferencesHelper;

import java.util.Locale;

/**
 * Étapes des tutoriels en bulles. Un tutoriel validé (vu jusqu'au bout) ne s'affiche plus.
 */
public enum BubbleStep {
    ALERTS;

    private static String getValidatedKey(BubbleType bubbleType) {
        // The key is built from the constant's name, so CLASSIC_TOPPING gives
        // bubble_classic_topping_has_been_validated_key; renaming a constant loses the flag
        // already stored for it.
        return "bubble_" + bubbleType.name().toLowerCase(Locale.ROOT) + "_has_been_validated_key";
    }

    public static void setHasBeenValidated(Context context, BubbleType bubbleType) {
        PreferencesHelper.storeBooleanInPrefs(context, getValidatedKey(bubbleType), true);
    }

    public static boolean hasBeenValidated(Context context, BubbleType bubbleType) {
        // Returns false until setHasBeenValidated has run for that type.
        return PreferencesHelper.getBooleanFromPrefs(context, getValidatedKey(bubbleType), false);
    }
}
