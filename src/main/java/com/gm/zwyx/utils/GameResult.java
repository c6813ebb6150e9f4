package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.TimeMode;

import java.io.Serializable;

/**
 * Oldest free-training result, only read back by Gson to be converted.
 */
@Deprecated
public class GameResult implements Serializable {
    private TimeMode timeMode;
    private GameMode gameMode;
    private long endGameTime;
    private int userScore;
    private int maxScore;
    private boolean lettersSelected;

    public TimeMode getTimeMode() {
        return timeMode;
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
