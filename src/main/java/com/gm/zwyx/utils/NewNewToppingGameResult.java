package com.gm.zwyx.utils;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.ToppingMode;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Topping result in the NEW_NEW format, stored through Gson.
 */
public class NewNewToppingGameResult implements Serializable {
    private final ToppingMode toppingMode;
    private final NewFreeTrainingTimeMode timeMode;
    private final NewGameMode gameMode;
    private final boolean jokerGame;
    private final boolean useOds8;
    private final boolean withPenalty;
    private final long endGameTime;
    private final long averageTimeMs;
    private final float averageToppingScore;
    private final int userScore;
    private final int maxScore;
    private final boolean lettersSelected;

    public NewNewToppingGameResult(ToppingMode toppingMode, NewFreeTrainingTimeMode timeMode, NewGameMode gameMode, boolean jokerGame, boolean useOds8, boolean withPenalty, long endGameTime, long averageTimeMs, float averageToppingScore, int userScore, int maxScore, boolean lettersSelected) {
        this.toppingMode = toppingMode;
        this.timeMode = timeMode;
        this.gameMode = gameMode;
        this.jokerGame = jokerGame;
        this.useOds8 = useOds8;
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

    public float getAverageToppingScore() {
        return averageToppingScore;
    }

    /**
     * One line of JSON, as the result is stored.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
