package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.ToppingTimeMode;

import java.io.Serializable;

/**
 * Oldest topping result, only read back by Gson to be converted.
 */
@Deprecated
public class ToppingGameResult implements Serializable {
    private ToppingTimeMode timeMode;
    private GameMode gameMode;
    private long endGameTime;
    private long averageTimeMs;
    private float averageToppingScore;
    private int userScore;
    private int maxScore;
    private boolean lettersSelected;

    public ToppingTimeMode getTimeMode() {
        return timeMode;
    }

    public GameMode getGameMode() {
        return gameMode;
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
