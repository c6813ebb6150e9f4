/*
 * Enumerates three per-turn time modes, each pairing a stored key with a display name and a French
 * explanation, and maps a stored key back to a constant. getFromKey never returns null: it falls
 * back to NORMAL, so callers always get a usable mode.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Deprecated
public enum TimeMode implements ITimeMode {
    NORMAL("normal_time_mode", "Normal", "3 minutes par tour"),
    HALF_FAST("half_fast_time_mode", "Semi-rapide", "2 minutes par tour"),
    BLITZ("blitz_time_mode", "Blitz", "1 minute par tour");

    /**
     * Not null
     */
    private final String key;

    /**
     * Not null
     */
    private final String displayName;

    /**
     * Not null
     */
    private final String displayExplanation;

    TimeMode(@NonNull String key, @NonNull String displayName, @NonNull String displayExplanation) {
        this.key = key;
        this.displayName = displayName;
        this.displayExplanation = displayExplanation;
    }

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    @Override
    public String getDisplayExplanation() {
        return displayExplanation;
    }

    /**
     * The full name is the display name unchanged, unlike ToppingTimeMode, whose full name adds a
     * duration and a penalty suffix.
     */
    @Override
    public String getFullName() {
        return getDisplayName();
    }

    /**
     * Compares the key with each constant's key in turn, using case-sensitive equals. A null or
     * unrecognised key yields NORMAL. For example, "blitz_time_mode" gives BLITZ, but "BLITZ"
     * gives NORMAL.
     */
    @NonNull
    public static TimeMode getFromKey(@Nullable String key) {
        if (key != null) {
            if (NORMAL.getKey().equals(key)) {
                return NORMAL;
            } else if (HALF_FAST.getKey().equals(key)) {
                return HALF_FAST;
            } else if (BLITZ.getKey().equals(key)) {
                return BLITZ;
            } else {
                return NORMAL;
            }
        } else {
            return NORMAL;
        }
    }
}
