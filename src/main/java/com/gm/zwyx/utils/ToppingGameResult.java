package com.gm.zwyx.utils;

import com.gm.zwyx.ToppingTimeMode;

/**
 * Oldest topping result, only read back by Gson to be converted.
 */
@Deprecated
public class ToppingGameResult extends OldGameResult {
    private ToppingTimeMode timeMode;
    private long averageTimeMs;
    private float averageToppingScore;

    public ToppingTimeMode getTimeMode() {
        return timeMode;
    }

    public long getAverageTimeMs() {
        return averageTimeMs;
    }

    public float getAverageToppingScore() {
        return averageToppingScore;
    }
}
