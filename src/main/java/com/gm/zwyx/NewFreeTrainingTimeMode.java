/*
 * Time modes for free training, each with a stored key, a display name, a short duration label and
 * a duration in seconds. NO_CHRONO has no label and -1 seconds. Lookup helpers map stored keys and
 * display names back to constants, and getValuesWithout builds the list of the other choices.
 */
package com.gm.zwyx;

import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;

import java.util.ArrayList;

public enum NewFreeTrainingTimeMode implements INewTimeMode {
    /**
     * The seconds match the labels, for example 180 for 3 min. and 90 for 1 min. 30.
     */
    NORMAL("normal_time_mode", "Normal", "3 min.", 180),
    HALF_FAST("half_fast_time_mode", "Semi-rapide", "2 min.", 120),
    FAST("pretty_fast_time_mode", "Rapide", "1 min. 30", 90),
    BLITZ("blitz_time_mode", "Blitz", "1 min.", 60),
    NO_CHRONO("no_chrono_mode", "Libre", null, -1);

    private final String key;
    private final String displayName;
    private final String displayExplanation;
    private final int timeSeconds;

    NewFreeTrainingTimeMode(String key, String displayName, String displayExplanation, int timeSeconds) {
        this.key = key;
        this.displayName = displayName;
        this.displayExplanation = displayExplanation;
        this.timeSeconds = timeSeconds;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int getAlertTime() {
        // NORMAL, HALF_FAST and FAST share one alert value and BLITZ has a smaller one. NO_CHRONO
        // reaches the default branch, which asserts and returns 0.
        switch (this) {
            case NORMAL:
            case HALF_FAST:
            case FAST:
                return 31000;
            case BLITZ:
                return 21000;
            default:
                AssertTool.NotImplemented();
                return 0;
        }
    }

    @Override
    public String getDisplayExplanation() {
        // NO_CHRONO stores a null label, so reading it is asserted against; getTimeSeconds guards
        // its -1 in the same way.
        AssertTool.AssertNotEqual(this, NO_CHRONO);
        return displayExplanation;
    }

    @Override
    public String getFullName() {
        return getDisplayName();
    }

    public int getTimeSeconds() {
        AssertTool.AssertNotEqual(this, NO_CHRONO);
        return timeSeconds;
    }

    public static NewFreeTrainingTimeMode getFromKey(@Nullable String key) {
        // A null or unknown key falls back to NORMAL rather than failing.
        if (key != null) {
            for (NewFreeTrainingTimeMode timeMode : NewFreeTrainingTimeMode.values()) {
                if (timeMode.getKey().equals(key)) {
                    return timeMode;
                }
            }
            return NORMAL;
        }
        return NORMAL;
    }

    @Nullable
    public static NewFreeTrainingTimeMode getFromName(@Nullable String name) {
        // Matches on the display name, so Blitz gives BLITZ. No match, including a null name,
        // returns null.
        for (NewFreeTrainingTimeMode timeMode : NewFreeTrainingTimeMode.values()) {
            if (timeMode.getDisplayName().equals(name)) {
                return timeMode;
            }
        }

        return null;
    }

    /**
     * Keeps declaration order: BLITZ leaves NORMAL, HALF_FAST, FAST, NO_CHRONO, and null leaves
     * all five.
     */
    public static NewFreeTrainingTimeMode[] getValuesWithout(NewFreeTrainingTimeMode timeMode) {
        ArrayList<NewFreeTrainingTimeMode> currentTimeModes = new ArrayList<>();
        for (NewFreeTrainingTimeMode timeModeLoop : NewFreeTrainingTimeMode.values()) {
            if (timeModeLoop != timeMode) {
                currentTimeModes.add(timeModeLoop);
            }
        }
        // The zero-length array only gives toArray its element type; a new array of the right size
        // is returned.
        NewFreeTrainingTimeMode[] timeModesArray = new NewFreeTrainingTimeMode[0];
        return currentTimeModes.toArray(timeModesArray);
    }
}
