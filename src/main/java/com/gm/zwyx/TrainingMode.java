/*
 * Lists the two training modes, each with a stored key and a display name, and maps a stored key
 * back to a constant.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum TrainingMode {
    FREE_TRAINING("normal_training_mode", "Normal"),
    TOPPING("topping_training_mode", "Topping");

    /**
     * Not null
     */
    private final String key;

    /**
     * Not null
     */
    private final String displayName;

    TrainingMode(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    /**
     * A null key, or any key other than the two known ones, yields FREE_TRAINING, so the result is
     * never null.
     */
    @NonNull
    public static TrainingMode getFromKey(@Nullable String key) {
        if (key != null) {
            if (FREE_TRAINING.getKey().equals(key)) {
                return FREE_TRAINING;
            } else if (TOPPING.getKey().equals(key)) {
                return TOPPING;
            } else {
                return FREE_TRAINING;
            }
        } else {
            return FREE_TRAINING;
        }
    }
}
