/*
 * Holds the state saved for a training game on top of GameStorage: the user's score and word
 * index, the game file path, an optional moves history and two key-driven strings. The fields are
 * public, and each has a plain setter that assigns it.
 */
package com.gm.zwyx.save;

import android.support.annotation.Nullable;

import com.gm.zwyx.utils.TrainingMovesHistory;
import com.gm.zwyx.utils.TrainingStoredMoveResult;

public class TrainingGameStorage<T extends TrainingStoredMoveResult, Tmh extends TrainingMovesHistory> extends GameStorage {
    public int userScore;
    public int userWordIndex;
    public String gameFilePath;
    /**
     * Readers must allow for null here; setMovesHistory accepts null.
     */
    @Nullable
    public Tmh movesHistory;
    public String keyDrivenPullLetters;
    public String keyDrivenGameKey;

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setUserWordIndex(int userWordIndex) {
        this.userWordIndex = userWordIndex;
    }

    public void setGameFilePath(String gameFilePath) {
        this.gameFilePath = gameFilePath;
    }

    public void setMovesHistory(@Nullable Tmh movesHistory) {
        this.movesHistory = movesHistory;
    }

    public void setKeyDrivenPullLetters(String keyDrivenPullLetters) {
        this.keyDrivenPullLetters = keyDrivenPullLetters;
    }

    public void setKeyDrivenGameKey(String keyDrivenGameKey) {
        this.keyDrivenGameKey = keyDrivenGameKey;
    }
}
