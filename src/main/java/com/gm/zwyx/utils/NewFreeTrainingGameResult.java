/*
 * Deprecated free-training result that adds a NewFreeTrainingTimeMode to the fields OldGameResult
 * holds; the constructor hands those shared fields to the superclass before setting the time mode.
 */
package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;

/**
 * Free-training result in the NEW format, stored through Gson.
 */
@Deprecated
public class NewFreeTrainingGameResult extends OldGameResult {
    private NewFreeTrainingTimeMode timeMode;

    public NewFreeTrainingGameResult(GameMode gameMode, NewFreeTrainingTimeMode timeMode, long endGameTime, int userScore, int maxScore, boolean lettersSelected) {
        super(gameMode, endGameTime, userScore, maxScore, lettersSelected);
        this.timeMode = timeMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }
}
