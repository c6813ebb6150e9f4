package com.gm.zwyx.utils;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;

import java.io.Serializable;

/**
 * Free-training result in the NEW format, stored through Gson.
 */
@Deprecated
public class NewFreeTrainingGameResult implements Serializable {
    private final GameMode gameMode;
    private final NewFreeTrainingTimeMode timeMode;
    private final long endGameTime;
    private final int userScore;
    private final int maxScore;
    private final boolean lettersSelected;

    public NewFreeTrainingGameResult(GameMode gameMode, NewFreeTrainingTimeMode timeMode, long endGameTime, int userScore, int maxScore, boolean lettersSelected) {
        this.gameMode = gameMode;
        this.timeMode = timeMode;
        this.endGameTime = endGameTime;
        this.userScore = userScore;
        this.maxScore = maxScore;
        this.lettersSelected = lettersSelected;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public NewFreeTrainingTimeMode getTimeMode() {
        return timeMode;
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
