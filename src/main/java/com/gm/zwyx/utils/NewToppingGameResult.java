/*
 * Deprecated NEW-format topping result: OldGameResult's shared fields plus topping mode, time
 * mode, penalty flag, average time per move and average topping score. The constructor hands the
 * shared fields to the superclass, then sets the topping-specific ones. Unlike
 * NewNewToppingGameResult it has no joker or ODS8 flag and takes a GameMode instead of a
 * NewGameMode.
 */
package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.ToppingMode;

/**
 * Topping result in the NEW format, stored through Gson.
 */
@Deprecated
public class NewToppingGameResult extends OldGameResult {
    private ToppingMode toppingMode;
    private NewFreeTrainingTimeMode timeMode;
    private boolean withPenalty;
    private long averageTimeMs;
    private float averageToppingScore;

    public NewToppingGameResult(ToppingMode toppingMode, NewFreeTrainingTimeMode timeMode, GameMode gameMode, boolean withPenalty, long endGameTime, long averageTimeMs, float averageToppingScore, int userScore, int maxScore, boolean lettersSelected) {
        super(gameMode, endGameTime, userScore, maxScore, lettersSelected);
        this.toppingMode = toppingMode;
        this.timeMode = timeMode;
        this.withPenalty = withPenalty;
        this.averageTimeMs = averageTimeMs;
        this.averageToppingScore = averageToppingScore;
    }

    public ToppingMode getToppingMode() {
        return toppingMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public boolean isWithPenalty() {
        return withPenalty;
    }

    public long getAverageTimeMs() {
        return averageTimeMs;
    }

    public float getAverageToppingScore() {
        return averageToppingScore;
    }
}
