/*
 * Lists the two topping modes, each with a stored key, a display name and an explanation, and
 * resolves a constant either from its key or from its display name. Key lookup never returns null
 * and defaults to ZWYX. Name lookup returns null when nothing matches, so callers of getFromName
 * must handle that case.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum ToppingMode {
    ZWYX("zwyx_topping_time_mode", "Topping Zwyx", "Topping avec indices"),
    CLASSIC("classic_topping_time_mode", "Topping Classique", "Topping classique");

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

    ToppingMode(@NonNull String key, @NonNull String displayName, @NonNull String displayExplanation) {
        this.key = key;
        this.displayName = displayName;
        this.displayExplanation = displayExplanation;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getDisplayExplanation() {
        return displayExplanation;
    }

    /**
     * The full name is the display name alone, so both constants have distinct full names.
     */
    @NonNull
    public String getFullName() {
        return getDisplayName();
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key matches. A null
     * or unknown key gives ZWYX. These keys differ from ToppingTimeMode's:
     * "zwyx_topping_time_mode" matches here, but the "_3_min" key used there does not.
     */
    @NonNull
    public static ToppingMode getFromKey(@Nullable String key) {
        if (key != null) {
            for (ToppingMode toppingMode : ToppingMode.values()) {
                if (toppingMode.getKey().equals(key)) {
                    return toppingMode;
                }
            }

            return ToppingMode.ZWYX;
        } else {
            return ToppingMode.ZWYX;
        }
    }

    /**
     * @return <code>null</code> si <code>name</code> ne correspond à aucun item de l'énumération
     */
    @Nullable
    public static ToppingMode getFromName(@NonNull String name) {
        // Matches on the display name with case-sensitive equals. The two display names differ, so
        // at most one constant can match; otherwise the result is null.
        for (ToppingMode toppingMode : ToppingMode.values()) {
            if (toppingMode.getDisplayName().equals(name)) {
                return toppingMode;
            }
        }
        return null;
    }
}
