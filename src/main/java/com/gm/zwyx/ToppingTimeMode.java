/*
 * Enumerates the topping time settings: one hinted Zwyx mode, and classic modes at 60, 90, 120 and
 * 180 seconds, each with and without a penalty. Each constant carries a unique stored key, a
 * display name shared by all classic modes, a sub-name giving the duration, an explanation, a
 * penalty flag and a per-turn time in seconds. getFromKey and hasItem resolve or test stored keys,
 * and getFullName builds the label shown to the user from the other fields.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Deprecated
public enum ToppingTimeMode implements ITimeMode {
    /**
     * ZWYX_TOPPING is checked by identity in getFullName, so its sub-name is never shown. Its
     * 180-second time matches the classic 3-minute modes.
     */
    ZWYX_TOPPING("zwyx_topping_time_mode_3_min", "Topping Zwyx", "", "3 minutes par tour avec indices", false, 180),
    CLASSIC_1_MIN_WITH_PENALTY("classic_topping_time_mode_1_min_with_penalty", "Topping Classique", "1 min", "1 minute par tour", true, 60),
    CLASSIC_1_MIN_WITHOUT_PENALTY("classic_topping_time_mode_1_min_without_penalty", "Topping Classique", "1 min", "1 minute par tour", false, 60),
    CLASSIC_1_MIN_30_WITH_PENALTY("classic_topping_time_mode_1_min_30_with_penalty", "Topping Classique", "1 min 30", "1 minute 30 par tour", true, 90),
    CLASSIC_1_MIN_30_WITHOUT_PENALTY("classic_topping_time_mode_1_min_30_without_penalty", "Topping Classique", "1 min 30", "1 minute 30 par tour", false, 90),
    CLASSIC_2_MIN_WITH_PENALTY("classic_topping_time_mode_2_min_with_penalty", "Topping Classique", "2 min", "2 minutes par tour", true, 120),
    CLASSIC_2_MIN_WITHOUT_PENALTY("classic_topping_time_mode_2_min_without_penalty", "Topping Classique", "2 min", "2 minutes par tour", false, 120),
    CLASSIC_3_MIN_WITH_PENALTY("classic_topping_time_mode_3_min_with_penalty", "Topping Classique", "3 min", "3 minutes par tour", true, 180),
    CLASSIC_3_MIN_WITHOUT_PENALTY("classic_topping_time_mode_3_min_without_penalty", "Topping Classique", "3 min", "3 minutes par tour", false, 180);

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
    private final String displaySubName;

    /**
     * Not null
     */
    private final String displayExplanation;

    /**
     * True only for the WITH_PENALTY constants. getFullName reads it to choose between "avec" and
     * "sans".
     */
    private final boolean withPenalty;

    /**
     * Allowed time per turn in seconds, and it agrees with the explanation text. For example, 90
     * goes with "1 minute 30 par tour".
     */
    private final int timeSeconds;

    ToppingTimeMode(
            @NonNull String key, @NonNull String displayName, @NonNull String displaySubName,
            @NonNull String displayExplanation, boolean withPenalty, int timeSeconds) {
        this.key = key;
        this.displayName = displayName;
        this.displaySubName = displaySubName;
        this.displayExplanation = displayExplanation;
        this.withPenalty = withPenalty;
        this.timeSeconds = timeSeconds;
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
    }

    @NonNull
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getDisplaySubName() {
        return displaySubName;
    }

    public boolean isWithPenalty() {
        return withPenalty;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    @NonNull
    @Override
    public String getDisplayExplanation() {
        return displayExplanation;
    }

    /**
     * Every constant except ZWYX_TOPPING gets " (" + sub-name + " avec|sans pénalité)" appended.
     * For example, CLASSIC_1_MIN_30_WITH_PENALTY yields "Topping Classique (1 min 30 avec
     * pénalité)", and ZWYX_TOPPING yields just "Topping Zwyx".
     */
    @NonNull
    @Override
    public String getFullName() {
        return (getDisplayName()
                + ((this == ZWYX_TOPPING)
                ? ""
                : (" (" + getDisplaySubName() + (isWithPenalty() ? " avec" : " sans") + " pénalité)")));
    }

    /**
     * Tests the nine keys in declaration order. A null or unknown key falls back to ZWYX_TOPPING,
     * so the result is never null. A caller cannot tell a real Zwyx key from the fallback without
     * calling hasItem first.
     */
    @NonNull
    public static ToppingTimeMode getFromKey(@Nullable String key) {
        if (key != null) {
            if (ZWYX_TOPPING.getKey().equals(key)) {
                return ZWYX_TOPPING;
            } else if (CLASSIC_1_MIN_WITH_PENALTY.getKey().equals(key)) {
                return CLASSIC_1_MIN_WITH_PENALTY;
            } else if (CLASSIC_1_MIN_WITHOUT_PENALTY.getKey().equals(key)) {
                return CLASSIC_1_MIN_WITHOUT_PENALTY;
            } else if (CLASSIC_1_MIN_30_WITH_PENALTY.getKey().equals(key)) {
                return CLASSIC_1_MIN_30_WITH_PENALTY;
            } else if (CLASSIC_1_MIN_30_WITHOUT_PENALTY.getKey().equals(key)) {
                return CLASSIC_1_MIN_30_WITHOUT_PENALTY;
            } else if (CLASSIC_2_MIN_WITH_PENALTY.getKey().equals(key)) {
                return CLASSIC_2_MIN_WITH_PENALTY;
            } else if (CLASSIC_2_MIN_WITHOUT_PENALTY.getKey().equals(key)) {
                return CLASSIC_2_MIN_WITHOUT_PENALTY;
            } else if (CLASSIC_3_MIN_WITH_PENALTY.getKey().equals(key)) {
                return CLASSIC_3_MIN_WITH_PENALTY;
            } else if (CLASSIC_3_MIN_WITHOUT_PENALTY.getKey().equals(key)) {
                return CLASSIC_3_MIN_WITHOUT_PENALTY;
            } else {
                return ToppingTimeMode.ZWYX_TOPPING;
            }
        } else {
            return ToppingTimeMode.ZWYX_TOPPING;
        }
    }

    /**
     * Returns true only when the key equals one of the nine constant keys, which lets a caller
     * tell a genuine key from getFromKey's fallback. A null key yields false, because
     * String.equals(null) is false.
     */
    public static boolean hasItem(@NonNull String key) {
        return (ZWYX_TOPPING.getKey().equals(key)
                || CLASSIC_1_MIN_WITH_PENALTY.getKey().equals(key)
                || CLASSIC_1_MIN_WITHOUT_PENALTY.getKey().equals(key)
                || CLASSIC_1_MIN_30_WITH_PENALTY.getKey().equals(key)
                || CLASSIC_1_MIN_30_WITHOUT_PENALTY.getKey().equals(key)
                || CLASSIC_2_MIN_WITH_PENALTY.getKey().equals(key)
                || CLASSIC_2_MIN_WITHOUT_PENALTY.getKey().equals(key)
                || CLASSIC_3_MIN_WITH_PENALTY.getKey().equals(key)
                || CLASSIC_3_MIN_WITHOUT_PENALTY.getKey().equals(key));
    }
}
