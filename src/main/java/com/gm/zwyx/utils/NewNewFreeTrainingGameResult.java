/*
 * Immutable free-training result that records game mode, joker and ODS8 flags, time mode, end
 * time, scores and letter selection. Unlike the older formats it stands alone instead of extending
 * OldGameResult, and toString turns every field into one line of JSON with Gson.
 */
package com.gm.zwyx.utils;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Free-training result in the NEW_NEW format, stored through Gson.
 */
public class NewNewFreeTrainingGameResult implements Serializable {
    private final NewGameMode gameMode;
    private final boolean jokerGame;
    private final NewFreeTrainingTimeMode timeMode;
    /**
     * useOds8, endGameTime and lettersSelected have no getter here; they only show up in the JSON
     * that toString produces.
     */
    private final boolean useOds8;
    private final long endGameTime;
    private final int userScore;
    private final int maxScore;
    private final boolean lettersSelected;

    public NewNewFreeTrainingGameResult(NewGameMode gameMode, boolean jokerGame, NewFreeTrainingTimeMode timeMode, boolean useOds8, long endGameTime, int userScore, int maxScore, boolean lettersSelected) {
        this.gameMode = gameMode;
        this.jokerGame = jokerGame;
        this.timeMode = timeMode;
        this.useOds8 = useOds8;
        this.endGameTime = endGameTime;
        this.userScore = userScore;
        this.maxScore = maxScore;
        this.lettersSelected = lettersSelected;
    }

    public int getUserScore() {
        return userScore;
    }

    public NewGameMode getGameMode() {
        return gameMode;
    }

    public boolean isJokerGame() {
        return jokerGame;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
    }

    public int getMaxScore() {
        return maxScore;
    }

    /**
     * One line of JSON, as the result is stored.
     */
    @Override
    public String toString() {
        // Gson reads fields by reflection, so fields without a getter are written too.
        return new Gson().toJson(this);
    }
}
