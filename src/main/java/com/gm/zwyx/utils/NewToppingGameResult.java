package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.ToppingMode;

import java.io.Serializable;

/**
 * Topping result in the NEW format, stored through Gson.
 */
@Deprecated
public class NewToppingGameResult implements Serializable {
    private final ToppingMode toppingMode;
    private final NewFreeTrainingTimeMode timeMode;
    private final GameMode gameMode;
    private final boolean withPenalty;
    private final long endGameTime;
    private final long averageTimeMs;
    private final float averageToppingScore;
    private final int userScore;
    private final int maxScore;
    private final boolean lettersSelected;

    public NewToppingGameResult(ToppingMode toppingMode, NewFreeTrainingTimeMode timeMode, GameMode gameMode, boolean withPenalty, long endGameTime, long averageTimeMs, float averageToppingScore, int userScore, int maxScore, boolean lettersSelected) {
        this.toppingMode = toppingMode;
        this.timeMode = timeMode;
        this.gameMode = gameMode;
        this.withPenalty = withPenalty;
        this.endGameTime = endGameTime;
        this.averageTimeMs = averageTimeMs;
        this.averageToppingScore = averageToppingScore;
        this.userScore = userScore;
        this.maxScore = maxScore;
        this.lettersSelected = lettersSelected;
    }

    public ToppingMode getToppingMode() {
        return toppingMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public boolean isWithPenalty() {
        return withPenalty;
    }

    public long getEndGameTime() {
        return endGameTime;
    }

    public long getAverageTimeMs() {
        return averageTimeMs;
    }

    public float getAverageToppingScore() {
        return averageToppingScore;
    }

    public int getUserScore() {
        return userScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public boolean haveLettersBeenSelected() {
        return lettersSelected;
    }
}
