package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;

import java.io.Serializable;

/**
 * What the results of the older formats (OLD and NEW, free training and topping) share; they are
 * only read back by Gson to be converted.
 */
@Deprecated
public abstract class OldGameResult implements Serializable {
    private GameMode gameMode;
    private long endGameTime;
    private int userScore;
    private int maxScore;
    private boolean lettersSelected;

    OldGameResult() {
    }

    OldGameResult(GameMode gameMode, long endGameTime, int userScore, int maxScore, boolean lettersSelected) {
        this.gameMode = gameMode;
        this.endGameTime = endGameTime;
        this.userScore = userScore;
        this.maxScore = maxScore;
        this.lettersSelected = lettersSelected;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public long getEndGameTime() {
        return endGameTime;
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
