package com.gm.zwyx.utils;

import com.gm.zwyx.TimeMode;

/**
 * Oldest free-training result, only read back by Gson to be converted.
 */
@Deprecated
public class GameResult extends OldGameResult {
    private TimeMode timeMode;

    public TimeMode getTimeMode() {
        return timeMode;
    }
}
